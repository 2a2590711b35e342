/*
 * Checks ViewSizeProvider's two sources of a preload size: a size given through onSizeReady, or
 * the size of a view once it has been laid out. The first case also shows that changing an array
 * it answered does not change its next answer; the second shows that a size already known is not
 * replaced by setView.
 */
package jaldalix.common.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewSizeProviderTest {

    @Test
    public void givesFixedSizeOrTheViewsSizeOnceLaidOut() {
        ViewSizeProvider<Object> fixed = new ViewSizeProvider<>();
        fixed.onSizeReady(30, 40);
        int[] size = fixed.getPreloadSize("item", 0, 0);
        assertArrayEquals(new int[]{30, 40}, size);
        // Writing into the answered array leaves the next answer at 30x40.
        size[0] = 1;
        assertArrayEquals(new int[]{30, 40}, fixed.getPreloadSize("item", 1, 0));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        View view = new View(controller.get());
        ViewSizeProvider<Object> measured = new ViewSizeProvider<>(view);
        // The view has not been laid out yet, so there is no size to answer.
        assertNull(measured.getPreloadSize("item", 0, 0));
        controller.get().setContentView(view, new ViewGroup.LayoutParams(120, 80));
        // The 120x80 layout params only take effect once the activity is visible and the main
        // looper has run its layout pass.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{120, 80}, measured.getPreloadSize("item", 0, 0));
    }

    @Test
    public void setViewAfterASizeIsKnownChangesNothing() {
        View laidOut = new View(Robolectric.buildActivity(Activity.class).setup().get());
        // The view is already laid out at 50x60, yet the provider keeps the 10x20 it was given
        // first.
        laidOut.layout(0, 0, 50, 60);
        ViewSizeProvider<Object> provider = new ViewSizeProvider<>();
        provider.onSizeReady(10, 20);
        provider.setView(laidOut);
        assertArrayEquals(new int[]{10, 20}, provider.getPreloadSize("item", 0, 0));
    }
}
