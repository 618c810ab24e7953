package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupportKt;

final class ContinuationResumer<T> extends JobNode {
    private final CancellableContinuationImpl<T> continuation;

    public ContinuationResumer(CancellableContinuationImpl<? super T> continuation) {
        this.continuation = (CancellableContinuationImpl<T>) continuation;
    }

    // Resumes only once the job has completed, not when it starts cancelling.
    @Override
    public boolean getOnCancelling() {
        return false;
    }

    /**
     * The argument is passed on as the cause, but invoke(Throwable) never reads it.
     */
    public Object invoke(Object cause) {
        invoke((Throwable) cause);
        return Unit.INSTANCE;
    }

    /**
     * The continuation resumes from the job's current state, not from cause. A failed state becomes
     * a failure value, and any other state is unboxed.
     */
    @Override
    public void invoke(Throwable cause) {
        Object state = getJob().getState$kotlinx_coroutines_core();
        if (state instanceof CompletedExceptionally) {
            this.continuation.resumeWith(ResultKt.createFailure(((CompletedExceptionally) state).cause));
            return;
        }
        this.continuation.resumeWith(JobSupportKt.unboxState(state));
    }
}
