/*
 * A coroutine that runs a suspend block only once it is started. The constructor just creates the
 * unintercepted continuation, with this object as both receiver and completion, and onStart is
 * where the block is launched.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.intrinsics.CancellableKt;

final class ContinuationTask extends AbstractCoroutine<Unit> {
    private final Continuation<Unit> continuation;

    public ContinuationTask(CoroutineContext context, Function2 block) {
        // initParentJob is true and active is false, so the coroutine stays new until started and
        // then reaches onStart.
        super(context, true, false);
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    protected void onStart() {
        // Dispatches through the context's interceptor.
        CancellableKt.startCoroutineCancellable(this.continuation, this);
    }
}
