package com.iqiyi.video.qyplayersdk.util;

import android.annotation.SuppressLint;
import android.media.MediaDrm;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.UUID;

/**
 * 取设备支持的 HDCP 版本，拼到播放请求参数 hdcp= 里。
 * 版本从 Widevine 的 MediaDrm 属性 maxHdcpLevel（如 "HDCP-2.2"）读出，只读一次后缓存；
 * 读不到、未受保护或系统低于 N 时为 "0"。
 */
public class HDCPParaUtil {
    private static final String TAG = "HDCPParaUtil";
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    private static final String NO_HDCP = "0";
    private static final String HDCP_PREFIX = "HDCP-";

    private static volatile String sHdcpVersion;

    private HDCPParaUtil() {
    }

    public static String generateHDCPVersion() {
        String version = sHdcpVersion;
        if (version == null) {
            version = readHdcpVersion();
            sHdcpVersion = version;
        }
        return version;
    }

    @SuppressLint("WrongConstant")
    private static String readHdcpVersion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return NO_HDCP;
        }
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE_UUID);
            String level = drm.getPropertyString("maxHdcpLevel");
            PlayerSdkLog.d(TAG, "maxHdcpLevel: ", level);
            return toVersion(level);
        } catch (Exception e) {
            PlayerSdkLog.d(TAG, "read maxHdcpLevel failed: ", e.getMessage());
            return NO_HDCP;
        } finally {
            if (drm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drm.close();
                } else {
                    drm.release();
                }
            }
        }
    }

    /** "HDCP-2.2" 变为 "2.2"；"Unprotected"、"Disconnected" 等变为 "0"。 */
    private static String toVersion(String level) {
        if (TextUtils.isEmpty(level) || !level.startsWith(HDCP_PREFIX)) {
            return NO_HDCP;
        }
        String version = level.substring(HDCP_PREFIX.length()).trim();
        return TextUtils.isEmpty(version) ? NO_HDCP : version;
    }
}
