package app.dubbing;

/**
 * Shared keys and constants of the dubbing pages, in the style of the ktv page's DubPageConfig.
 */
public final class DubbingConstants {

    // Intent extras of the dubbing pages
    public static final String KEY_TEMPLATE_ID = "template_id";
    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_TEMPLATE_COVER = "template_cover";
    public static final String KEY_ORIGIN_ID = "origin_id";
    public static final String KEY_DUBBING_ID = "dubbing_id";
    /** Extra that carries the video to dub into the dubbing page. */
    public static final String ACTION_START_DUBBING = "action_start_dubbing";

    /** "Category" extra value that opens an activity page in dubbing mode. */
    public static final String TYPE_DUBBING = "dubbing";
    /** The same category, as passed from the user's works list. */
    public static final String CATEGORY = TYPE_DUBBING;
    /** "Category" extra value that opens an AI creation (SyteVo) activity page. */
    public static final String TYPE_AI_CREATION = "ai_creation";

    public static final String DEBUG_TAG = "DubbingDebugTAG";

    /** First page of a paged list; still on it means the page shows its first feed. */
    public static final int DEFAULT_FLAG = 1;
    /** Template lock values: 0 unlocked, 1 locked. */
    public static final int DEFAULT_ZERO = 0;
    public static final int DEFAULT_ONE = 1;
    /** Templates shown inline on an activity page; the rest go behind a "more" row. */
    public static final int DEFAULT_SPEED_LEVEL = 3;
    public static final int MAX_LINES = 3;

    private DubbingConstants() {
    }
}
