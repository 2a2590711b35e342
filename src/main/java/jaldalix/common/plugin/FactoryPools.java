package jaldalix.common.plugin;

import android.util.Log;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.List;

/** Provides factory methods for creating pools backed by {@link FactoryPools.FactoryPool}. */
public final class FactoryPools {
    private static final String TAG = "FactoryPools";

    /**
     * This resetter is stateless, so one shared instance serves every type through the unchecked
     * cast in noOpResetter.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * For objects that implement this, FactoryPool clears the released flag on acquire and sets it
     * on release.
     */
    public interface Poolable {
        /**
         * Returns the {@link StateHolder} that records whether or not the object is currently pooled.
         */
        StateHolder getStateHolder();
    }

    /**
     * Returns a non-thread-safe pool of the given size.
     *
     * @param size The maximum number of objects that can be present in the Pool at a given time.
     * @param factory  The factory to create each object instance.
     * @param <T>  The type of object that will be stored in the Pool.
     * @see #threadSafe(int, Factory)
     */
    public static <T extends Poolable> Pools.Pool<T> simple(int size, Factory<T> factory) {
        // From here on only the result of wrapperContextForParams is used, not the factory that
        // was passed in.
        factory = (Factory<T>) ZeusTransformUtils.wrapperContextForParams(factory, Factory.class, "jaldalix.plugin.common");
        return build(new Pools.SimplePool<T>(size), factory);
    }

    /**
     * Returns a thread-safe pool of the given size.
     *
     * @param size The maximum number of objects that can be present in the Pool at a given time.
     * @param factory  The factory to create each object instance.
     * @param <T>  The type of object that will be stored in the Pool.
     * @see #simple(int, Factory)
     */
    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
        factory = (Factory<T>) ZeusTransformUtils.wrapperContextForParams(factory, Factory.class, "jaldalix.plugin.common");
        return build(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * Returns a thread-safe pool of lists with the default size.
     *
     * <p>Lists are cleared when they are released to the Pool.
     *
     * @param <T> The type of object the lists will contain.
     */
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Default list pools keep at most POOL_SIZE (20) idle lists; the pool is synchronized.
        return createListPool(POOL_SIZE);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // Raw types let one anonymous Factory and Resetter serve any element type. The cast back
        // to Pool<List<T>> is unchecked.
        return buildWithResetter((Pools.Pool) new Pools.SynchronizedPool(size), new Factory() {
            @Override
            public Object create() {
                return newList();
            }

            public List<T> newList() {
                return new ArrayList<>();
            }
        }, new Resetter() {
            @Override
            public void reset(Object object) {
                // Released lists are emptied before they go back to the pool, so an acquired list
                // always starts empty.
                clearList((List) ZeusTransformUtils.preCheckCast(object, List.class, "jaldalix.plugin.common"));
            }

            public void clearList(List<T> list) {
                ((List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.common")).clear();
            }
        });
    }

    private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool,
            Factory<T> factory) {
        // Pools of Poolable objects get the no-op resetter. Released objects keep their contents
        // and only the released flag changes.
        return buildWithResetter((Pools.Pool<T>) ZeusTransformUtils.wrapperContextForParams(pool, Pools.Pool.class, "jaldalix.plugin.common"),
                (Factory<T>) ZeusTransformUtils.wrapperContextForParams(factory, Factory.class, "jaldalix.plugin.common"),
                FactoryPools.<T>noOpResetter());
    }

    private static <T> Pools.Pool<T> buildWithResetter(Pools.Pool<T> pool,
                                               Factory<T> factory,
                                               Resetter<T> resetter) {
        pool = (Pools.Pool<T>) ZeusTransformUtils.wrapperContextForParams(pool, Pools.Pool.class, "jaldalix.plugin.common");
        factory = (Factory<T>) ZeusTransformUtils.wrapperContextForParams(factory, Factory.class, "jaldalix.plugin.common");
        resetter = (Resetter<T>) ZeusTransformUtils.wrapperContextForParams(resetter, Resetter.class, "jaldalix.plugin.common");
        return new FactoryPool<T>(pool, factory, resetter);
    }

    /**
     * The shared resetter never touches its argument, so handing out one instance for any T cannot
     * fail at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        return  (Resetter<T>) NO_OP_RESETTER;
    }

    private FactoryPools() {
        // Prevents instantiation.
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Pool that creates missing objects with a {@link Factory}, resets released objects with a
     * {@link Resetter} and updates the state of {@link Poolable} objects.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(Pools.Pool<T> pool,
                    Factory<T> factory, Resetter<T> resetter) {
            pool = (Pools.Pool<T>) ZeusTransformUtils.wrapperContextForParams(pool, Pools.Pool.class, "jaldalix.plugin.common");
            factory = (Factory<T>) ZeusTransformUtils.wrapperContextForParams(factory, Factory.class, "jaldalix.plugin.common");
            resetter = (Resetter<T>) ZeusTransformUtils.wrapperContextForParams(resetter, Resetter.class, "jaldalix.plugin.common");
            this.pool =  pool;
            this.factory =  factory;
            this.resetter =  resetter;
        }

        @Override
        public T acquire() {
            // An empty pool yields null, and a new object is then created. So acquire returns null
            // only if the factory does.
            T result = pool.acquire();
            if (result == null) {
                result =  factory.create();
                // The log message is built only when verbose logging is enabled for this tag.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Objects are marked as in use before reaching the caller, whether they came from the
            // pool or the factory.
            if (ZeusTransformUtils.instanceOf(result, Poolable.class)) {
                ((Poolable) ZeusTransformUtils.preCheckCast(result, Poolable.class, "jaldalix.plugin.common")).getStateHolder().setReleased(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set and the reset runs before the pool is offered the object. A full
            // pool returns false, but the object has already been reset.
            if (ZeusTransformUtils.instanceOf(instance, Poolable.class)) {
                ((Poolable) ZeusTransformUtils.preCheckCast(instance, Poolable.class, "jaldalix.plugin.common")).getStateHolder().setReleased(true /*isReleased*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * Capacity used by createDefaultListPool.
     */
    private static final int POOL_SIZE = 20;
}
