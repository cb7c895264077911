/*
 * Holds the string names under which player events are recorded and looked up. Base names such as
 * coreInit or surfaceCreate gain the BEGIN or END suffix through beginEvent and endEvent, and the
 * package-private combined constants spell out the results. The recorder's cost code matches
 * events by these exact strings, so changing a value changes which event pairs its costs are
 * measured between.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder;

public class PlayerEvents {
    public static final String ACTIVITY_ON_CREATE = "activity_onCreate";
    public static final String API_CHANGE_VIDEO_SIZE = "API_change_video_size";
    public static final String API_INVOKE_QYPLAYER_COMMAND = "API_invoke_qyplayer_command";
    public static final String API_ON_ACTIVITY_DESTROY = "API_activity_destroy";
    public static final String API_ON_ACTIVITY_PAUSED = "API_activity_paused";
    public static final String API_ON_ACTIVITY_RESUMED = "API_activity_resumed";
    public static final String API_ON_ACTIVITY_STOP = "API_activity_stop";
    public static final String API_PAUSE = "API_pause";
    public static final String API_SET_FIXED_SIZE = "API_set_fixed_size";
    public static final String API_START = "API_start";
    public static final String API_STOP_PLAY_BACK = "API_stop_play_back";
    /**
     * Suffixes appended by beginEvent and endEvent; durationLong joins a base name with both of
     * them to form its pair.
     */
    public static final String BEGIN = "_begin";
    public static final String CORE_BEGIN_PLAY = "coreBeginPlay";
    public static final String CORE_INIT = "coreInit";
    public static final String CORE_INITIALIZE = "CORE_puma_initialize";
    /**
     * Package-private because callers pass the base name CORE_INIT to beginEvent or endEvent
     * instead; the arrival of coreInit_end logs the core init cost.
     */
    static final String CORE_INIT_BEGIN = "coreInit_begin";
    static final String CORE_INIT_END = "coreInit_end";
    public static final String CORE_INVOKE_MCTO_PLAYER_COMMAND = "CORE_invoke_mcto_player_command";
    public static final String CORE_PAUSE = "CORE_pause";
    public static final String CORE_PUMA_RELEASE = "CORE_puma_release";
    public static final String CORE_RESUME = "CORE_resume";
    public static final String CORE_SET_VIDEO_RECT = "CORE_set_video_rect";
    public static final String CORE_SKIP_TITLE_AND_TAIL = "CORE_skip_title_and_tail";
    public static final String CORE_SLEEP = "CORE_sleep";
    public static final String CORE_STOP = "CORE_stop";
    /**
     * Start of the wait for a surface; when it is never recorded, the wait before coreBeginPlay
     * counts as 0.
     */
    public static final String CORE_WAIT_FOR_SURFACE = "coreWaitForSurface";
    /**
     * Written out literally, yet equal to CREATE_SURFACE + END; its arrival logs both the doPlay
     * and the surface creation costs.
     */
    public static final String CREATE_SURFACE_END = "surfaceCreate_end";
    public static final String DO_PLAY = "doPlay";
    public static final String END = "_end";
    public static final String LAUNCH = "launch";
    public static final String LAZY_CONFIRM_CORE = "lazyConfirmCore";
    static final String LAZY_CONFIRM_CORE_END = "lazyConfirmCore_end";
    static final String LAZY_CONFIRM_CORE_START = "lazyConfirmCore_begin";
    public static final String MOVIE_START = "movieStart";
    /**
     * Not the same string as ACTIVITY_ON_CREATE; triggerAllCalculate replaces this event's time
     * with a stored creation time.
     */
    public static final String ON_CREATE = "onCreate";
    public static final String ON_ERROR = "onError";
    public static final String ON_MCT0_PLAYER_CALLBACK = "CB_on_mcto_player_callback";
    public static final String ON_PREPARED = "onPrepared";
    public static final String ON_WAITING = "CB_on_waiting";
    public static final String PAUSE_BEFORE_PLAYING = "pauseBeforePlaying";
    public static final String PREPARE_MOVIE = "prepareMovie";
    /**
     * Start point of the process to onCreate cost.
     */
    public static final String PROCESS = "initProcess";
    public static final String REMOVE_LOADING = "removeLoading";
    public static final String RENDER_START = "renderStart";
    public static final String RENDER_SUCCESS = "renderSuccess";
    public static final String ROLL_AD = "CB_roll_ad";
    public static final String SDK_DO_VPLAY_AFTER_PLAY = "SDK_doVPlayAfterPlay";
    public static final String SDK_DO_VPLAY_BEFORE_PLAY = "SDK_doVPlayBeforePlay";
    public static final String SDK_DO_VPLAY_FULL_BEFORE_PLAY = "SDK_doVPlayFullBeforePlay";
    public static final String SDK_ON_SURFACE_CHANGED = "SDK_on_surface_changed";
    public static final String SDK_ON_SURFACE_CREATED = "SDK_on_surface_created";
    public static final String SDK_ON_SURFACE_DESTROY = "SDK_on_surface_destroy";
    public static final String SDK_PLAY_BACK = "SDK_play_back";
    public static final String SDK_VPLAY_CALLBACK = "SDK_vplay_callback";
    /**
     * secondLoading is measured from removeLoading, and secondLoadingEnd is measured from
     * secondLoading.
     */
    public static final String SECOND_LOADING = "secondLoading";
    public static final String SECOND_LOADING_END = "secondLoadingEnd";
    /**
     * The arrival of setWindow_begin closes the doPlay to setWindow cost.
     */
    public static final String SET_WINDOW_BEGIN = "setWindow_begin";
    public static final String SET_WINDOW_END = "setWindow_end";
    public static final String STOP_BEFORE_PLAYBACK = "stopBeforePlayback";
    static final String STOP_BEFORE_PLAYBACK_BEGIN = "stopBeforePlayback_begin";
    static final String STOP_BEFORE_PLAYBACK_END = "stopBeforePlayback_end";
    /**
     * When both fake events are recorded, their span replaces doPlay to movieStart as the total
     * play cost. A recorded fakeMovieStart also stops checkPauseBeforePlaying from recording a
     * pause.
     */
    public static final String VERTICAL_FAKE_DO_PLAY = "fakeDoPlay";
    public static final String VERTICAL_FAKE_MOVIE_START = "fakeMovieStart";
    public static final String VPLAY_REQUEST = "vplayRequest";
    public static final String VPLAY_RESPONSE = "vplayResponse";
    public static final String CREATE_SURFACE = "surfaceCreate";
    /**
     * Built from the base name and the suffix, so it matches what beginEvent produces for
     * CREATE_SURFACE.
     */
    static final String CREATE_SURFACE_BEGIN = CREATE_SURFACE + BEGIN;
    public static final String CORE_RELEASE = "coreRelease";
    static final String CORE_RELEASE_BEGIN = CORE_RELEASE + BEGIN;
    static final String CORE_RELEASE_END = CORE_RELEASE + END;
    public static final String SET_WINDOW = "setWindow";

    /**
     * The private constructor prevents instances; the class only holds constants.
     */
    private PlayerEvents() {
    }
}
