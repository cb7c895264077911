/*
 * Adds a desktop shortcut for shared content and then checks that it was pinned. isShareable
 * copies the name, image URL and intent data from the bean's shortcut bundle into fields. doShare
 * then either ends the share or builds an icon, from a downloaded image via ShortcutImageCallback
 * and ShortcutIconTask or from the bean's default picture. compressAndInstall requests the
 * shortcut and, 800 ms later on the main thread, ShortcutCreateTask reports success or falls back
 * to checkDesktopPermission. isShareable must run before doShare, because the async tasks read the
 * fields it sets.
 */
package app.sharechannel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import utils.DeviceUtils;
import com.velreren.share.utils.PermissionJumper;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;
import app.share3.ShareBizHelper;
import com.velreren.video.child.R;
import sharelog.ShareLogger;
import app.share5.ShareDataManager;
import share2.ShareDeliver;
import app.share7.ShareUtils;
import app.toast.ToastHelper;

public class DesktopShortcutChannel extends ShareHandler {

    /**
     * Main-looper handler, so the delayed pin check is posted to the UI thread whichever thread
     * called compressAndInstall.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private so ShortcutIconTask can read it; it is also the shortcut id and label, and
     * the name that ShortcutCreateTask looks up.
     */
    String shortcutName;
    private String shortcutImgUrl;
    String shortcutIntentData;
    /**
     * Set to true only by isShareable, when the intent data is non-empty; doShare builds a
     * shortcut only when it is true.
     */
    private boolean hasIntentData = false;

