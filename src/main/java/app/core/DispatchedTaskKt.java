package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class DispatchedTaskKt {
    /**
     * Modes 1 and 2 can be cancelled; only 2 is reusable. Mode 4 is treated in dispatchResume as
     * resume in place.
     */
    public static final boolean isCancellableMode(int i) {
        return i == 1 || i == 2;
    }

    public static final boolean isReusableMode(int i) {
        return i == 2;
    }

    /**
     * Unwraps the stored state into a failure or a success result. With z set, the delegate must
     * be a DispatchedContinuation. Its thread context is installed around the resume and restored
     * on both normal and exceptional exit.
     */
    public static final <T> void resumeWithContext(DispatchedTask<? super T> task, Continuation<? super T> delegate, boolean z) {
        Object value;
        Object state = task.takeState$kotlinx_coroutines_core();
        Throwable exception = task.getExceptionalResult$kotlinx_coroutines_core(state);
        if (exception != null) {
            value = ResultKt.createFailure(exception);
        } else {
            value = task.getSuccessfulResult$kotlinx_coroutines_core(state);
        }
        // A Result passes unboxed: the value itself, or the failure createFailure made.
        Object result = value;
        if (z) {
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) delegate;
            Continuation continuation = dispatchedContinuation.continuation;
            Object obj = dispatchedContinuation.countOrElement;
            CoroutineContext context = continuation.getContext();
            Object oldState = ThreadContextKt.updateThreadContext(context, obj);
            UndispatchedCoroutine undispatched;
            if (oldState != ThreadContextKt.NO_THREAD_ELEMENTS) {
                undispatched = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldState);
            } else {
                undispatched = null;
            }
            try {
                dispatchedContinuation.continuation.resumeWith(result);
                Unit unitValue = Unit.INSTANCE;
            } catch (Throwable th) {
                // When an undispatched completion exists and clearThreadContext returns false,
                // that completion owns restoring the context, so it is not restored here.
                if (undispatched == null || undispatched.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldState);
                }
                throw th;
            }
            if (undispatched != null && !undispatched.clearThreadContext()) {
                return;
            }
            ThreadContextKt.restoreThreadContext(context, oldState);
            return;
        }
        delegate.resumeWith(result);
    }

    public static final <T> void dispatchResume(DispatchedTask<? super T> task, int i) {
        Continuation<? super T> c = task.getDelegate$kotlinx_coroutines_core();
        boolean z = false;
        if (i == 4) {
            z = true;
        }
        // The task resumes inline in mode 4, when the delegate is not dispatched, or when the
        // requested mode and the task's mode differ in cancellability. Otherwise the dispatcher
        // decides.
        if (z || !(c instanceof DispatchedContinuation) || isCancellableMode(i) != isCancellableMode(task.resumeMode)) {
            resumeWithContext(task, c, z);
            return;
        }
        CoroutineDispatcher coroutineDispatcher = ((DispatchedContinuation) c).dispatcher;
        CoroutineContext context = c.getContext();
        if (coroutineDispatcher.isDispatchNeeded(context)) {
            coroutineDispatcher.dispatch(context, task);
        } else {
            resumeInEventLoop(task);
        }
    }

    private static final void resumeInEventLoop(DispatchedTask<?> dispatchedTask) {
        EventLoop eventLoop;
        eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
        // If an unconfined loop is already running, the task goes to it instead of resuming
        // inline, which keeps resume chains off the stack.
        if (eventLoop.isUnconfinedLoopActive()) {
            eventLoop.dispatchUnconfined(dispatchedTask);
        } else {
            // The use count is raised before resuming and lowered on every path, including when
            // handleFatalException itself throws.
            eventLoop.incrementUseCount(true);
            try {
                resumeWithContext((DispatchedTask) dispatchedTask, dispatchedTask.getDelegate$kotlinx_coroutines_core(), true);
                // Drains unconfined events queued during the resume until none remain.
                do {
                } while (eventLoop.processUnconfinedEvent());
            } catch (Throwable th) {
                try {
                    dispatchedTask.handleFatalException$kotlinx_coroutines_core(th);
                } catch (Throwable th2) {
                    eventLoop.decrementUseCount(true);
                    throw th2;
                }
            }
            eventLoop.decrementUseCount(true);
        }
    }
}
