/*
 * An immutable record of one player timing milestone: its integer code, a System.nanoTime reading
 * taken when the object is built, and the code's constant name as its description.
 * DebugInfoStatisticsImpl stores these events by code and subtracts the timestamps of pairs to get
 * durations.
 */
package com.iqiyi.video.qyplayersdk.debug;

@Deprecated
public class DebugEvent {
    /**
     * Codes 1 to 15. Each code is a key in the statistics map, which subtracts the BEGIN and END
     * members of a pair from each other.
     */
    public static final int EVENT_BEGIN_PLAY = 1;
    public static final int EVENT_INIT_BEGIN = 2;
    public static final int EVENT_INIT_END = 3;
    public static final int EVENT_SET_WINDOW_BEGIN = 4;
    public static final int EVENT_SET_WINDOW_END = 5;
    public static final int EVENT_PREPARE_MOVIE = 6;
    public static final int EVENT_START = 7;
    public static final int EVENT_RELEASE_BEGIN = 8;
    public static final int EVENT_RELEASE_END = 9;
    public static final int EVENT_CORE_BEGIN_PLAY = 10;
    public static final int EVENT_CORE_WAIT_SURFACE = 11;
    public static final int EVENT_DOPLAY_STOP_PLAY_BACK_START = 12;
    public static final int EVENT_DOPLAY_STOP_PLAY_BACK_END = 13;
    public static final int EVENT_SURFACE_VIEW_CREATE_START = 14;
    public static final int EVENT_SURFACE_VIEW_CREATE_END = 15;

    /**
     * Set once; the statistics class uses it as the map key, so only the first event of each code
     * counts there.
     */
    private final int mEventType;

    /**
     * A monotonic nanoTime value, meaningful only as a difference from another event in the same
     * process.
     */
    private long mEventTimeNs;
    private String mDescription;

    /**
     * The time is read here, so an event must be built at the moment its milestone happens, not
     * built earlier and reported later.
     */
    public DebugEvent(int type) {
        mEventType = type;
        mEventTimeNs = System.nanoTime();
        // The type cannot change, so the description is fixed here as well.
        mDescription = generateDescription(mEventType);
    }

    public String getDescription() {
        return mDescription;
    }

    public long getEventTimeNs() {
        return mEventTimeNs;
    }

    public int getEventType() {
        return mEventType;
    }


    /**
     * Returns the constant's own name; for example, 7 gives "EVENT_START".
     */
    private String generateDescription(int eventType) {
        String description = "";
        // Any unknown code leaves the description empty.
        switch (eventType) {
            case EVENT_BEGIN_PLAY:
                description = "EVENT_BEGIN_PLAY";
                break;
            case EVENT_CORE_BEGIN_PLAY:
                description = "EVENT_CORE_BEGIN_PLAY";
                break;
            case EVENT_CORE_WAIT_SURFACE:
                description = "EVENT_CORE_WAIT_SURFACE";
                break;
            case EVENT_INIT_BEGIN:
                description = "EVENT_INIT_BEGIN";
                break;
            case EVENT_INIT_END:
                description = "EVENT_INIT_END";
                break;
            case EVENT_PREPARE_MOVIE:
                description = "EVENT_PREPARE_MOVIE";
                break;
            case EVENT_SET_WINDOW_BEGIN:
                description = "EVENT_SET_WINDOW_BEGIN";
                break;
            case EVENT_SET_WINDOW_END:
                description = "EVENT_SET_WINDOW_END";
                break;
            case EVENT_START:
                description = "EVENT_START";
                break;
            case EVENT_SURFACE_VIEW_CREATE_START:
                description = "EVENT_SURFACE_VIEW_CREATE_START";
                break;
            case EVENT_SURFACE_VIEW_CREATE_END:
                description = "EVENT_SURFACE_VIEW_CREATE_END";
                break;
            case EVENT_RELEASE_BEGIN:
                description = "EVENT_RELEASE_BEGIN";
                break;
            case EVENT_RELEASE_END:
                description = "EVENT_RELEASE_END";
                break;
            case EVENT_DOPLAY_STOP_PLAY_BACK_START:
                description = "EVENT_DOPLAY_STOP_PLAY_BACK_START";
                break;
            case EVENT_DOPLAY_STOP_PLAY_BACK_END:
                description = "EVENT_DOPLAY_STOP_PLAY_BACK_END";
                break;
            default:
                break;
        }
        return description;
    }

}
