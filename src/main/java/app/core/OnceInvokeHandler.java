/*
 * Coroutine job node that passes the cancellation cause to a wrapped handler at most once. An
 * atomic compare-and-set on the volatile _invoked flag lets only the first caller, from any
 * thread, run the handler, and later calls do nothing.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.JobNode;

final class OnceInvokeHandler extends JobNode
{
    private static final AtomicIntegerFieldUpdater invokedUpdater;
    private volatile int _invoked;
    private final Function1 handler;
    
    static {
        // The updater is bound by field name, so renaming _invoked breaks class initialisation.
        invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceInvokeHandler.class, "_invoked");
    }
    
    public OnceInvokeHandler(final Function1 handler) {
        this.handler = handler;
    }
    
    // Runs while the job is cancelling.
    @Override
    public boolean getOnCancelling() {
        return true;
    }

    /**
     * Function1 bridge: casts the argument to Throwable, forwards it, and returns Unit.
     */
    public Object invoke(final Object castedParam) {
        this.invoke((Throwable)castedParam);
        return Unit.INSTANCE;
    }
    
    // Only the first call reaches the handler.
    @Override
    public void invoke(final Throwable cause) {
        if (OnceInvokeHandler.invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
