/*
 * Integer action codes for the DLAN casting module, laid out in three number ranges: 1533 to 1564
 * for lock-screen, scan-connect and TV-linkage actions; 500 to 559 for the casting session, its
 * devices, tokens, small window, protocol, multi-view and cloud devices; and 100 to 107 for
 * play-controller setup and flag setters. Most constants carry a comment naming the service action
 * they correspond to, which is where to look when tracing how a code is handled. Every field is a
 * static final int with a literal value, so the compiler copies the number into each caller, and a
 * changed value reaches only callers rebuilt afterwards.
 */
package org.velreren.video.module.action.dlan;

/**
 * The class holds only static constants, so nothing in it needs an instance. Declaration order
 * does not follow numeric order: the 500 range opens with 502, 501 and 500; the 100 range lists
 * ACTION_SET_ISPUSHASISANT at 103 before ACTION_SET_QIMO at 102; and the lock-screen range comes
 * first although its numbers are the largest. Before adding a code, scan the whole range for its
 * highest value rather than reading its last line. For example, the 500 range tops out at 559 with
 * ACTION_GET_CLOUD_DEVICE_LIST, the lock-screen range at 1564 with ACTION_GET_CAST_PUSH_FROM, and
 * the 100 range at 107 with ACTION_SET_DATA.
 */
public final class IDlanAction {
    /**
     * This opens the lock-screen range, which runs from 1533 to 1564 with every number used
     * exactly once. The first four codes cover deciding whether the lock screen should appear,
     * showing its panel, and pushing either one video or a whole list. The five that follow, 1537
     * to 1541, track the lock-screen activity through start, resume, stop, pause and destroy, in
     * that numeric order even though pause comes after stop. Code 1542 asks whether the screen is
     * locked, and 1543 to 1545 read the current video message, read the poster view and set the
     * poster background alpha.
     */
    public static final int LOCK_SCREEN_IS_NEED_SHOW = 1533;

    /**
     * Showing the panel is 1534; from 1546 on, the same range turns to scan-connect and TV
     * linkage. Pingback codes are spread through it: used time at 1546, cancelled scan-connect at
     * 1549 and the linkage list display at 1550. Related reads and writes sit on neighbouring
     * numbers: TV screen parameters are sent at 1555, read at 1556 and reset at 1557, and the
     * linkage manual-disconnect flag is read at 1558 and set at 1559. Linkage state is read
     * through 1551 for its config, 1553 for the float status and 1554 for the switch, and 1561
     * returns the connected device name.
     */
    public static final int LOCK_SCREEN_SHOW_PANEL = 1534;

    /**
     * This pushes one video, against 1536 for a list. In the 500 range below, lifecycle and state
     * changes come in runs and pairs: the back key and volume key at 507 and 508; activity resume,
     * pause, stop and destroy at 509 to 512; a cast token requested at 516 and released at 517;
     * DLNA in-use read at 524 and set at 525; the small-window flag set at 530 and read at 531;
     * and the QIMO service connected at 533 and disconnected at 534. Multi-view support uses 546
     * to 548 to list views, read the current view id and change view.
     */
    public static final int LOCK_SCREEN_PUSH_VIDEO = 1535;

    /**
     * This pushes a video list; the single-video push is 1535. ACTION_VOLUME_CHANGE here is 526,
     * while IDanmakuAction declares a field of the same name as 204, so code that uses both has to
     * tell them apart by class. Within this class, ACTION_KEY_VOLUME_CHANGE at 508 is a separate
     * code. The 100 range at the end, from ACTINO_INIT_DLAN_PLAYCONTROLLER at 100 to
     * ACTION_SET_DATA at 107, shares numbers with IDanmakuAction at 101 to 106, IAiAssistantAction
     * at 100 and 101, and ICollectionAction at 100 to 104, so a bare number does not say which
     * class it came from.
     */
    public static final int LOCK_SCREEN_PUSH_VIDEOLIST = 1536;
    /**
     * IDLANModelService -> IDLAN_ACTION_CREATE_DLAN_PLAYCONTROLLER
     */
    public static final int LOCK_SCREEN_ACTIVITY_START = 1537;
    /**
     * IDLANModelService -> IDLAN_ACTION_ON_VIDEORESUME
     */
    public static final int LOCK_SCREEN_ACTIVITY_RESUME = 1538;
    /**
     * IDLANModelService -> IDLAN_ACTION_ON_VIDEOSTOP
     */
    public static final int LOCK_SCREEN_ACTIVITY_STOP = 1539;
    /**
     * IDLANModelService -> IDLAN_ACTION_ON_VIDEOPAUSE
     */
    public static final int LOCK_SCREEN_ACTIVITY_PAUSE = 1540;
    /**
     * IDLANModelService -> IDLAN_ACTION_ON_VIDEODESTROY
     */
    public static final int LOCK_SCREEN_ACTIVITY_DESTROY = 1541;
    /**
     * IDLANModelService -> IDLAN_ACTION_SCREEN_IS_LOCK
     */
    public static final int SCREEN_IS_LOCK = 1542;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_CURRENT_VIDEO_MESSAGE
     */
    public static final int LOCK_SCREEN_GET_CURRENT_VIDEO_MESSAGE = 1543;
    /**
    * IDLANModelService -> IDLAN_ACTION_GET_POSTERVIEW
    */
    public static final int LOCK_SCREEN_GET_POSTER_VIEW = 1544;
    /**
     * IDLANModelService ->  IDLAN_ACTION_POSTER_SET_BACKGROUND_ALPHA
     */
    public static final int LOCK_SCREEN_SET_BACKGROUND_ALPHA = 1545;

