/*
 * SimplePool uses a fixed array as a stack: poolSize counts filled slots from index 0, release
 * pushes at poolSize and acquire pops from poolSize - 1. SynchronizedPool runs the same two calls
 * under one private lock.
 */
package jaldalix.android.support.v4.util;

/**
 * Object pools: {@link SimplePool} for one thread, {@link SynchronizedPool} for several.
 */
public final class Pools {

    /**
     * A pool of reusable instances.
     */
    public interface Pool<T> {
        /** Takes an instance out of the pool, or answers null when the pool is empty. */
        T acquire();

        /** Puts an instance into the pool; false when the pool is full and keeps nothing. */
        boolean release(T instance);
    }

    private Pools() {
    }

    /**
     * A pool holding at most maxPoolSize instances, the last released acquired first. Not
     * thread-safe.
     */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int poolSize;

        /**
         * A maxPoolSize of 0 gives a pool that keeps nothing; a negative size throws on
         * allocation.
         */
        public SimplePool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (poolSize == 0) {
                return null;
            }
            poolSize--;
            T instance = (T) pool[poolSize];
            // Clearing the slot drops the pool's reference to an instance it has handed out.
            pool[poolSize] = null;
            return instance;
        }

        @Override
        public boolean release(T instance) {
            if (poolSize == pool.length) {
                return false;
            }
            // Duplicates are not checked: an instance released twice is stored twice.
            pool[poolSize] = instance;
            poolSize++;
            return true;
        }
    }

    /**
     * A {@link SimplePool} whose acquire and release may be called from any thread.
     */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * A private lock keeps code that synchronizes on the pool itself out of acquire and
         * release.
         */
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
