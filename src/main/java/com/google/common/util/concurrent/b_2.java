/*
 * Helpers for future callbacks. a registers a listener that runs a_2 on the given executor once
 * the future completes. a_2 reads the result through b and passes it to the callback.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public abstract class b_2 extends GwtFuturesCatchingSpecialization {
    public static void a(ListenableFuture future, FutureCallback callback, Executor executor) {
        // A null callback is rejected at registration, not later when the future completes.
        Preconditions.checkNotNull(callback);
        future.addListener(new b_2.a_2(future, callback), executor);
    }

    public static Object b(Future future) throws ExecutionException {
        // Throws IllegalStateException if the future is not done; getUninterruptibly then reads
        // the value without throwing InterruptedException.
        Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return Uninterruptibles.getUninterruptibly(future);
    }

    private static final class a_2 implements Runnable {
        final Future o;
        final FutureCallback p;

        a_2(Future future, FutureCallback callback) {
            this.o = future;
            this.p = callback;
        }

        @Override
        public void run() {
            Future future = this.o;

            Object value;
            try {
                value = b_2.b(future);
            } catch (ExecutionException e) {
                this.p.onFailure(e.getCause());
                return;
            } catch (Error | RuntimeException e) {
                this.p.onFailure(e);
                return;
            }

            // This is reached only when no exception occurred, so each run calls exactly one of
            // onSuccess or onFailure.
            this.p.onSuccess(value);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).addValue(this.p).toString();
        }
    }
}