    /**
     * IDLANModelService ->  IDLAN_ACTION_SEND_USED_TIME_PINGBACK
     */
    public static final int ACTION_SEND_USED_TIME_PINGBACK = 1546;
    /**
     * IDLANModelService -> IDLAN_ACTION_SCAN_CONNECT
     */
    public static final int ACTION_SCAN_CONNECT = 1547;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_CURRENT_RPAGE
     */
    public static final int ACTION_GET_CURRENT_RPAGE = 1548;
    /**
     * IDLANModelService -> IDLAN_ACTION__SEND_CANCEL_SCANCONNECT_PINGBACK
     */
    public static final int ACTION_SEND_CANCEL_SCAN_CONNECT = 1549;
    /**
     * IDLANModelService -> IDLAN_ACTION_SEND_SHOW_TVLINKAGELIST_PINGBACK
     */
    public static final int ACTION_SEND_SHOW_TV_LINKAGE_LIST_UI = 1550;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_LINKAGECFG
     */
    public static final int ACTION_GET_LINKAGE_CFG = 1551;
    /**
     * IDLANModelService -> IDLAN_ACTION_SEND_SHOW_TV_FLOAT
     */
    public static final int ACTION_SEND_SHOW_TV_FLOAT = 1552;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_LINKAGE_FLOATRSTATUS
     */
    public static final int ACTION_GET_LINKAGE_FLOAT_STATUS = 1553;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_LINKAGE_SWITCH
     */
    public static final int ACTION_GET_LINKAGE_SWITCH = 1554;

    /**
     * IDLANModelService -> IDLAN_ACTION_SEND_SCAN_TVSCREENPARAMS
     */
    public static final int ACTION_SEND_SCAN_TVSCREENPARAMS = 1555;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_SCANTVSCREENPARAMS
     */
    public static final int ACTION_GET_SCAN_TV_SCREEN_PARAMS = 1556;
    /**
     * IDLANModelService -> IDLAN_ACTION_SEND_RESET_SCANTVSCREENPARAMS
     */
    public static final int ACTION_SEND_RESET_SCAN_TV_SCREEN_PARAMS = 1557;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_LINKAGEISMANUALDIS
     */
    public static final int ACTION_GET_LINKAGE_IS_MANUAL_DIS = 1558;
    /**
     * IDLANModelService -> IDLAN_ACTION_SET_LINKAGEMANUALDIS
     */
    public static final int ACTION_SET_LLINKAGE_MANUAL_DIS = 1559;

    /**
     * IDLANModelService -> IDLAN_ACTION_REMOVE_CAST_LINKAGE_GUIDE_POP
     */
    public static final int ACTION_REMOVE_CAST_LINKAGE_GUIDE_POP = 1560;
    /**
     * IDLANModelService -> IDLAN_ACTION_GET_LINKAGE_CONNECTED_DEVICE_NAME
     */
    public static final int ACTION_GET_LINKAGE_CONNECTED_DEVICE_NAME = 1561;

    /**
     * IDlanModuleService -> ACTION_CAST_QIMO_LINKAGE_AUTO_CONNECT
     */
    public static final int ACTION_CAST_QIMO_LINKAGE_AUTO_CONNECT = 1562;

