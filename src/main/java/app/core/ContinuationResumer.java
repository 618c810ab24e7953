package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupportKt;

final class ContinuationResumer<T> extends JobNode {
    private final CancellableContinuationImpl<T> delegate;

    public ContinuationResumer(CancellableContinuationImpl<? super T> task) {
        this.delegate = (CancellableContinuationImpl<T>) task;
    }

    // Resumes only once the job has completed, not when it starts cancelling.
    @Override
    public boolean getOnCancelling() {
        return false;
    }

    /**
     * The argument is passed on as the cause, but invoke(Throwable) never reads it.
     */
    public Object invoke(Object value) {
        invoke((Throwable) value);
        return Unit.INSTANCE;
    }

    /**
     * The delegate resumes from the job's current state, not from cause. A failed state becomes a
     * failure value, and any other state is unboxed.
     */
    @Override
    public void invoke(Throwable cause) {
        Object state = getJob().getState$kotlinx_coroutines_core();
        if (state instanceof CompletedExceptionally) {
            this.delegate.resumeWith(ResultKt.createFailure(((CompletedExceptionally) state).cause));
            return;
        }
        this.delegate.resumeWith(JobSupportKt.unboxState(state));
    }
}
