/*
 * Checks the pools FactoryPools builds. The simple and thread-safe pools call the factory only
 * when empty, mark an object released on release and unreleased on acquire, and give the same
 * object back. The list pool clears a released list and answers false to a release when it is
 * full. Item is its own StateHolder and keeps whatever released flag the pool sets, so the test
 * can read it.
 */
package jaldalix.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jaldalix.android.support.v4.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static final class Item implements FactoryPools.Poolable, StateHolder {
        boolean released;

        @Override
        public StateHolder getStateHolder() {
            return this;
        }

        @Override
        public void setReleased(boolean isReleased) {
            released = isReleased;
        }
    }

    @Test
    public void acquiresFromFactoryAndReusesReleasedObjects() {
        // A one-element array lets the lambda change the count.
        final int[] created = {0};
        FactoryPools.Factory<Item> factory = () -> {
            created[0]++;
            return new Item();
        };
        // Both pool kinds get the same checks, each with capacity 2 and the shared factory.
        for (Pools.Pool<Item> pool : List.of(FactoryPools.simple(2, factory), FactoryPools.threadSafe(2, factory))) {
            // The factory is shared, so the count restarts for each pool.
            created[0] = 0;
            Item item = pool.acquire();
            assertEquals(1, created[0]);
            assertFalse(item.released);
            assertTrue(pool.release(item));
            assertTrue(item.released);
            // The second acquire returns the released item without calling the factory, so the
            // count stays 1.
            assertSame(item, pool.acquire());
            assertFalse(item.released);
            assertEquals(1, created[0]);
        }
    }

    @Test
    public void listPoolEmptiesReleasedListsAndFullPoolAnswersFalse() {
        // Capacity 1: the pool holds at most one released list.
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(1);
        List<String> first = pool.acquire();
        // The pool is still empty, so this is a second, distinct list.
        List<String> second = pool.acquire();
        first.add("x");
        second.add("y");
        assertTrue(pool.release(first));
        // The pool already holds first, so second is dropped and release answers false.
        assertFalse(pool.release(second));
        List<String> again = pool.acquire();
        assertSame(first, again);
        // The "x" added before release has been cleared.
        assertTrue(again.isEmpty());
    }
}