    /**
     * IDlanModuleService -> ACTION_CHECK_TEMP_SCAN_CLOUD_ON_STARTUP
     */
    public static final int ACTION_CHECK_TEMP_SCAN_CLOUD_ON_STARTUP = 1563;

    /**
     * IDlanModuleService -> ACTION_GET_CAST_PUSH_FROM
     */
    public static final int ACTION_GET_CAST_PUSH_FROM = 1564;

    /**
     * DlanModelService -> DLAN_ACTION_GET_IS_DLAN
     */
    public static final int ACTION_GET_IS_DLAN = 502;
    /**
     * DlanModelService -> DLAN_ACTION_GET_QIMO_CTYPE
     */
    public static final int ACTION_GET_QIMO_CTYPE = 501;
    /**
     * DlanModelService -> DLAN_ACTION_IS_DLAN_PUSH
     */
    public static final int ACTION_IS_DLAN_PUSH = 500;
    /**
     * IDLANModelService -> DLAN_ACTION_GET_DLAN_AID
     */
    public static final int ACTION_GET_DLAN_AID = 503;

    /**
     * IDLANModelService -> DLAN_ACTION_GET_DLAN_TVID
     */
    public static final int ACTION_GET_DLAN_TVID = 504;

    /**
     * DlanModelService -> DLAN_ACTION_NEED_UPDATE_UI
     */
    public static final int ACTION_NEED_UPDATE_UI = 505;
    /**
     * IDLANModelService -> DLAN_ACTION_SHOW_DLAN
     */
    public static final int ACTION_SHOW_DLAN = 506;
    /**
     * IDLANModelService -> DLAN_ACTION_ONKEYBACK
     */
    public static final int ACTION_KEY_BACK_EVENT = 507;
    /**
     * IDLANModelService -> DLAN_ACTION_ONKEYVOLUME
     */
    public static final int ACTION_KEY_VOLUME_CHANGE = 508;
    /**
     * IDLANModelService -> DLAN_ACTION_ONRESUME
     */
    public static final int ACTION_ON_ACTIVITY_RESUME = 509;
    /**
     * IDLANModelService -> DLAN_ACTION_ONPAUSE
     */
    public static final int ACTION_ON_ACTIVITY_PAUSE = 510;
    /**
     * IDLANModelService -> DLAN_ACTION_ONSTOP
     */
    public static final int ACTION_ON_ACTIVITY_STOP = 511;
    /**
     * IDLANModelService -> DLAN_ACTION_ONDESTROY
     */
    public static final int ACTION_ON_ACTIVITY_DESTROY = 512;
    /**
     * IDLANModelService -> DLAN_ACTION_DLAN_PUSH
     */
    public static final int ACTION_ON_PUSH_DLNA = 513;
    /**
     * IDLANModelService -> DLAN_ACTION_EXIT_DLAN_PLAY
     */
    public static final int ACTION_ON_EXIT_QIMO_PLAY = 514;
    /**
     * IDLANModelService -> DLAN_ACTION_HAS_DLNA_DEVICES
     */
    public static final int ACTION_HAS_DLNA_DEVICES = 515;
    /**
     * IDLANModelService -> DLAN_ACTION_REQUEST_CAST_TOKEN
     */
    public static final int ACTION_REQUEST_CAST_TOKEN = 516;
    /**
     * IDLANModelService -> DLAN_ACTION_RELEASE_CAST_TOKEN
     */
    public static final int ACTION_RELEASE_TOKEN = 517;
    /**
     * IDLANModelService -> DLAN_ACTION_HAS_VIP_CAST_DEVICE
     */
    public static final int ACTION_HAS_VIP_CAST_DEVICES = 518;
    /**
     * IDLANModelService -> DLAN_ACTION_ON_ACTIVITYRESULT
     */
    public static final int ACTION_ON_ACTIVITY_RESULT = 520;
    /**
     * IDLANModelService -> DLAN_ACTION_IS_DONGLE_DEVICE
     */
    public static final int ACTION_IS_DONGLE_DEVICE = 521;
    /**
     * IDLANModelService -> DLAN_ACTION_HAS_DONGLE_DEVICES
     */
    public static final int ACTION_HAS_QIMO_DEVICES = 522;
    /**
     * IDLANModelService -> DLAN_ACTION_NOTIFY_AD_PLAYSTATUS_CHAGANED
     */
    public static final int ACTION_NOTIFY_AD_PLAY_STATUS_CHANGED = 523;
    /**
     * IDLANModelService -> DLAN_ACTION_IS_DLNA_IMPLEMENTS_RUNNING
     */
    public static final int ACTION_IS_DLNA_IN_USE = 524;
    /**
     * IDLANModelService -> DLAN_ACTION_SET_DLNA_IMPLEMENTS_RUNNING_ACTIVITY
     */
    public static final int ACTION_SET_DLNA_IN_USE = 525;
    /**
     * IDLANModelService -> DLAN_ACTION_VOLUME_CHANGED
     */
    public static final int ACTION_VOLUME_CHANGE = 526;
    /**
     * IDLANModelService -> DLAN_ACTION_GET_CURRENT_HASHCODE
     */
    public static final int ACTION_GET_CURRENT_HASHCODE = 527;

