package app.core;

final class ContinuationResumer<T> extends JobNode {
    private final ResumableTask<T> delegate;

    public ContinuationResumer(ResumableTask<? super T> task) {
        this.delegate = (ResumableTask<T>) task;
    }

    /**
     * The argument is passed on as the cause, but resumeWithResult never reads it.
     */
    @Override
    public Object invoke(Object value) {
        resumeWithResult((Throwable) value);
        return Unit.INSTANCE;
    }

    /**
     * The delegate resumes from the job's current state, not from cause. A failed state becomes a
     * failure value, and any other state is unboxed.
     */
    @Override
    public void resumeWithResult(Throwable cause) {
        Object state = getJob().currentState();
        if (state instanceof FailedState) {
            Result.ResultCompanion resultCompanion = Result.companion;
            this.delegate.resumeWith(Result.success(FailureFactory.createFailure(((FailedState) state).cause)));
            return;
        }
        Result.ResultCompanion resultCompanion2 = Result.companion;
        this.delegate.resumeWith(Result.success(JobStates.unboxState(state)));
    }
}
