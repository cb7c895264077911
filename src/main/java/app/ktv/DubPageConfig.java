package app.ktv;

/**
 * Shared key names and constants for the ktv dubbing page. Changing a value changes the key every
 * user of that field sees.
 */
public class DubPageConfig {

    public static String templateId = "template_id";
    public static String activityId = "activity_id";
    public static String templateCover = "template_cover";
    public static String ktvRecordFrom = "ktv_record_from";
    public static String ktvRecordParams = "ktv_record_params";

    public static String ktvId = "ktv_id";
    public static String bgmMp3 = "bgm_mp3";
    public static String originalMp3 = "original_mp3";
    public static String lrcContent = "lrc_content";
    public static String pitchContent = "pitch_content";

    public static String templateTitle = "template_title";
    public static String templateDuration = "template_duration";
    public static String templateLock = "template_lock";
    public static String ktvActDebugTag = "KtvActDebugTAG";
    public static int bizType = 6;
    public static String moduleName = "ktv";
    /** Templates shown inline on an activity page; the rest go behind a "more" row. */
    public static int templateLimit = 6;
    /** "Category" extra value that opens an activity page in ktv mode. */
    public static final String KTV_CATEGORY = "ktv";
}
