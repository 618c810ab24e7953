/*
 * Routes a coroutine failure to the CoroutineExceptionHandler found in the context. It falls back
 * to the library's uncaught-exception path when no handler is installed or when the handler itself
 * throws.
 */
package app.core;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;

public abstract class CoroutineExceptions {
   public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
      try {
         CoroutineExceptionHandler handler = (CoroutineExceptionHandler)context.get(CoroutineExceptionHandler.Key);
         if (handler != null) {
            handler.handleException(context, exception);
            return;
         }
      } catch (Throwable handlerException) {
         // When the handler fails, both throwables go to the fallback, merged by
         // combineExceptions.
         CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, combineExceptions(exception, handlerException));
         return;
      }

      CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
   }

   public static final Throwable combineExceptions(Throwable original, Throwable handlerException) {
      // If the handler rethrew the same exception, that exception passes on unchanged; otherwise a
      // new RuntimeException wraps the handler's error and carries the original as suppressed.
      if (original == handlerException) {
         return original;
      } else {
         RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
         ExceptionsKt.addSuppressed(combined, original);
         return combined;
      }
   }
}
