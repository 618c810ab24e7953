package app.core;

import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class DispatcherHelpers {
    /**
     * Never returns normally. It rethrows cause unchanged if given; otherwise the missing Main
     * dispatcher error is thrown.
     */
    private static final Unit throwOrMissingMain(Throwable cause, String errorHint) {
        try {
            if (cause != null) {
                throw cause;
            }
            missingMainDispatcher();
            throw new KotlinNothingValueException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Bit 1 of mask drops cause and bit 2 drops errorHint before delegating, so a caller can leave
     * either out. Always throws, so the null return is never reached.
     */
    public static Unit throwOrMissingMainDefaults(Throwable cause, String errorHint, int mask, Object marker) {
        if ((mask & 1) != 0) {
            cause = null;
        }
        if ((mask & 2) != 0) {
            errorHint = null;
        }
        throwOrMissingMain(cause, errorHint);
        return null;
    }

    /**
     * Calls getImmediate only for its effect and always returns false.
     */
    public static final boolean checkAndReturnFalse(MainCoroutineDispatcher dispatcher) {
        dispatcher.getImmediate();
        return false;
    }

    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    /**
     * Any throwable from createDispatcher is rethrown as is; the null return is never reached.
     */
    public static final MainCoroutineDispatcher tryCreate(Plugin plugin, List<? extends Plugin> allPlugins) {
        try {
            return plugin.createDispatcher(allPlugins);
        } catch (Throwable e) {
            throwOrMissingMain(e, plugin.getName());
            return null;
        }
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