    /**
     * IDLANModelService -> DLAN_ACTION_START_QIMO_DEBUG_PLUGIN
     */
    public static final int ACTION_START_QIMO_PLUGIN_DEBUG = 528;
    /**
     * IDLANModelService -> DLAN_ACTION_CLOSE_QIMO_DEBUG_PLUGIN
     */
    public static final int ACTION_CLOSE_QIMO_PLUGIN_DEBUG = 529;
    /**
     * IDLANModelService -> DLAN_ACTION_SET_DLNA_SMALL_WINDOW_EXIST
     */
    public static final int ACTION_SET_DLNA_SMALL_WINDOW_EXIST = 530;
    /**
     * IDLANModelService -> DLAN_ACTION_IS_DLNA_SMALL_WINDOW_EXIST
     */
    public static final int ACTION_IS_DLNA_SMALL_WINDOW_EXIST = 531;
    /**
     * IDLANModelService -> DLAN_ACTION_OUTPUT_LOG_TO_FILE
     */
    public static final int ACTION_OUTPUT_LOG_TO_FILE = 532;
    /**
     * IDLANModelService -> DLAN_ACTION_QIMO_SERVICE_CONNECTED
     */
    public static final int ACTION_QIMO_SERVICE_CONNECTED = 533;

    /**
     * IDLANModelService -> DLAN_ACTION_QIMO_SERVICE_DISCONNECTED
     */
    public static final int ACTION_QIMO_SERVICE_DISCONNECTED = 534;
    /**
     * IDLANModelService -> DLAN_ACTION_EPISODE_IS_READY
     */
    public static final int ACTION_EPISODE_IS_READY = 535;
    /**
     * IDLANModelService -> DLAN_ACTION_UPDATE_CURRENT_PROTOCOL
     */
    public static final int ACTION_UPDATE_CURRENT_PROTOCOL = 536;
    /**
     * IDLANModelService -> DLAN_ACTION_SMALL_WINDOW_CLICKED
     */
    public static final int ACTION_SMALL_WINDOW_CLICKED = 537;
    /**
     * IDLANModelService -> DLAN_ACTION_CHECK_SEND_DEVICE_PINGBACK
     */
    public static final int ACTION_CHECK_SEND_DEVICE_PINGBACK = 538;
    /**
     * IDLANModelService -> DLAN_ACTION_CHECK_SMALL_WINDOW_SHOULD_SHOW
     */
    public static final int ACTION_CHECK_SMALL_WINDOW_SHOULD_SHOW = 539;
    /**
     * IDLANModelService -> DLAN_ACTION_SEND_SMALL_WINDOW_SHOWED_PINGBACK
     */
    public static final int ACTION_SEND_SMALL_WINDOW_SHOWED_PINGBACK = 540;
    /**
     * IDLANModelService -> DLAN_ACTION_IS_VIDEO_OF_CASTING_DEVICE_VALID
     */
    public static final int ACTION_IS_VIDEO_OF_DEVICE_VALID = 541;
    /**
     * IDLANModelService -> DLAN_ACTION__EARPHONE_REQUEST_AUDIO_FOCUSE
     */
    public static final int ACTION_EARPHONE_REQUEST_AUDIO_FOCUSE = 542;
    /**
     * IDLANModelService -> DLAN_ACTION_ON_DLNA_VISIBILITY_CHANGED
     */
    public static final int ACTION_QIMO_ACTIVITY_VISIBILITY_CHANGED = 543;
    /**
     * IDLANModelService -> DLAN_ACTION_FIRST_START_APPLICATION
     */
    public static final int ACTION_FIRST_START_APPLICATION = 544;
    /**
     * IDLANModelService -> DLAN_ACTION_SHOULD_CHECK_SMALL_WINDOW_EXIST
     */
    public static final int ACTION_SHOULD_CHECK_SMALL_WINDOW_EXIST = 545;
    /**
     * IDLANModelService ->  IDLAN_ACTION_GET_MUTLI_VIEW_LIST
     */
    public static final int ACTION_GET_MULTI_VIEW_LIST = 546;
    /**
     * IDLANModelService ->  IDLAN_ACTION_GET_CURRENT_VIEW_ID
     */
    public static final int ACTION_GET_CURRENT_VIEW_ID = 547;
    /**
     * IDLANModelService ->  IDLAN_ACTION_CHANGE_VIEW
     */
    public static final int ACTION_CHANGE_VIEW = 548;
    /**
     * IDLANModelService -> DLAN_ACTION_SEND_MULTI_VIEW_SHOWED_PINGBACK
     */
    public static final int ACTION_SEND_HALF_PANEL_MULTI_VIEW_SHOWED_PINGBACK = 549;
    /**
     * IDLANModelService -> DLAN_ACTION_NOTIFyY_IS_IN_PLAYER_PAGE
     */
    public static final int ACTION_NOTIFY_IS_IN_PLAYER_PAGE = 550;
    /**
     * IDLANModelService -> DLAN_ACTION_NOTIFyY_PUSH_FEEDBACK_TYPE
     */
    public static final int ACTION_NOTIFY_PUSH_FEEDBACK_TYPE = 551;
    /**
     * IDLANModelService -> DLAN_ACTION_CURRENT_IS_DLNA_PROTOCOL
     */
    public static final int ACTION_CURRENT_IS_DLNA_PROTOCOL = 552;
    /**
     * IDLANModelService -> DLAN_ACTION_DURATION_IS_READY
     */
    public static final int ACTION_DURATION_IS_READY = 553;
    /**
     * IDLANModelService -> DLAN_ACTION_GET_CALLER_PACKAGE_NAME
     */
    public static final int ACTION_GET_CALLER_PACKAGE_NAME = 554;
    /**
     * IDLANModelService -> DLAN_ACTION_CAN_MIPLAY_CAST
     */
    public static final int ACTION_CAN_MIPLAY_CAST = 555;
    /**
     * IDLANModelService -> DLAN_ACTION_GET_CAST_USER_TYPE
     */
    public static final int ACTION_GET_CAST_USER_TYPE = 556;
    /**
     * IDLANModelService -> DLAN_ACTION_DO_CLOUD_ACTION
     */
    public static final int ACTION_DO_CLOUD_ACTION = 557;
    /**
     * IDLANModelService -> DLAN_ACTION_GET_CLOUD_DEVICE_ONLINE_STATE
     */
    public static final int ACTION_GET_CLOUD_DEVICE_ONLINE = 558;
    /**
     * IDLANModelService -> DLAN_ACTION_GET_CLOUD_DEVICE_LIST
     */
    public static final int ACTION_GET_CLOUD_DEVICE_LIST = 559;
    /**
     * IDLANModelService -> DLAN_ACTION_INIT_DLAN_PlAYCONTROLLER
     */
    public static final int ACTINO_INIT_DLAN_PLAYCONTROLLER = 100;
    /**
    * IDLANModelService -> DLAN_ACTION_ONTOUCHEVENT
    */
    public static final int ACTINO_ON_TOUCHEVENT = 101;
    /**
     * IDLANModelService -> DLAN_ACTION_SETISPUSHASISANT
     */
    public static final int ACTION_SET_ISPUSHASISANT = 103;
    /**
     * IDLANModelService -> DLAN_ACTION_SETISDLAN
     */
    public static final int ACTION_SET_QIMO = 102;
    /**
     * IDLANModelService -> DLAN_ACTION_SETICONPLAY
     */
    public static final int ACTION_SET_ICONPLAY = 104;
    /**
     * IDLANModelService -> DLAN_ACTION_SETISFROMDLANBUTTON
     */
    public static final int ACTION_SET_ISFROMDLANBUTTON = 105;
    /**
     * IDLANModelService -> DLAN_ACTION_BROADCASTEVENT
     */
    public static final int ACTION_BROADCAST_EVENT = 106;
    /**
    * IDLANModelService -> DLAN_ACTION_SETDATA
    */
    public static final int ACTION_SET_DATA = 107;
}
