package app.core;

import kotlin.coroutines.Continuation;

final class ContinuationTask extends CoroutineJob {
    private final Continuation<Unit> continuation;

    public ContinuationTask(CoroutineContext context, SuspendFunction2 block) {
        super(context, false);
        this.continuation = ContinuationUtils.createContinuation(block, this, this);
    }

    @Override
    public void resumeContinuation() {
        ContinuationDispatch.startCancellable(this.continuation, this);
    }
}
