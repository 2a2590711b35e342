/*
 * One setter: true on entering the pool, false on leaving it.
 */
package jaldalix.common.plugin;

/**
 * Told by {@link FactoryPools} whether its {@link FactoryPools.Poolable} object is in the pool
 * (released) or in use.
 */
public interface StateHolder {

    void setReleased(boolean isReleased);
}
