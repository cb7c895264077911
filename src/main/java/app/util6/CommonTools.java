/*
 * Static helpers that read free and total storage through StatFs, turn the current hour into a
 * period code, check whether the app may install packages from unknown sources, and decide at
 * startup whether to prompt for an upgrade. checkUpgradeAndAuth reads the init response held in
 * InitLoginDataManager.initAppNew. When the login code is anything but A00000 and a message is
 * present, it hands off to showAuthExpireDialog, which shows a dialog and sends pingbacks. The
 * storage getters catch every Throwable and return 0.
 */
package app.util6;

import logging.LogHolder;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.globals.AppContext;
import app.dialog5.MessageDialogFragment;
import org.velreren.initlogin.InitAppNew;
import org.velreren.initlogin.InitLoginDataManager;
import app.pingback3.PingbackHelper;

import java.util.Calendar;
import java.util.Date;

public class CommonTools {
    /**
     * Free bytes on the data partition are available blocks times block size, using the
     * int-returning StatFs calls widened to long. For example, 1,000 blocks of 4,096 bytes give
     * 4,096,000. Any failure, including a missing path, yields 0.
     */
    public static long getUsableInternalSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            long blockSizeAll = statFs.getAvailableBlocks() * blockSize;
            logging.Logger2.verbose("CommonTools", "usableSpace = " + blockSizeAll);
            return blockSizeAll;
        } catch (Throwable unused) {
            return 0L;
        }
    }

    /**
     * Same calculation for the primary external storage directory, but with the long-returning
     * StatFs getters, so block counts beyond the int range are kept; 0 on any failure.
     */
    public static long getUsableExternalSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSizeLong();
            long blockSizeAll = statFs.getAvailableBlocksLong() * blockSize;
            logging.Logger2.verbose("CommonTools", "externalSpace = " + blockSizeAll);
            return blockSizeAll;
        } catch (Throwable unused) {
            return 0L;
        }
    }

    public static String encodeText(String str) {
        return ResourceUtils.signQuery(str);
    }

    /**
     * Maps the hour of day (Calendar field 11, HOUR_OF_DAY, 0–23) to a period code: 0–5 gives 1,
     * 6–9 gives 2, 10–19 gives 3, and 20–23 gives 1 again. For example, 08:30 yields 2 and 21:00
     * yields 1.
     */
    public static int getTimePeriod() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int i = calendar.get(11);
        if (i < 6) {
            return 1;
        }
        if (i < 10) {
            return 2;
        }
        return i < 20 ? 3 : 1;
    }

    /**
     * Total bytes on the data partition are block count times block size. blockCount is an int but
     * is promoted to long because blockSize is long. Returns 0 if StatFs cannot be created or
     * read.
     */
    public static long getTotalInternalSpace() {
        long blockSize;
        int blockCount;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        } catch (Throwable unused) {
            return 0L;
        }
        return blockCount * blockSize;
    }

    public static long getTotalExternalSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSizeLong();
            long j = statFs.getBlockCountLong() * blockSize;
            logging.Logger2.verbose("CommonTools", "externalTotalSpace = " + j);
            return j;
        } catch (Throwable unused) {
            return 0L;
        }
    }

    /**
     * From API 26 the per-app PackageManager permission decides. Older releases read the global
     * secure setting install_non_market_apps, where 1 means allowed and a missing setting counts
     * as not allowed.
     */
    public static boolean canInstallUnknownApps() {
        if (Build.VERSION.SDK_INT >= 26) {
            return AppContext.getContext().getPackageManager().canRequestPackageInstalls();
        }
        try {
            return Settings.Secure.getInt(AppContext.getContext().getContentResolver(), "install_non_market_apps") == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when an upgrade prompt should be shown: protect mode is off, an init
     * response is present with respcode 0, no auth dialog was raised, and a version entry has both
     * newversion and url non-empty and is not suppressed by the gray-release rule below.
     */
    public static boolean checkUpgradeAndAuth(BaseNewActivity baseNewActivity) {
        if (!AppUtil.isProtectModeOn()) {
            InitAppNew appInfo = InitLoginDataManager.initAppNew;
            if (appInfo != null && appInfo.respcode == 0) {
                String str2 = appInfo.mUserLoginCode;
                String str3 = appInfo.mUserLoginMsg;
                // Any non-empty login code other than A00000 saves the token status. The dialog is
                // shown and false returned only when a message is also present; otherwise the
                // upgrade check still runs.
                if (!TextUtils.isEmpty(str2) && !TextUtils.equals(str2, "A00000")) {
                    CartoonPassportUtils.saveValidateTokenStatic();
                    if (!TextHelper.isNullString(str3)) {
                        showAuthExpireDialog(str2, str3, baseNewActivity);
                        return false;
                    }
                }
                // The version block is read from the static field, not from appInfo, and must be
                // non-null here or the log call below throws.
                InitAppNew.Version versionInfo = InitLoginDataManager.initAppNew.version;
                logging.Logger2.info("CARTOON_INIT", "main_dialog", "upgrade version,url=", versionInfo.url, versionInfo.newversion, " ,QYVedioLib.mInitApp.version.type=", versionInfo.type, ",changes=", InitLoginDataManager.initAppNew.version.changes);
                boolean z = !TextUtils.isEmpty(InitLoginDataManager.initAppNew.version.newversion) && !TextUtils.isEmpty(InitLoginDataManager.initAppNew.version.url);
                // z2 suppresses the prompt only when no gray-release version is configured and the
                // new version matches the current app version.
                boolean z2 = TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) && TextHelper.contentEquals(InitLoginDataManager.initAppNew.version.newversion, DeviceUtils2.getAppVersion());
                if (z && !z2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A blank message returns without showing anything. Otherwise a non-cancelable dialog with
     * positive and cancel buttons is shown, then an auth_expire event goes to PingbackReporter and
     * an auth_expire block pingback is sent with the activity's statistics.
     */
    public static void showAuthExpireDialog(String str, final String message, final BaseNewActivity baseNewActivity) {
        if (TextHelper.isNullString(message)) {
            return;
        }
        MessageDialogFragment.newBuilder(AppContext.getContext(), baseNewActivity.getSupportFragmentManager()).setMessage(message).setPositiveText(2131823500).setNegativeText(R.string.dialog_default_cancel).setCancelable(false).show();
        PingbackReporter.sendEvent(22, "1", "auth_expire", "auth_expire", "auth_expire");
        PingbackHelper.sendBlock(baseNewActivity.getBabelStatics3(), "auth_expire");
    }
}
