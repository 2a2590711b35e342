package jaldalix.common.plugin;

/** Tracing shim; all methods are no-ops. */
public final class TraceShim {

    // Do not allow instances.
    private TraceShim() {}

    /**
     * Shortens an over-long tag to MAX_TAG_LENGTH - 1 characters. For example, a 200-character tag
     * keeps its first 126 characters. A null tag throws NullPointerException.
     */
    private static String truncateTag(String tag) {
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH - 1) : tag;
    }

    /**
     * All tracing entry points have empty bodies, so calls cost only argument evaluation.
     */
    public static void beginSection(String tag) {
    }

    public static void endSection() {
    }

    public static void logDebug(String tag, Object object) {
    }

    public static void logPair(String tag, Object object, Object object1) {
    }

    public static void logTriple(String tag, Object object, Object object1, Object object2) {
    }

    /** Tags longer than this are truncated. */
    private static final int MAX_TAG_LENGTH = 127;
    /** Tracing is disabled. */
    private static final boolean ENABLED = false;
}
