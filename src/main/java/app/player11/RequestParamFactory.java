/*
 * Defines the source and priority codes that PlayerRequestParam stores and names, and builds
 * instances for common source and priority pairs. Sources are distinct powers of two from 1 up to
 * 1 << 15 (32768). Priorities are the integers 0, 1, 3, 5 and 10.
 */
package app.player11;

public class RequestParamFactory {

    // SOURCE 取值定义
    public static final int SOURCE_DEFAULT = 1; // 该值为默认值

    /**
     * Each source uses its own bit, which keeps the switch in PlayerRequestParam.getSourceName
     * free of duplicate case values.
     */
    public static final int SOURCE_ACTIVITY_LIFCYCLE = 1 << 1;
    public static final int SOURCE_SHARE = 1 << 2;

    public static final int SOURCE_DOWNLOAD = 1 << 3;
    public static final int SOURCE_SLEEP_ALARM = 1 << 4; // 休眠闹钟
    public static final int SOURCE_PHONE = 1 << 5;
    public static final int SOURCE_VOICE = 1 << 6;
    public static final int SOURCE_CAPTURE = 1 << 7;
    public static final int SOURCE_NET_CHANGE = 1 << 8; // 联网状态发生变化

    public static final int SOURCE_DANMAKU = 1 << 9;
    public static final int SOURCE_GESTURE_GUIDE = 1 << 10;
    public static final int SOURCE_LOGIN = 1 << 11;
    public static final int SOURCE_AUDIO_NOTIFICATION = 1 << 12;
    public static final int SOURCE_SPLICE_PHOTO = 1 << 13;
    public static final int SOURCE_CONCURRENT = 1 << 14;
    public static final int SOURCE_DOLBY_VISION = 1 << 15;


    // PRIORITY 取值定义
    public static final int PRIORITY_DEFAULT = 0; // 该值为默认值
    /**
     * Values must stay distinct because getPriorityName switches on them. By value,
     * PRIORITY_USER_REQUEST (5) sits between PRIORITY_MIDDLE (3) and PRIORITY_HIGH (10).
     */
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MIDDLE = 3;
    public static final int PRIORITY_USER_REQUEST = 5;
    public static final int PRIORITY_HIGH = 10;

    public static PlayerRequestParam createDefault(String desc) {
        return new PlayerRequestParam(SOURCE_DEFAULT, desc);
    }

    /**
     * Always uses SOURCE_DEFAULT. Only the priority differs from createDefault, which gets
     * PRIORITY_DEFAULT through the two-argument constructor.
     */
    public static PlayerRequestParam createUserRequest(String desc) {
        return new PlayerRequestParam(SOURCE_DEFAULT, PRIORITY_USER_REQUEST, desc);
    }

    public static PlayerRequestParam createHighPriority(int source, String desc) {
        return new PlayerRequestParam(source, PRIORITY_HIGH, desc);
    }

    public static PlayerRequestParam createMiddlePriority(int source, String desc) {
        return new PlayerRequestParam(source, PRIORITY_MIDDLE, desc);
    }

    public static PlayerRequestParam createLowPriority(int source, String desc) {
        return new PlayerRequestParam(source, PRIORITY_LOW, desc);
    }
}
