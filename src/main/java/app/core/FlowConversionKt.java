package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public abstract class FlowConversionKt {

    /**
     * Returns a kotlin.Lazy that runs initializer once, on the first getValue(), under a lock.
     */
    public static <T> Lazy<T> synchronizedLazy(final Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

}
