/*
 * Shows the app update prompt described by InitLoginDataManager.initAppNew.version and carries out
 * its buttons. show picks a view type from version.type, and showUpdateDialog then chooses the
 * button labels and either a factory-built fragment or an InstallConfirmDialog. The confirm action
 * may try an app market first, then passes a storage permission check before downloading or
 * installing the APK. Cancelling finishes the activity for types 2 and -1, and may start a
 * pre-download for type 1 on Wi-Fi. All version data is read from that shared static object at
 * each use.
 */
package com.velreren.video.child.view;

import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.globals.AppContext;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.BaseMainActivity;

import app.dialog7.DialogFactory;

import download.ApkDownloader;

import org.velreren.initlogin.InitLoginDataManager;

import java.util.List;

import logging.Logger2;

import app.player.dialog.LoginChecker;

import app.dialog5.ImgCenterDialogFragment;

import app.mode.PrefsStore;

import app.util6.AppMarketHelper;
import app.util6.AppUtil;
import app.util6.CommonTools;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.PageViewModel;
import app.util6.PermissionHelper2;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

/**
 * Shows the update prompt. The behaviour depends on InitLoginDataManager.initAppNew.version.type and
 * the screen layout.
 */
public class UpdateDialog extends BaseDialog {
    public UpdateDialog(BaseMainActivity activity, BabelStatics statics) {
        super(activity, statics);
    }

    private void handleUpdateAction(String action) {
        // When PrefsStore allows the storage permission flow, the action continues only if
        // ensureStoragePermission says so; otherwise the permission is not checked here.
        if (PrefsStore.isAllowUploadStoragePermission() && !ensureStoragePermission()) {
            return;
        }
        // The action is matched against the exact confirm labels set in showUpdateDialog, so a
        // label change there must be mirrored here; any other string does nothing.
        if ("\u7acb\u5373\u5347\u7ea7".equals(action)) {
            ToastUtils.showShortRes(R.string.app_updating);
            // The second argument tells the downloader whether write permission is still missing.
            ApkDownloader.getInstance().startDownload(InitLoginDataManager.initAppNew.version.url, lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
        } else {
            if ("\u7acb\u5373\u5b89\u88c5".equals(action)) {
                // Install proceeds only for a non-empty URL whose APK is already downloaded;
                // otherwise the click is ignored.
                if (!StringUtils.isNullString(InitLoginDataManager.initAppNew.version.url) && ApkDownloader.getInstance().isApkDownloaded(InitLoginDataManager.initAppNew.version.url)) {
                    ApkDownloader.getInstance().installApk(InitLoginDataManager.initAppNew.version.url);
                    return;
                }
                return;
            }
        }
    }

    private boolean lacksPermission(String permission) {
        // Always false below API 23. From API 23 on, any result other than PERMISSION_GRANTED (0)
        // counts as missing.
        return Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.activity, permission) != 0;
    }

