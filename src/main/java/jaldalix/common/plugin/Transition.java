package jaldalix.common.plugin;

/**
 * A transition that comes with a resource handed to a {@link BaseViewTarget}.
 */
public interface Transition<R> {
}