    /**
     * Holds the activity weakly, so the 800 ms delay does not keep a finished activity alive; if
     * it has been collected, the check is skipped.
     */
    private void delayShortcutCheck(final Activity activity) {
        final WeakReference activityRef = new WeakReference(activity);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityRef.get() != null) {
                    createShortcutAsync((Activity) activityRef.get(), shortcutName);
                }
            }
        }, 800L);
    }

    private void createShortcutAsync(Activity activity, String name) {
        ShareBizHelper.postTask(new ShortcutCreateTask(this, activity, name));
    }

    private void installShortcut(Context context, String intentData, String name, Bitmap bitmap) {
        String checkRcData;
        Intent intent = new Intent();
        if (!intentData.contains("check_rc")) {
            String checkRcData2 = intentData + "&check_rc=1";
            checkRcData = checkRcData2;
        } else {
            checkRcData = intentData;
        }
        if (!checkRcData.contains("check_dl")) {
            checkRcData = checkRcData + "&check_dl=1";
        }
        intent.setData(Uri.parse(checkRcData));
        intent.setAction("android.intent.action.VIEW");
        // API 26+ pins through ShortcutManager; older launchers take the install broadcast
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager scm = context.getSystemService(ShortcutManager.class);
            // A missing manager, or a launcher that refuses pin requests, ends with result 2;
            // compressAndInstall still schedules the later pin check.
            if (!(scm == null || !scm.isRequestPinShortcutSupported())) {
                // The name is both the shortcut id and its label, which is what lets
                // isShortcutPinned find it by name.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, name).setIcon(Icon.createWithBitmap(bitmap)).setShortLabel(name).setIntent(intent).build();
                try {
                    // No callback is passed, so success is only learned from the delayed
                    // isShortcutPinned check.
                    scm.requestPinShortcut(shortcutInfo, null);
                } catch (IllegalStateException err) {
                    ShareLogger.log("ShareShortcut----->", "not create shortcut , exception is " + err);
                    ShareDataManager.getInstance().setResultAndNotify(2, false, "shortcut_err" + err);
                }
            } else {
                ShareDataManager.getInstance().setResultAndNotify(2, false, "");
                ShareLogger.log("ShareShortcut----->", "scm is null or isRequestPinShortcutSupported return false");
            }
            return;
        }
        Intent shortcutBroadCast = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutBroadCast.putExtra("duplicate", false);
        shortcutBroadCast.putExtra("android.intent.extra.shortcut.INTENT", intent);
        shortcutBroadCast.putExtra("android.intent.extra.shortcut.ICON", bitmap);
        shortcutBroadCast.putExtra("android.intent.extra.shortcut.NAME", name);
        context.sendBroadcast(shortcutBroadCast);
    }

    /**
     * Compresses to the 300 limit and decodes back, so the shortcut gets the reduced bitmap.
     * context must be an Activity, since it is cast for the delayed check.
     */
    final void compressAndInstall(Context context, String intentData, String name, Bitmap bitmap) {
        byte[] bytes = ShareUtils.compressBitmapToLimit(bitmap, 300.0d);
        installShortcut(context, intentData, name, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        delayShortcutCheck((Activity) context);
    }

    /**
     * Fallback when no image URL is set or the download fails: draws the bean's default picture
     * resource on ShareBizHelper's task runner and installs it with the stored intent data and
     * name.
     */
    final void loadDefaultIcon(final Context context, final ShareBean bean) {
        ShareBizHelper.postTask(new Runnable() {
            @Override
            public void run() {
                compressAndInstall(context, shortcutIntentData, shortcutName, ShareUtils.drawableToBitmap(context.getResources().getDrawable(bean.getDfPicId(), null)));
            }
        });
    }

    /**
     * Renders at intrinsic size: opacity -1 (PixelFormat.OPAQUE) gets RGB_565, anything else gets
     * ARGB_8888 to keep alpha. A LayerDrawable's intrinsic size is that of its largest layer.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    final void finishShare(Context context) {
        ShareBizHelper.resetShare(context);
    }

    /**
     * The first bitmap is the bottom layer and the second is drawn over it; ShortcutIconTask
     * passes the downloaded image first and the overlay resource second.
     */
    final Bitmap combineIcons(Context context, Bitmap iconBg, Bitmap logo) {
        Drawable[] drawLayer = new Drawable[]{new BitmapDrawable(context.getResources(), iconBg), new BitmapDrawable(context.getResources(), logo)};
        return drawableToBitmap(new LayerDrawable(drawLayer));
    }

    private void loadIconOrDefault(final Context context, final ShareBean bean) {
        if (TextUtils.isEmpty(this.shortcutImgUrl)) {
            loadDefaultIcon(context, bean);
        } else {
            ImageLoader.fetchFromNetwork(context, this.shortcutImgUrl, true, new ShortcutImageCallback(this, context, bean));
        }
    }

    /**
     * Reached on the UI thread when the shortcut is not found pinned. The
     * has_show_authority_dialog flag is set only on confirm, so after that every failure just
     * reports result 2, with a toast on ROMs that are neither custom-launcher nor restricted.
     * Cancelling leaves the flag unset, so the dialog appears again next time.
     */
    final void checkDesktopPermission(final Activity activity) {
        if (SharedPrefs.getDefaultBoolean(activity, "has_show_authority_dialog", false)) {
            if (!DeviceUtils.isCustomLauncherRom() && !DeviceUtils.isRestrictedRom()) {
                ToastHelper.showToast("请前往设置，启用“桌面快捷方式”权限，以便将“星河”视频添加至桌面。");
            }
            ShareDataManager.getInstance().setResultAndNotify(2, false, "has_show");
            finishShare(activity);
        } else if (ShareUtils.isActivityAlive(activity)) {
            new AlertDialog2.AlertDialog2Builder(activity).setMessageRes(R.string.desktopAuthorityMessage).setNegativeButtonRes(R.string.desktopAuthorityCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ShareDeliver.sendShareEvent("", "desktop_authority_no", "", "20", "");
                    ShareDataManager.getInstance().setResultAndNotify(3, false, "");
                }
            }).setCancelText("base_view_alert_n2_cancel_black").setPositiveButtonRes(R.string.desktopAuthorityConfirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    ShareDeliver.sendShareEvent("", "desktop_authority_yes", "", "20", "");
                    new PermissionJumper(activity).jumpToPermissionSetting();
                    SharedPrefs.putDefaultBoolean(activity, "has_show_authority_dialog", true);
                    dialog.dismiss();
                }
            }).setConfirmText("base_view_alert_n2_confirm_green").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Both buttons call dismiss, so the share state is reset after either choice.
                    ShareBizHelper.resetShare(activity);
                }
            }).show();
            ShareDeliver.sendShareEvent("", "desktop_authority", "", "21", "");
        } else {
            finishShare(activity);
            ShareLogger.log("ShareShortcut----->", "current activity is not exist, so return");
        }
    }


    /**
     * Always returns true; whether a shortcut can be built is kept in hasIntentData instead. The
     * name falls back from shortcut_name to the bean title and then to the defaultShortcutName
     * string.
     */
    @Override
    protected boolean isShareable(Context context, ShareBean bean) {
        BaseBundle shortcutExtra = bean.getShortcutBundle();

        if (shortcutExtra != null) {
            this.shortcutName = shortcutExtra.getString("shortcut_name");
            this.shortcutImgUrl = shortcutExtra.getString("shortcut_img_url");
            this.shortcutIntentData = shortcutExtra.getString("shortcut_intent_data");
            this.shortcutName = TextUtils.isEmpty(this.shortcutName) ? bean.getTitle() : this.shortcutName;
            if (TextUtils.isEmpty(this.shortcutName)) {
                this.shortcutName = context.getString(R.string.defaultShortcutName);
            }

            if (!TextUtils.isEmpty(this.shortcutIntentData)) {
                this.hasIntentData = true;
            } else {
                ShareLogger.log("ShareShortcut----->", "intentData is null");
            }
        } else {
            ShareLogger.log("ShareShortcut----->", "shortcut bundle is null");
        }
        return true;
    }

    @Override
    protected void doShare(Context context, ShareBean bean) {
        ShareLogger.log("ShareShortcut----->", "enter share");
        ShareDataManager.getInstance().setShareBean(bean);
        if (this.hasIntentData) {
            loadIconOrDefault(context, bean);
            return;
        }
        // Without intent data, no shortcut is built and the share is reset at once.
        finishShare(context);
        if (ShareLogger.isDebug()) {
            ToastHelper.showToastWithContext(QyContext.getAppContext(), "");
        }
        ShareLogger.log("ShareShortcut----->", "some args is not suitable");
    }
}
