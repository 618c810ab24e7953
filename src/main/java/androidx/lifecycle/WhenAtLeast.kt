/*
 * Runs a suspending block on the main thread under a lifecycle-bound dispatcher and returns its
 * result. The two shorthands fix the state at CREATED or RESUMED. whenAtLeast switches to
 * Dispatchers.Main.immediate and builds a fresh PausingDispatcher. It hands that dispatcher's
 * queue to a LifecycleController, together with the lifecycle, the state and the calling
 * coroutine's Job, and finishes the controller however the block ends.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun <T> Lifecycle.whenAtLeastCreated(block: suspend CoroutineScope.() -> T): T {
    return whenAtLeast(Lifecycle.State.CREATED, block)
}

suspend fun <T> Lifecycle.whenAtLeastResumed(block: suspend CoroutineScope.() -> T): T {
    return whenAtLeast(Lifecycle.State.RESUMED, block)
}

/**
 * Runs block from the main immediate dispatcher, together with a controller built from this
 * lifecycle and state.
 */
suspend fun <T> Lifecycle.whenAtLeast(state: Lifecycle.State, block: suspend CoroutineScope.() -> T): T {
    // Main.immediate skips a redispatch when the caller is already on the main thread.
    return withContext(Dispatchers.Main.immediate) {
        // The block is bound to the scope's parent job, so it can be cancelled with it
        val parentJob = coroutineContext[Job] ?: run {
            error("when[State] methods should have a parent job")
            @Suppress("UNCHECKED_CAST")
            return@withContext null as T
        }

        // Each call gets its own dispatcher, so two blocks never share a queue.
        val dispatcher = PausingDispatcher()
        val controller =
            LifecycleController(this@whenAtLeast, state, dispatcher.dispatchQueue, parentJob)
        // controller.finish() sits in finally, so it runs whether block returns, throws or is
        // cancelled.
        try {
            withContext(dispatcher, block)
        } finally {
            controller.finish()
        }
    }
}
