@file:JvmName("k")

package androidx.lifecycle

import app.core.CoroutineErrors
import app.core.Dispatchers2
import app.core.ao
import app.core.ie1
import app.core.od
import app.core.sl0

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
    return od.e(Dispatchers2.main.immediate) {
        // The block is bound to the scope's parent job, so it can be cancelled with it
        val parentJob = f().c(sl0.d) ?: run {
            CoroutineErrors.fail("when[State] methods should have a parent job")
            @Suppress("UNCHECKED_CAST")
            return@e null as T
        }

        val dispatcher = ie1()
        val controller =
            LifecycleController(this@c, state, dispatcher.g, parentJob)
        // controller.b() sits in finally, so it runs whether block returns, throws or is
        // cancelled.
        try {
            od.e(dispatcher, block)
        } finally {
            controller.b()
        }
    }
}
