package passport.util;

import logging.DebugLog;
import app.log6.LogRouter;
import app.passport2.PassportBridge;
import com.velreren.video.child.utils.StringUtils;
import org.json.JSONObject;

/**
 * Isolated passport-related logging utilities.
 */
public class PassportLog {

    /**
     * Writes the message to both the debug log and the log router under the passport channel; the
     * bridge lookup runs first on every call.
     */
    public static void logInfo(String tag, String message) {
        PassportBridge.getTokenApi();
        DebugLog.i("[Passport_SDK]", tag, message);
        LogRouter.verbose("PASSPORT", tag, message);
    }

    /**
     * Formats with String.format, so a pattern whose placeholders don't match the args throws; the
     * passport prefix is passed as the tag.
     */
    public static void logFormat(String tag, String format, Object... args) {
        logInfo("[Passport_SDK]", String.format(format, args));
    }

    public static boolean isLogEnabled() {
        PassportBridge.getTokenApi();
        return DebugLog.isDebugEnabled();
    }

    /**
     * Does nothing for an empty url, a null body or a url the passport check rejects; any
     * exception while logging is swallowed.
     */
    public static void logHttp(String url, JSONObject json) {
        if (StringUtils.isEmpty(url) || json == null) return;
        try {
            if (!PBUtils.isPassportUrl(url)) return;
            LogRouter.info("PASSPORT_HTTP", "[Passport_SDK]", url);
            LogRouter.info("PASSPORT_HTTP", "[Passport_SDK]", json.toString());
        } catch (Exception e) {
            // silently ignore
        }
    }

    /**
     * Every trace message is followed by a call to LogRouter.fatal().
     */
    public static void logTrace(String message) {
        LogRouter.info("PASSPORT_TRACE", "[Passport_SDK]", message);
        LogRouter.fatal();
    }

    /**
     * Builds a multi-line key : value block and sends it through logTrace; a true isExpired is
     * labelled "active".
     */
    public static void logLogout(boolean isExpired, boolean isKeepData,
                                  String logoutReason, int scene, String uid) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append("logoutType").append(" : ").append(isExpired ? "active" : "unActive").append("\n");
            sb.append("uid").append(" : ").append(uid).append("\n");
            sb.append("reasonCode").append(" : ").append(logoutReason).append("\n");
            sb.append("scene").append(" : ").append(scene).append("\n");
            sb.append("logoutReason").append(" : ").append(describeLogoutReason(logoutReason)).append("\n");
            sb.append("saveToken").append(" : ").append(isKeepData).append("\n");
            logTrace(sb.toString());
        } catch (Exception e) {
            // silently ignore
        }
    }

    /**
     * Maps a logout reason code to a readable Chinese label; null or empty gives "", and unknown
     * codes come back unchanged.
     */
    public static String describeLogoutReason(String code) {
        if (PBUtils.isNullOrEmpty(code)) return "";
        switch (code) {
            case "1":
            case "DEL_BY_AUTH": return "客户端主动退登";
            case "2": return "切换账号触发前账号退登";
            case "3": return "关联账号管理";
            case "4": return "播放并发触发主动退登";
            case "5": return "播放并发push消息退登";
            case "DEL_BY_UID": return "修改密码、风控退登";
            case "DEL_BY_UID_DEVICE": return "在播设备管理踢登";
            case "DEL_BY_UID_DID_AGENT": return "在线设备管理踢登";
            case "DEL_BY_LOGIN_CONTROL": return "登录设备数量超出限制踢登";
            case "EXPIRED": return "过期";
            default: return code;
        }
    }
}
