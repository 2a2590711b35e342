/*
 * Checks that MetaSecRegistry.register accepts only the first SecurityConfig for a given first
 * builder argument. It also checks that SecurityConfig.Builder rejects incomplete or unusable
 * input with IllegalArgumentException.
 */
package app.device.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import jaldalix.common.plugin.SecurityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaSecRegistryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registerTwiceForOneKeyAnswersFalse() {
        assertTrue(MetaSecRegistry.register(context, new SecurityConfig.Builder("twice-sdk", "k", "l").setConnectTimeout(1).build()));
        // The other two arguments differ from the first call, yet register still answers false, so
        // the shared "twice-sdk" alone makes this a duplicate.
        assertFalse(MetaSecRegistry.register(context, new SecurityConfig.Builder("twice-sdk", "k2", "l2").setConnectTimeout(1).build()));
    }

    @Test
    public void buildWithoutModeAndEmptyIdsThrow() {
        // This builder gets the same arguments as the accepted ones above but no setConnectTimeout
        // call, and build() throws.
        assertThrows(IllegalArgumentException.class, () -> new SecurityConfig.Builder("sdk", "k", "l").build());
        // The constructor itself throws for an empty id, before build is ever reached, and the
        // same holds for the id "0" below.
        assertThrows(IllegalArgumentException.class, () -> new SecurityConfig.Builder("", "license"));
        assertThrows(IllegalArgumentException.class, () -> new SecurityConfig.Builder("0", "k", "l"));
    }
}
