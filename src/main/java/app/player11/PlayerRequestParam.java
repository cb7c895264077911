/*
 * Holds one player request's source, priority and description, using the codes defined in
 * RequestParamFactory. The fields are set only in the constructors. The two-argument constructor
 * fills in PRIORITY_DEFAULT. getSourceName and getPriorityName turn the numeric codes back into
 * constant names so toString can log readable text.
 */
package app.player11;

/**
 * 请求参数封装类：来源、优先级与描述
 */
public class PlayerRequestParam {
    private int source;
    private int priority;
    private String desc; // 请求描述

    public PlayerRequestParam(int source, String desc) {
        this(source, RequestParamFactory.PRIORITY_DEFAULT, desc);
    }

    public PlayerRequestParam(int source, int priority, String desc) {
        this.source = source;
        this.priority = priority;
        this.desc = desc;
    }

    public int getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Case labels must be compile-time constants, which the static final ints in
     * RequestParamFactory are; two sources with equal values would not compile. A source outside
     * the list, or a combination such as 2 | 4, falls to default and is returned as its number,
     * e.g. "6".
     */
    public String getSourceName() {
        switch (source) {
            case RequestParamFactory.SOURCE_DEFAULT:
                return "SOURCE_DEFAULT";
            case RequestParamFactory.SOURCE_ACTIVITY_LIFCYCLE:
                return "SOURCE_ACTIVITY_LIFCYCLE";
            case RequestParamFactory.SOURCE_SHARE:
                return "SOURCE_SHARE";
            case RequestParamFactory.SOURCE_DOWNLOAD:
                return "SOURCE_DOWNLOAD";
            case RequestParamFactory.SOURCE_SLEEP_ALARM:
                return "SOURCE_SLEEP_ALARM";
            case RequestParamFactory.SOURCE_PHONE:
                return "SOURCE_PHONE";
            case RequestParamFactory.SOURCE_VOICE:
                return "SOURCE_VOICE";
            case RequestParamFactory.SOURCE_CAPTURE:
                return "SOURCE_CAPTURE";
            case RequestParamFactory.SOURCE_NET_CHANGE:
                return "SOURCE_NET_CHANGE";
            case RequestParamFactory.SOURCE_DANMAKU:
                return "SOURCE_DANMAKU";
            case RequestParamFactory.SOURCE_GESTURE_GUIDE:
                return "SOURCE_GESTURE_GUIDE";
            case RequestParamFactory.SOURCE_LOGIN:
                return "SOURCE_LOGIN";
            case RequestParamFactory.SOURCE_AUDIO_NOTIFICATION:
                return "SOURCE_AUDIO_NOTIFICATION";
            case RequestParamFactory.SOURCE_SPLICE_PHOTO:
                return "SOURCE_SPLICE_PHOTO";
            case RequestParamFactory.SOURCE_CONCURRENT:
                return "SOURCE_CONCURRENT";
            case RequestParamFactory.SOURCE_DOLBY_VISION:
                return "SOURCE_DOLBY_VISION";
            default:
                return source + "";
        }
    }

    /**
     * Unlike getSourceName, an unknown priority such as 7 gives an empty string, so toString then
     * shows "mPriority=" with nothing after it.
     */
    private String getPriorityName() {
        switch (priority) {
            case RequestParamFactory.PRIORITY_DEFAULT:
                return "PRIORITY_DEFAULT";
            case RequestParamFactory.PRIORITY_LOW:
                return "PRIORITY_LOW";
            case RequestParamFactory.PRIORITY_MIDDLE:
                return "PRIORITY_MIDDLE";

            case RequestParamFactory.PRIORITY_HIGH:
                return "PRIORITY_HIGH";
            case RequestParamFactory.PRIORITY_USER_REQUEST:
                return "PRIORITY_USER_REQUEST";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        // For example, createUserRequest("tap") prints RequestParam{mRequestSource=SOURCE_DEFAULT,
        // mPriority=PRIORITY_USER_REQUEST, mDesc=tap}.
        return "RequestParam{" +
                "mRequestSource=" + getSourceName() +
                ", mPriority=" + getPriorityName() +
                ", mDesc=" + getDesc() +
                '}';
    }
}
