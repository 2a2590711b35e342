/*
 * requestSize is the only path to the size: it reads width and height directly, and when layout
 * has not yet given both, it leaves a pre-draw listener that checks again before each draw until
 * it can report.
 */
package jaldalix.common.plugin;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A target bound to a view, which can report the view's laid-out size.
 *
 * @param <V> the view's type
 * @param <Z> the type of resource the target is given
 */
public abstract class BaseViewTarget<V extends View, Z> {

    private final V view;

    public BaseViewTarget(V view) {
        this.view = view;
    }

    /**
     * Calls back with the view's width and height at once when both are above zero, else at the
     * first pre-draw after which they are; the pre-draw listener is then removed.
     */
    public void requestSize(final SizeReadyCallback callback) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view of 300 by 0 is not reported yet: both sides must be positive.
        if (width > 0 && height > 0) {
            callback.onSizeReady(width, height);
            return;
        }
        // Each call adds its own listener, so two calls before layout each report once.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = view.getWidth();
                int height = view.getHeight();
                if (width > 0 && height > 0) {
                    // The view's observer may have been replaced on attach; remove from the live one.
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnPreDrawListener(this);
                    }
                    callback.onSizeReady(width, height);
                }
                // Returning true never cancels a draw; the listener only watches.
                return true;
            }
        });
    }

    /** Hands the target a loaded resource and its transition. */
    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);
}
