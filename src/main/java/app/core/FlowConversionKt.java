package app.core;

public abstract class FlowConversionKt {

    /**
     * The callback is the only varying argument; the other arguments are the same on every call.
     */
    public static LazyValue asSharedFlow(final Callback callback) {
        return new FlowWrapper(callback, null, 2, null);
    }

}
