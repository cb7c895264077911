/*
 * Decides whether a video may be screen-recorded and applies that decision to an Activity window
 * through FLAG_SECURE. A switch read from LorleLio at class load can turn blocking off entirely.
 * Otherwise PlayerInfoUtils.canRecordScreen on the given PlayerInfo decides.
 */
package app.player11;

import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import app.lorlelio.LorleLio;

public final class ScreenRecordUtils {

    public static final ScreenRecordUtils INSTANCE = new ScreenRecordUtils();

    /**
     * Static final and read once when the class loads, so a changed value takes effect only after
     * the process restarts.
     */
    private static final int recordScreenSwitch = LorleLio.getInstance().getIntQiyiTech("recordscreen");

    private ScreenRecordUtils() {}

    /**
     * 设置录屏的flag
     *
     * @param activityWindow 需要设置的Activity窗口
     * @param vPlayInfo      视频信息
     */
    public static final void updateScreenRecordFlag(Window activityWindow, PlayerInfo vPlayInfo) {
        if (isRecordScreenDisabled(vPlayInfo)) {
            ScreenRecordUtils.setSecureFlag(activityWindow, true);
        } else {
            ScreenRecordUtils.setSecureFlag(activityWindow, false);
        }
    }

    public static final void setSecureFlag(Window activityWindow, boolean needSecured) {
        if (activityWindow != null) {
            // Flags change only when the window's current state differs from the wanted one, so
            // repeated calls with the same decision leave the window alone. A null window is
            // ignored.
            if (!needSecured && (activityWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == WindowManager.LayoutParams.FLAG_SECURE) {
                activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else if (needSecured && (activityWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public static final boolean isRecordScreenDisabled(PlayerInfo info) {
        boolean disableRecord = false;
        // A switch value of 1 returns false without consulting PlayerInfo or logging; any other
        // value falls through to the PlayerInfo check.
        if (recordScreenSwitch == 1) {
            // 开关为1时不禁止录屏
            return disableRecord;
        }
        disableRecord = !PlayerInfoUtils.canRecordScreen(info);
        logging.Logger2.log("ScreenRecordUtils", "disable by vplay: " + disableRecord);
        return disableRecord;
    }
}
