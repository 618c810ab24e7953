@file:JvmName("k")
@file:Suppress("INVISIBLE_REFERENCE")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope as ao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import androidx.lifecycle.PausingDispatcher as ie1

suspend fun <T> Lifecycle.a(block: suspend ao.() -> T): T {
    return c(Lifecycle.State.CREATED, block)
}

suspend fun <T> Lifecycle.b(block: suspend ao.() -> T): T {
    return c(Lifecycle.State.RESUMED, block)
}

/**
 * Runs block from the main immediate dispatcher, together with a controller built from this
 * lifecycle and state.
 */
suspend fun <T> Lifecycle.c(state: Lifecycle.State, block: suspend ao.() -> T): T {
    return withContext(Dispatchers.Main.immediate) {
        // The block is bound to the scope's parent job, so it can be cancelled with it
        val parentJob = coroutineContext[Job] ?: run {
            error("when[State] methods should have a parent job")
            @Suppress("UNCHECKED_CAST")
            return@withContext null as T
        }

        val dispatcher = ie1()
        val controller =
            LifecycleController(this@c, state, dispatcher.dispatchQueue, parentJob)
        // controller.finish() sits in finally, so it runs whether block returns, throws or is
        // cancelled.
        try {
            withContext(dispatcher, block)
        } finally {
            controller.finish()
        }
    }
}
