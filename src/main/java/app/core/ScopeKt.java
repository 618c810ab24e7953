package app.core;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

/**
 * Helpers for building, cancelling and running work inside a CoroutineScope.
 */
public abstract class ScopeKt {

    /**
     * A scope always gets a Job. If the context has none, a fresh one is added so cancelScope can
     * later find it.
     */
    public static final CoroutineScope createScope(CoroutineContext context) {
        return new ContextScope(context.get(Job.Key) != null ? context : context.plus(JobKt.Job(null)));
    }

    /**
     * Cancels the scope's Job with the given cause; a null cause means a plain cancellation.
     */
    public static final void cancelScope(CoroutineScope scope, CancellationException cause) {
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        } else {
            // A scope without a Job has nothing to cancel, so this fails loudly rather than doing
            // nothing.
            IllegalStates.fail("Scope cannot be cancelled because it does not have a job: ", scope);
        }
    }

    /**
     * Default-argument bridge: bit 0 of mask set means the caller left out cause, so null is used.
     * marker is ignored.
     */
    public static void cancelScope$default(CoroutineScope scope, CancellationException cause, int mask, Object marker) {
        if ((mask & 1) != 0) {
            cause = null;
        }
        cancelScope(scope, cause);
    }

    /**
     * Runs block at once in a child coroutine that shares the caller's context. It returns
     * either the finished result or the suspended marker.
     */
    public static final <R> Object runScopedSuspend(Function2 block, Continuation<? super R> completion) {
        ScopeCoroutine<Object> coroutine = new ScopeCoroutine<Object>(completion.getContext(), (Continuation) completion);
        Object result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
        // The probe is told only when the block actually suspended.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return result;
    }

}
