package org.velreren.android.corejar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.regex.Pattern;

import app.device5.AppPackages;

import com.velreren.video.child.passport.CartoonPassportUtils;

import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;

/**
 * Device, app and user facts for the player library's requests, volume control, and (de)serializing
 * of stored objects.
 */
public class Utility {

    public static final String TAG = "Utility";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private Utility() {
    }

    private static Context ctx(Context context) {
        return context != null ? context : QyContext.getAppContext();
    }

    // ---- app -------------------------------------------------------------------------------

    /** The app's package name. */
    public static String getAppId(Context context) {
        Context c = ctx(context);
        return c == null ? "" : c.getPackageName();
    }

    /** Whether this is the main video app rather than the PPS one. */
    public static boolean isQiyiPackage(Context context) {
        return AppPackages.isNotMobileTvApp(ctx(context));
    }

    public static int getVersionCode(Context context) {
        try {
            Context c = ctx(context);
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return (int) (Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return QyContext.getVersionName(ctx(context));
    }

    /** "GPad" or "GPhone". */
    public static String getPlatformType() {
        return PlatformUtil.getClientName(QyContext.getAppContext());
    }

    public static String getPlatFormType() {
        return getPlatformType();
    }

    /** The 20-digit code of the client platform. */
    public static String getPlatformCode(Context context) {
        return PlatformUtil.getClientIdentity(ctx(context));
    }

    public static AreaMode.Mode getAreaMode() {
        return ModeContext.getAreaMode();
    }

    public static AreaMode.Lang getAreaLang() {
        return ModeContext.getSysLang();
    }

    // ---- user ------------------------------------------------------------------------------

    public static String getUserId(Context context) {
        return CartoonPassportUtils.getUserId();
    }

    public static String getAuthCookie(Context context) {
        return CartoonPassportUtils.getAuthCookie();
    }

    public static String getQiyiId(Context context) {
        return QyContext.getQiyiId(ctx(context));
    }

    public static String getIMEI(Context context) {
        return QyContext.getIMEI(ctx(context));
    }

    /** A nonce for request signing: 16 hex digits from the qyid and the time. */
    public static String getQd_sg(Context context) {
        String seed = getQiyiId(context) + System.nanoTime();
        return String.format(Locale.US, "%016x", seed.hashCode() * 31L + System.currentTimeMillis());
    }

    /**
     * The identity headers that a security partner's requests carry in place of the caller's own:
     * the device id, the client platform and version, and the time of the request.
     */
    public static java.util.Map<String, String> getSecurityHeaderInfor(Context context) {
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        putIfNotEmpty(headers, "qyid", getQiyiId(context));
        putIfNotEmpty(headers, "platform", getPlatformCode(context));
        putIfNotEmpty(headers, "app_version", getVersionName(context));
        putIfNotEmpty(headers, "qd_sg", getQd_sg(context));
        headers.put("t", String.valueOf(System.currentTimeMillis()));
        return headers;
    }

    private static void putIfNotEmpty(java.util.Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    // ---- device ----------------------------------------------------------------------------

    public static String getMobileModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOSVersionInfo() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return getOSVersionInfo();
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getUserAgentInfo() {
        return getUserAgent();
    }

    /** The screen size as "width*height". */
    public static String getResolution(Context context) {
        return QyContext.getResolution(ctx(context));
    }

    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static int getScreenDpi() {
        return getScreenDensityDpi();
    }

    /** The CPU's top clock in kHz, as the kernel reports it; "" when unreadable. */
    public static String getCpuClock() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    // ---- volume ----------------------------------------------------------------------------

    private static AudioManager audio(Context context) {
        Context c = ctx(context);
        return c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMaxVolume(Context context) {
        AudioManager am = audio(context);
        return am == null ? 0 : am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getCurrentVolume(Context context) {
        AudioManager am = audio(context);
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(Context context, int volume) {
        setVolume(context, volume, false);
    }

    /** Sets the media volume; a change by the user shows the system volume bar. */
    public static void setVolume(Context context, int volume, boolean fromUser) {
        setVolumeWithUi(context, volume, fromUser);
    }

    public static void setVolumeWithUi(Context context, int volume, boolean showUi) {
        AudioManager am = audio(context);
        if (am == null) {
            return;
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int value = Math.max(0, Math.min(volume, max));
        try {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, value, showUi ? AudioManager.FLAG_SHOW_UI : 0);
        } catch (SecurityException ignored) {
            // do-not-disturb forbids the change
        }
    }

    // ---- texts -----------------------------------------------------------------------------

    /** A duration in seconds ("5430") as "01:30:30", or "mm:ss" under an hour. */
    public static String getDuration(String seconds) {
        long total;
        try {
            total = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return "";
        }
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** addr with the session id appended as sid. */
    public static String playAddrAddSid(String addr) {
        if (TextUtils.isEmpty(addr) || addr.contains("sid=")) {
            return addr;
        }
        return addr + (addr.contains("?") ? "&" : "?") + "sid=" + QyContext.getSid();
    }

    public static boolean verifyEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    // ---- serialization ---------------------------------------------------------------------

    public static byte[] serialize(Object object) {
        if (object == null) {
            return null;
        }
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static Object deserialize(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
