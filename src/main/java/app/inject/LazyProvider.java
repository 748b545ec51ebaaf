/*
 * Wraps a Provider so the first value it produces is cached and returned by every later get(),
 * using double-checked locking on a volatile field. of() never wraps a LazyProvider a second time.
 */
package app.inject;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LazyProvider implements Provider {

    /**
     * Sentinel that tells "not computed yet" apart from a factory that returned null, so a null
     * result is cached too.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider factory;
    private volatile Object value = UNINITIALIZED;

    public static Provider of(Provider factory) {
        Preconditions.checkNotNull(factory);
        if (factory instanceof LazyProvider) {
            return factory;
        }
        return new LazyProvider(factory);
    }

    private LazyProvider(Provider factory) {
        this.factory = factory;
    }

    /**
     * A factory that re-enters get() on the same thread can store a value first, because the lock
     * is reentrant. The outer call then keeps it only if it is the same object, and otherwise
     * throws.
     */
    private static Object checkResult(Object oldValue, Object newValue) {
        Object result;
        if (oldValue == UNINITIALIZED) {
            result = newValue;
        } else if (oldValue == newValue) {
            result = newValue;
        } else throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                        + oldValue
                        + " & "
                        + newValue
                        + ". This is likely due to a circular dependency.");
        return result;
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock, since another thread may have stored the value while
                // this one waited.
                result = value;
                if (result == UNINITIALIZED) {
                    result = factory.get();
                    value = checkResult(value, result);

                    // We no longer need a reference to the factory.
                    factory = null;
                }
            }
        }
        return result;
    }
}