    private boolean ensureStoragePermission() {
        int permissionState = PermissionHelper2.checkPermissionState(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // State 2 starts a permission request with request code 513 and stops this action.
        if (permissionState == 2) {
            PermissionHelper2.requestPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", 513);
            return false;
        }
        // Any state other than 0 and 2 lets the action go ahead at once.
        if (permissionState != 0) {
            return true;
        }
        // State 0 first shows an explanatory dialog. Its positive button only marks the permission
        // as pending on the activity, and this method still returns false, so the current action
        // stops either way.
        LoginChecker.showAuthorityDialogWithCallback(this.activity, AppContext.getContext().getString(R.string.imagepage_login_text), getStatics(), "android.permission.WRITE_EXTERNAL_STORAGE", new LoginChecker.PopupCallback() {
            @Override
            public void positiveBtnClick() {
                UpdateDialog.this.activity.setPermissionPending(true);
            }

            @Override
            public void exitBtnClick() {
            }
        });
        return false;
    }

    private void showUpdateDialog(int viewType) {
        String mark = InitLoginDataManager.initAppNew.version.changes;
        // Installable means the URL is set and its APK is already downloaded; only view type 7
        // uses this.
        boolean installable = !StringUtils.isNullString(InitLoginDataManager.initAppNew.version.url) && ApkDownloader.getInstance().isApkDownloaded(InitLoginDataManager.initAppNew.version.url);
        String confirmText = "\u7acb\u5373\u5347\u7ea7";
        String cancelText = "\u9000\u51fa";
        // Type 7, reached from version.type 1, always changes the cancel label and switches
        // confirm to the install label only when the APK is ready. Type 6 keeps the first confirm
        // and cancel labels. For example, version.type 1 with a downloaded APK shows the install
        // label.
        if (viewType == 7) {
            if (installable) {
                confirmText = "\u7acb\u5373\u5b89\u88c5";
            }
            cancelText = "\u7a0d\u540e\u63d0\u793a";
        }
        Logger2.info("main_dialog", "showUpdateView = " + viewType);
        // Phones with phone_rebuild on get the factory fragment; large screens, or phone_rebuild
        // off, get InstallConfirmDialog.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            showUpdateFragment(mark, confirmText, cancelText);
            return;
        }
        InstallConfirmDialog installConfirmDialog = new InstallConfirmDialog(this.activity, this.statics);
        installConfirmDialog.setMessage(mark);
        installConfirmDialog.setConfirmText(confirmText).setCancelText(cancelText);
        installConfirmDialog.setListener(new InstallConfirmDialog.InstallConfirmListener() {
            @Override // com.velreren.video.child.view.InstallConfirmDialog.InstallConfirmListener
            public void onConfirm(final String action) {
                if (AppUtil.isActivityGone(UpdateDialog.this.activity)) {
                    return;
                }
                // On a device that AppMarketHelper flags and with no shop_package, the app market
                // is tried first, and the in-app action runs only through its failure callback.
                if (AppMarketHelper.isOppoDevice() && StringUtils.isNullString(InitLoginDataManager.initAppNew.shop_package)) {
                    AppMarketHelper.openMarket(UpdateDialog.this.activity, new AppMarketHelper.FailCallback() {
                        @Override
                        public void onFail() {
                            UpdateDialog.this.handleUpdateAction(action);
                        }
                    });
                } else {
                    UpdateDialog.this.handleUpdateAction(action);
                }
            }

            @Override // com.velreren.video.child.view.InstallConfirmDialog.InstallConfirmListener
            public void cancel() {
                // Types 2 and -1 finish the activity on cancel, and the pre-download check below
                // still runs afterwards.
                if (InitLoginDataManager.initAppNew.version.type == 2 || InitLoginDataManager.initAppNew.version.type == -1) {
                    UpdateDialog.this.activity.finish();
                }
                // Pre-download runs only for type 1, only while the APK is not yet downloaded, and
                // only on Wi-Fi.
                if (!ApkDownloader.getInstance().isApkDownloaded(InitLoginDataManager.initAppNew.version.url) && InitLoginDataManager.initAppNew.version.type == 1 && NetworkUtils2.isWifiConnected(UpdateDialog.this.activity)) {
                    ApkDownloader.getInstance().preDownload(InitLoginDataManager.initAppNew.version.url, UpdateDialog.this.lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE"), false);
                }
            }
        });
        installConfirmDialog.show();
        // Dismissal reaches BaseDialog.onDismiss, and through it the queue's listener.
        installConfirmDialog.setOnDismissListener(this);
    }

    private void showUpdateFragment(String message, final String confirmText, String cancelText) {
        List<Fragment> fragments = this.activity.getSupportFragmentManager().getFragments();
        // An earlier update fragment with the same tag is dismissed first, so an old prompt does
        // not stay beneath the new one.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ImgCenterDialogFragment && "UpdateDialog".equals(fragment.getTag())) {
                ((ImgCenterDialogFragment) fragment).dismiss();
            }
        }
        // The three callbacks handle confirm, cancel and dismiss in that order. The dismiss
        // callback calls onDismiss(null), which ignores its argument and reports the dismissal.
        DialogFragment updateDialog = DialogFactory.showUpdateDialog(this.activity.getSupportFragmentManager(), message, confirmText, cancelText, () -> {
            if (!AppUtil.isActivityGone(this.activity)) {
                if (AppMarketHelper.isOppoDevice() && StringUtils.isNullString(InitLoginDataManager.initAppNew.shop_package)) {
                    AppMarketHelper.openMarket(this.activity, new AppMarketHelper.FailCallback() {
                        @Override
                        public void onFail() {
                            UpdateDialog.this.handleUpdateAction(confirmText);
                        }
                    });
                    return;
                }
                handleUpdateAction(confirmText);
            }
        }, () -> {
            int updateMode = InitLoginDataManager.initAppNew.version.type;
            if (updateMode == 2 || updateMode == -1) {
                this.activity.finish();
            }
            if (!ApkDownloader.getInstance().isApkDownloaded(InitLoginDataManager.initAppNew.version.url) && InitLoginDataManager.initAppNew.version.type == 1 && NetworkUtils2.isWifiConnected(this.activity)) {
                ApkDownloader.getInstance().preDownload(InitLoginDataManager.initAppNew.version.url, lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE"), false);
            }
        }, () -> onDismiss(null));
        // Types 2 and -1 also make the fragment non-cancelable, so back press or an outside touch
        // cannot close it.
        if (InitLoginDataManager.initAppNew.version.type == 2 || InitLoginDataManager.initAppNew.version.type == -1) {
            updateDialog.setCancelable(false);
        }
    }

    @Override // com.velreren.video.child.view.BaseDialog
    public boolean isEligible() {
        // Besides a live activity, CommonTools.checkUpgradeAndAuth must approve.
        return (AppUtil.isActivityGone(this.activity) || !CommonTools.checkUpgradeAndAuth(this.activity)) ? false : true;
    }

    @Override // com.velreren.video.child.view.MedalDialogHost
    public void show() {
        Logger2.info("main_dialog", "initAppData = " + InitLoginDataManager.initAppNew.version.type);
        // Trace: -1 and 2 fall through to view type 6. Type 1 shows view type 7 unless
        // PageViewModel.hasShown is set, in which case the flag is cleared and the prompt skipped.
        // Any other type dismisses at once so the queue continues.
        int i = InitLoginDataManager.initAppNew.version.type;
        if (i != -1) {
            if (i == 1) {
                // Because hasShown is reset here, a type 1 prompt that is skipped once shows on
                // the next call.
                if (PageViewModel.hasShown) {
                    PageViewModel.hasShown = false;
                    dismissDialog();
                    return;
                } else {
                    showUpdateDialog(7);
                    return;
                }
            }
            if (i != 2) {
                dismissDialog();
                return;
            }
        }
        showUpdateDialog(6);
    }
}
