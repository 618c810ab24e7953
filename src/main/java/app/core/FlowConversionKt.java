package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public abstract class FlowConversionKt {

    /**
     * The callback is the only varying argument; the other arguments are the same on every call.
     */
    public static <T> Lazy<T> asSharedFlow(final Function0<? extends T> callback) {
        return LazyKt.lazy(callback);
    }

}
