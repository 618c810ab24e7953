package app.core;

import kotlin.coroutines.Continuation;

final class LazyCoroutine<T> extends AbstractContinuation<T> {
   private final Continuation<UnitValue> delegate;

   public LazyCoroutine(CoroutineContext parentContext, Function2 block) {
      super(parentContext, false);
      // The delegate is built here but is resumed only in onCancelled.
      this.delegate = ContinuationUtils.createCoroutine(block, this, this);
   }

   @Override
   public void onCancelled() {
      ContinuationDispatch.resumeCancellable(this.delegate, this);
   }
}
