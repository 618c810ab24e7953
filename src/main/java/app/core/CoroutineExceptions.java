package app.core;

public abstract class CoroutineExceptions {
   /**
    * The context's handler is tried first. If it is absent or throws, the global handler receives
    * the exception.
    */
   public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
      try {
         CoroutineExceptionHandler handler = (CoroutineExceptionHandler)context.get(CoroutineExceptionHandler.Key);
         if (handler != null) {
            handler.handleException(context, exception);
            return;
         }
      } catch (Throwable handlerException) {
         // The wrapper carries the handler's failure as its cause, with the original exception
         // added as suppressed.
         GlobalHandler.handleUncaughtException(context, combineExceptions(exception, handlerException));
         return;
      }

      GlobalHandler.handleUncaughtException(context, exception);
   }

   public static final Throwable combineExceptions(Throwable original, Throwable handlerException) {
      // When the handler rethrew the same throwable, it is passed on unchanged rather than
      // suppressed into itself.
      if (original == handlerException) {
         return original;
      } else {
         RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
         ThrowableUtils.addSuppressed(combined, original);
         return combined;
      }
   }
}
