package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

final class OnceInvokeHandler extends CompletionHandlerNode
{
    private static final AtomicIntegerFieldUpdater invokedUpdater;
    private volatile int _invoked;
    private final Callback2 handler;
    
    static {
        // The field name string must match _invoked exactly, or class initialisation fails.
        invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceInvokeHandler.class, "_invoked");
    }
    
    public OnceInvokeHandler(final Callback2 handler) {
        this.handler = handler;
    }
    
    @Override
    public Object invoke(final Object castedParam) {
        // The parameter must be a Throwable or null, or the cast throws ClassCastException.
        this.invokeOnce((Throwable)castedParam);
        return Unit.INSTANCE;
    }
    
    // Only the first call reaches the handler.
    @Override
    public void invokeOnce(final Throwable cause) {
        // Flips 0 to 1 atomically, so concurrent callers cannot both pass.
        if (OnceInvokeHandler.invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
