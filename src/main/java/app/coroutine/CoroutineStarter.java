/*
 * Starts coroutines in cancellable mode through a kotlinx dispatcher and reports start-up failures
 * to the completion continuation. Both entry points intercept a continuation and resume it with
 * Unit. If that throws, resumeWithException unwraps a DispatchException to its cause, fails the
 * completion and rethrows the same throwable to the caller.
 */
package app.coroutine;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlinx.coroutines.DispatchException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineStarter {
    private static final void resumeWithException(Continuation completion, Throwable exception) {
        // The completion receives the DispatchException's cause rather than the wrapper.
        if (exception instanceof DispatchException) {
            exception = ((DispatchException) exception).getCause();
        }
        Result.Companion companion = Result.Companion;
        completion.resumeWith(ResultKt.createFailure(exception));
        // Rethrowing comes after resuming, so the completion is told first and the error still
        // leaves the start call.
        throw rethrow(exception);
    }

    public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion) {
        try {
            // createCoroutineUnintercepted binds block to receiver and completion, intercepted
            // adds the context's dispatcher, and resuming with Unit runs the body.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static final void startCoroutineUndispatched(Continuation continuation, Continuation completion) {
        try {
            // The continuation already exists here, so it is only intercepted and resumed.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    // Throws any Throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged whatever its type.
        throw (T) thrown;
    }
}
