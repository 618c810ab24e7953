/*
 * Resumes a DispatchedTask's continuation according to its resume mode. dispatchResume resumes in
 * place through resumeWithContext when the mode is undispatched, when the delegate isn't a
 * DispatchedContinuation, or when the requested and stored modes disagree on cancellability.
 * Otherwise it dispatches the task when the dispatcher asks for that, or runs it on the
 * thread-local event loop. resumeInEventLoop queues the task onto an unconfined loop already
 * running on this thread, or runs the task and drains the loop itself.
 */
package app.core;

import kotlin.ResultKt;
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
     * Modes 1 and 2 are cancellable and only 2 is reusable; any other value, such as 0 or 4, is
     * neither.
     */
    public static final boolean isCancellableMode(int mode) {
        return mode == 1 || mode == 2;
    }

    public static final boolean isReusableMode(int mode) {
        return mode == 2;
    }

    /**
     * Unwraps the stored state into a failure or a success result. With undispatched set, the
     * delegate must be a DispatchedContinuation. Its thread context is installed around the resume
     * and restored on both normal and exceptional exit.
     */
    public static final <T> void resumeWithContext(DispatchedTask<? super T> task, Continuation<? super T> delegate, boolean undispatched) {
        Object value;
        Object state = task.takeState$kotlinx_coroutines_core();
        Throwable exception = task.getExceptionalResult$kotlinx_coroutines_core(state);
        if (exception != null) {
            value = ResultKt.createFailure(exception);
        } else {
            value = task.getSuccessfulResult$kotlinx_coroutines_core(state);
        }
        // A Result passes unboxed: the value itself, or the failure createFailure made.
        if (undispatched) {
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) delegate;
            Continuation continuation = dispatchedContinuation.continuation;
            Object countOrElement = dispatchedContinuation.countOrElement;
            CoroutineContext context = continuation.getContext();
            Object oldState = ThreadContextKt.updateThreadContext(context, countOrElement);
            UndispatchedCoroutine undispatchedCompletion;
            // A completion is looked up only when a thread context element was actually installed.
            if (oldState != ThreadContextKt.NO_THREAD_ELEMENTS) {
                undispatchedCompletion = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldState);
            } else {
                undispatchedCompletion = null;
            }
            try {
                dispatchedContinuation.continuation.resumeWith(value);
            } catch (Throwable th) {
                // Without an UndispatchedCoroutine the context is always restored; with one, its
                // clearThreadContext result decides whether this call restores it.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldState);
                }
                throw th;
            }
            if (undispatchedCompletion != null && !undispatchedCompletion.clearThreadContext()) {
                return;
            }
            ThreadContextKt.restoreThreadContext(context, oldState);
            return;
        }
        delegate.resumeWith(value);
    }

    public static final <T> void dispatchResume(DispatchedTask<? super T> task, int mode) {
        Continuation<? super T> delegate = task.getDelegate$kotlinx_coroutines_core();
        boolean undispatched = false;
        if (mode == 4) {
            undispatched = true;
        }
        // Example: mode 1 with a stored resumeMode of 2 are both cancellable and go to the
        // dispatcher; mode 0 against a stored 1 disagree and resume in place.
        if (undispatched || !(delegate instanceof DispatchedContinuation) || isCancellableMode(mode) != isCancellableMode(task.resumeMode)) {
            resumeWithContext(task, delegate, undispatched);
            return;
        }
        CoroutineDispatcher coroutineDispatcher = ((DispatchedContinuation) delegate).dispatcher;
        CoroutineContext context = delegate.getContext();
        if (coroutineDispatcher.isDispatchNeeded(context)) {
            coroutineDispatcher.dispatch(context, task);
        } else {
            resumeInEventLoop(task);
        }
    }

    private static final void resumeInEventLoop(DispatchedTask<?> dispatchedTask) {
        EventLoop eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
        // If an unconfined loop is already running on this thread, the task is queued on it rather
        // than run inside the current call.
        if (eventLoop.isUnconfinedLoopActive()) {
            eventLoop.dispatchUnconfined(dispatchedTask);
        } else {
            eventLoop.incrementUseCount(true);
            try {
                // Passing true requires a DispatchedContinuation delegate, which dispatchResume
                // has already checked before reaching this path.
                resumeWithContext((DispatchedTask) dispatchedTask, dispatchedTask.getDelegate$kotlinx_coroutines_core(), true);
                // Drains queued unconfined events until processUnconfinedEvent reports none left.
                do {
                } while (eventLoop.processUnconfinedEvent());
            } catch (Throwable th) {
                try {
                    // A throwable from the resume or the drain goes to handleFatalException; the
                    // use count is decremented whether that handler returns or throws.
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
