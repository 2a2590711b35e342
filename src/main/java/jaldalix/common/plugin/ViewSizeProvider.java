package jaldalix.common.plugin;

import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;

/**
 * Supplies a preload size that is either fixed through onSizeReady or measured from a view by
 * ViewTarget. This object is its own size callback.
 */
public class ViewSizeProvider<T> implements Preloader.PreloadSizeProvider<T>, SizeReadyCallback {

    private ViewTarget viewTarget;
    private int[] size;

    public ViewSizeProvider() {
    }

    public ViewSizeProvider(View view) {
        viewTarget = new ViewTarget(view, this);
    }

    @Override
    public int[] getPreloadSize(T item, int adapterPosition, int perItemPosition) {
        // Reads the field once so the null check and the copy use the same array. Callers get a
        // copy and cannot change the stored size.
        int[] size = this.size;
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    @Override
    public void onSizeReady(int width, int height) {
        size = new int[]{width, height};
        // Once a size is known, the view target is dropped, and setView no longer creates a new
        // one.
        viewTarget = null;
    }

    public void setView(View view) {
        // A view is only attached while there is no size and no existing target.
        if (size == null && viewTarget == null) {
            viewTarget = new ViewTarget(view, this);
        }
    }

    /**
     * Target that only reports the size of its view to the given callback; loaded resources are ignored.
     */
    public static final class ViewTarget extends BaseViewTarget<View, Object> {

        ViewTarget(View view, SizeReadyCallback sizeReadyCallback) {
            super(view);
            sizeReadyCallback = (SizeReadyCallback) ZeusTransformUtils.wrapperContextForParams(sizeReadyCallback, SizeReadyCallback.class, "jaldalix.plugin.common");
            requestSize(sizeReadyCallback);
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
            transition = (Transition) ZeusTransformUtils.wrapperContextForParams(transition, Transition.class, "jaldalix.plugin.common");
        }

    }

}
