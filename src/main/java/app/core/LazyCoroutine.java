/*
 * Coroutine that runs a suspending block only once it is started. The constructor passes active as
 * false and wraps the block in an unintercepted continuation. onStart then launches that
 * continuation cancellably, with this object as its completion.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.intrinsics.CancellableKt;

final class LazyCoroutine<T> extends AbstractCoroutine<T> {
   private final Continuation<Unit> delegate;

   public LazyCoroutine(CoroutineContext parentContext, Function2 block) {
      super(parentContext, true, false);
      // The delegate is built here but is resumed only in onStart.
      this.delegate = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
   }

   @Override
   protected void onStart() {
      CancellableKt.startCoroutineCancellable(this.delegate, this);
   }
}
