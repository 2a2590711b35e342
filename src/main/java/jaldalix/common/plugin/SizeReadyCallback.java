/*
 * BaseViewTarget calls it only with both sides above zero.
 */
package jaldalix.common.plugin;

/**
 * Receives a size once it is known.
 */
public interface SizeReadyCallback {

    void onSizeReady(int width, int height);
}
