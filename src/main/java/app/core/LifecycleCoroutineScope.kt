/*
 * Lets a CoroutineScope launch a coroutine at once but hold its block until the lifecycle reaches
 * STARTED or RESUMED.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenResumed
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class LifecycleAwareScope : CoroutineScope {

    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job =
        launch { lifecycle.whenStarted(block) }

    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job =
        launch { lifecycle.whenResumed(block) }

    /**
     * Subclasses provide the Lifecycle that both helpers observe.
     */
    abstract val lifecycle: Lifecycle
}
