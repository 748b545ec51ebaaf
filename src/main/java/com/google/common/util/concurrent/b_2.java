package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import z7.h_2;

public abstract class b_2 extends c_2 {
    /**
     * The Runnable sends the future's outcome to the callback and runs on the given executor.
     */
    public static void a(d_2 future, com.google.common.util.concurrent.a_2 callback, Executor executor) {
        h_2.h(callback);
        future.f(new b_2.a_2(future, callback), executor);
    }

    public static Object b(Future future) throws ExecutionException {
        h_2.o(future.isDone(), "Future was expected to be done: %s", future);
        return e_2.a(future);
    }

    private static final class a_2 implements Runnable {
        final Future o;
        final com.google.common.util.concurrent.a_2 p;

        a_2(Future future, com.google.common.util.concurrent.a_2 callback) {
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
                // The callback receives the cause, not the ExecutionException wrapper.
                this.p.b(e.getCause());
                return;
            } catch (Error | RuntimeException e) {
                this.p.b(e);
                return;
            }

            // This is reached only when no exception occurred, so each run calls exactly one of a
            // or b.
            this.p.a(value);
        }

        @Override
        public String toString() {
            return z7.d_2.a(this).c(this.p).toString();
        }
    }
}
