/*
 * Only a namespace for PreloadSizeProvider; an answer is a two-element array, index 0 the width
 * and index 1 the height.
 */
package jaldalix.common.plugin;

/**
 * Types of the preload-size contract that {@link ViewSizeProvider} serves.
 */
public interface Preloader {

    /**
     * Answers the size, {width, height}, to preload an item at, or null when it is not known yet.
     */
    interface PreloadSizeProvider<T> {
        int[] getPreloadSize(T item, int adapterPosition, int perItemPosition);
    }
}
