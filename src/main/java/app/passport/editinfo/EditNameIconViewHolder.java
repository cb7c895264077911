/*
 * Runs avatar and nickname editing on a profile page. It shows a popup or bottom dialog of photo
 * sources and routes each choice to the camera, the album, or a QQ/WeChat import. Local image
 * files go through AvatarUploader, which reports back to messageHandler with what 1 or 2. Remote
 * icons are applied through PassportExtraApi.modify_icon and, on the nick-and-icon paths, followed
 * by a nickname update. The static callback classes and helpers hold the activity, presenter and
 * views only through SoftReference, so the referents can be cleared and callbacks generally test
 * get() first.
 */
package app.passport.editinfo;

import android.Manifest;
import android.app.Dialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import account.dialog.PassportDialogs;
import account.login.ui.ThirdLoginChecker;
import account.profile.edit.AvatarEditorBase;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.v2.ModuleManager;
import app.util6.ToastUtils;
import com.iqiyi.pexui.editinfo.AvatarSelectDialog;
import com.iqiyi.pexui.editinfo.IAvatarContract$Type;
import com.iqiyi.pui.util.PBUIHelper;

import cupid.platform.PermissionUtil;

import http3.Callback2;

import java.lang.ref.SoftReference;

import broadcast.LocalBroadcast;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;
import app.login2.AccountInfoHolder;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportCameraPermission;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import app.util6.DeviceUtils2;

import psdk.view.PDV;
import psdk.view.SimpleTextWatcher;

import com.velreren.video.child.R;
import resource.ids.ResStrings;
import resource.ids.StringIds;

/**
 * Fields such as activity, fragment, presenter, avatarPath and neverAskAgain are inherited from
 * AvatarEditorBase, as are launchImageSource and the permission tip helpers. The holder listens
 * for clicks on the popup and dialog buttons, and as AvatarCallback it also receives results from
 * the selector opened by openPexuiAvatarEditor.
 */
public class EditNameIconViewHolder extends AvatarEditorBase implements View.OnClickListener, AvatarCallback {
    /**
     * Content view passed to the constructor; showAvatarPopup centers the popup on it.
     */
    private final View anchorView;
    /**
     * Built lazily by showAvatarPopup and set to null by dismissPopups, so after any button press
     * the next show inflates a fresh popup.
     */
    public PopupWindow avatarPopup;
    /**
     * Built lazily by showAvatarDialog and set to null by dismissPopups; while it is non-null the
     * layout from its first build, including the isFullInfo choice, is reused.
     */
    public Dialog avatarDialog;
    public static String imgTempName = "qqImgTemp";
    /**
     * Set by setEditMode. It picks the "simplified" toast strings, decides whether messageHandler
     * refreshes avatarView after an upload, and is passed negated as the second argument of
     * uploadAndNotify.
     */
    private boolean isSimplified;
    /**
     * Static, so it is shared by every instance and outlives the holder; this class only ever sets
     * it to true. onBackPressed reads it through isProfileUpdated.
     */
    private static boolean profileUpdated;
    /**
     * Static switch set from outside through setFinishOnBack; together with profileUpdated it lets
     * a back press close the activity.
     */
    private static boolean finishOnBack;
    /**
     * Created on the first loginWithWechat call and reused afterwards; it unregisters itself when
     * a broadcast arrives, so each login attempt registers it again.
     */
    WxCodeReceiver wxReceiver;
    /**
     * Stays null until openPexuiAvatarEditor stores the selector's callback. From then on, upload
     * results, errors and fetched icons go to it instead of to the presenter and toasts.
     */
    private EditInfoCallback callback;

    /**
     * 为 false 时 clearEditTempFiles 不清理临时文件
     **/
    private boolean shouldClearTemp = true;
    /**
     * 1 when the fragment is a PhoneEditPersonalInfoUI, otherwise 0; onAvatarUpdated only proceeds
     * for these two values.
     */
    int fragmentType = 0;

    // what == 1: 头像上传成功, what == 2: 头像上传失败
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            // On success the order is: mark the profile updated, stop loading, hand the URL to the
            // presenter, close the selector through callback.onCancel, toast, then call
            // onIconChanged only for a non-empty URL. The avatar view is refreshed only outside
            // simplified mode.
            if (msg.what == 1) {
                setProfileUpdated(true);
                presenter.dismissLoading();
                String iconUrl = (String) msg.obj;
                presenter.onUploadSuccess(iconUrl);
                PingbackSender.sendPingbackNoExtra("edit_data_affirm");
                if (callback != null) {
                    callback.onCancel();
                }
                if (PBUtils.useNewLoginStyle()) {
                    ToastUtils.showToast(activity, isSimplified ? R.string.iconUpdatedSimplifiedNewStyle : R.string.iconUpdatedNewStyle);
                } else {
                    ToastUtils.showToast(activity, isSimplified ? R.string.iconUpdatedSimplified : R.string.iconUpdated);
                }
                if (!PBUtils.isNullOrEmpty(iconUrl)) {
                    presenter.onIconChanged();
                }
                if (!isSimplified) {
                    updateAvatarView(iconUrl, false);
                }
            } else if (msg.what == 2) {
                // On failure with a selector callback, the message text (or "" when obj is not a
                // String) goes to onError and no toast or dialog is shown.
                presenter.dismissLoading();
                if (callback != null) {
                    String error = msg.obj instanceof String ? (String) msg.obj : "";
                    callback.onError(error);
                    return;
                }
                if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                    String error = (String) msg.obj;
                    // The dialog shows the text after the first '#'. For example, "P00181#abc"
                    // gives index 6 and shows "abc". If there is no '#', indexOf returns -1 and
                    // substring(0) shows the whole string.
                    int index = error.indexOf("#");
                    PassportDialogs.showErrorMessage(activity, error.substring(index + 1), null);
                } else if (msg.obj instanceof String) {
                    ToastUtils.showToastMessage(PassportBridge.getContext(), (String) msg.obj);
                } else {
                    // A non-String obj, such as null, falls back to the generic failure string for
                    // the current mode.
                    ToastUtils.showToast(PassportBridge.getContext(), isSimplified ? R.string.iconUploadFailedSimplified : R.string.iconUploadFailed);
                }
            }
        }
    };

    /**
     * Marks PhoneEditPersonalInfoUI fragments as type 1, which later decides 3D avatar and corner
     * handling in updateAvatarView. It keeps the content view as the popup anchor.
     */
    public EditNameIconViewHolder(PBActivity page, Fragment fragment, EditInfoView presenter, View content, Bundle savedState) {
        super(page, fragment, presenter, savedState);
        if (fragment instanceof PhoneEditPersonalInfoUI) {
            fragmentType = 1;
        }
        anchorView = content;
        shouldClearTemp = true;
    }


    private static void setProfileUpdated(boolean value) {
        profileUpdated = value;
    }

    public static void setFinishOnBack(boolean value) {
        finishOnBack = value;
    }

    @Override
    protected boolean shouldCompressAvatar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses the popup and dialog before acting, so neither stays over the
        // camera, the album or a third-party screen. Each branch then sends a pingback named after
        // the chosen source. The cancel buttons of the popup and the dialog share one branch.
        int id = v.getId();
        if (id == R.id.popupCancel || id == R.id.dialogCancel) {
            dismissPopups();
            PingbackSender.sendPingbackSimple("edit_headportrait_cancel", "edit_headportrait_cancel", "edit_headportrait");
        } else if (id == R.id.takePhoto) {
            dismissPopups();
            PingbackSender.sendPingbackSimple("edit_headportrait_photo", "edit_headportrait_photo", "edit_headportrait");
            openCamera();
        } else if (id == R.id.pickFromAlbum) {
            dismissPopups();
            PingbackSender.sendPingbackSimple("edit_headportrait_album", "edit_headportrait_album", "edit_headportrait");
            pickAlbumImage();
        } else if (id == R.id.importFromWechat) {
            dismissPopups();
            PingbackSender.sendPingbackSimple("edit_headportrait_wx", "edit_headportrait_wx", "edit_headportrait");
            importIconFromWechat();
        } else if (id == R.id.importFromQq) {
            dismissPopups();
            PingbackSender.sendPingbackSimple("edit_headportrait_qq", "edit_headportrait_qq", "edit_headportrait");
            importIconFromQq();
        }
    }

    public PDV avatarView;
    public EditText nicknameInput;

    /**
     * Returns true when the back press was consumed. A showing popup is dismissed but not nulled,
     * so showAvatarPopup reuses it. Otherwise the activity finishes only when finishOnBack is on
     * and an avatar was saved. The avatar dialog is not handled here.
     */
    public boolean onBackPressed() {
        if (avatarPopup != null && avatarPopup.isShowing()) {
            avatarPopup.dismiss();
            return true;
        } else if (finishOnBack && isProfileUpdated()) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        // Once state has been saved, later clearEditTempFiles calls leave the temp files in place.
        // Only a new holder resets the flag to true.
        shouldClearTemp = false;
    }

    public void showAvatarPopup() {
        // Android does not allow showing a window for a finishing activity, so the method returns
        // early. The popup offers only camera, album and cancel, with no third-party import.
        if (activity.isFinishing()) {
            return;
        }
        if (avatarPopup == null) {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.avatarPopup, null);
            avatarPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupView.findViewById(R.id.takePhoto).setOnClickListener(this);
            popupView.findViewById(R.id.pickFromAlbum).setOnClickListener(this);
            popupView.findViewById(R.id.popupCancel).setOnClickListener(this);
        }
        avatarPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    /**
     * 显示头像选择
     **/
    public void showAvatarOptions() {
        // The new selector is used only on a special device whose stored "enable_taodou" value is
        // exactly "1". A missing value defaults to "0", which leads to the dialog with isFullInfo
        // set to true.
        boolean useNewAvatar = DeviceUtils2.isSpecialDevice(activity) &&
                "1".equals(UserPrefs.getStringWithFallback("enable_taodou", "0",
                        "com.iqiyi.passportsdk.SharedPreferences"));

        if (useNewAvatar) {
            openPexuiAvatarEditor();
        } else {
            showAvatarDialog(true);
        }
    }

    @Override
    protected void onAvatarUpdated() {
        // Only fragment types 0 and 1 are handled. runOnUiThread runs the block at once on the UI
        // thread, or posts it from any other thread. With a selector callback the local path is
        // handed to it with false; otherwise loading is shown and the file is uploaded, and
        // messageHandler stops the loading.
        if (fragmentType != 0 && fragmentType != 1) {
            // not supported fraggment type
            return;
        }
        activity.runOnUiThread(() -> {
            if (callback != null) {
                callback.onUploadResult(avatarPath, false);
            } else {
                presenter.showLoading();
                uploadLocalIcon(avatarPath);
            }
        });
    }

    /**
     * Dialog without the WeChat and QQ import rows.
     */
    public void showAvatarDialogSimple() {
        showAvatarDialog(false);
    }

    /**
     * The pingback is sent on every call, but the dialog is inflated only when none is cached. A
     * dialog closed by the back key stays cached and keeps the rows chosen at its first build.
     */
    private void showAvatarDialog(boolean isFullInfo) {
        PingbackSender.sendPingbackNoExtra("edit_headportrait");
        if (avatarDialog == null) {
            avatarDialog = new Dialog(activity, StringIds.firstId);
            View view = LayoutInflater.from(activity).inflate(R.layout.avatarDialog, null);
            avatarDialog.setContentView(view);

            Window dialogWindow = avatarDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //必须设置，否则看不到
            }

            view.findViewById(R.id.takePhoto).setOnClickListener(this);
            view.findViewById(R.id.pickFromAlbum).setOnClickListener(this);
            TextView txtUploadLimit = view.findViewById(R.id.uploadLimitText);
            // The upload-limit text is formatted with the value stored for
            // PassportPrefs.getUpdateTimesLimit(1).
            txtUploadLimit.setText(activity.getString(R.string.iconUploadLimit,
                    PassportPrefs.getUpdateTimesLimit(1)));
            // The import rows are made visible only when their checker allows them and full info
            // was requested; otherwise they keep the layout's own visibility and have no click
            // listener.
            if (ThirdLoginChecker.canShowWxFallbackLogin(activity) && isFullInfo) {
                view.findViewById(R.id.wechatLayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.importFromWechat).setOnClickListener(this);
            }
            if (ThirdLoginChecker.canShowQqQuickLogin(activity) && isFullInfo) {
                view.findViewById(R.id.qqLayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.importFromQq).setOnClickListener(this);
            }
            view.findViewById(R.id.dialogCancel).setOnClickListener(this);
            avatarDialog.setCanceledOnTouchOutside(false);
        }
        avatarDialog.show();
    }

    private void openPexuiAvatarEditor() {
        PingbackSender.sendPingbackNoExtra("edit_headportrait");
        // The returned callback replaces any earlier one and is never cleared here, so every later
        // result of this holder is routed to it.
        callback = AvatarSelectDialog.open(activity, presenter, avatarView, this);
    }

    /**
     * A new uploader is created on each call, and messageHandler is attached before the upload so
     * the result arrives as message 1 or 2. For an empty path nothing is sent and no message
     * follows.
     */
    private void uploadLocalIcon(String path) {
        AvatarUploader uploader = new AvatarUploader();
        uploader.setHandler(messageHandler);
        if (!PBUtils.isNullOrEmpty(path)) {
            String cookie_qencry = PassportUtil.getCookieQencry();
            uploader.uploadAndNotify(path, !isSimplified, cookie_qencry);
        }
    }

    /**头像更新成功标志**/
    public static boolean isProfileUpdated() {
        return profileUpdated;
    }

    private void openCamera() {
        // The pingback is sent only when the login session is enabled.
        if (PassportBridge.getConfigApi().getSession().isLoginEnabled()) {
            PingbackSender.sendPingbackFull("psprt_photo", "", "profile_edit", getPhotoSourceFlag());
        }

        // On ordinary devices, the tip is shown while the camera permission is missing, unless the
        // user earlier chose never to be asked. Then checkPermission with request code 1 reports
        // back. The camera path passes 0 to launchImageSource, and the album path passes 1.
        if (!DeviceUtils2.isSpecialDevice(activity) && !DeviceUtils2.isRestrictedDevice(activity)) {
            if (!PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
                if (!neverAskAgain) {
                    showPermissionTip(activity, 1);
                }
            }
            activity.checkPermission(Manifest.permission.CAMERA, 1,
                    new PBActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean grantResult, boolean
                        neverAskAgain) {
                    PassportBridge.getConfigApi().getPermissionHandler().onPermissionResult(activity, grantResult, neverAskAgain);
                    // The camera is opened only when permission was granted, but the tip is
                    // removed in both cases and neverAskAgain is reset for the next attempt.
                    if (grantResult) {
                        launchImageSource(0);
                    }
                    dismissPermissionTip();
                    EditNameIconViewHolder.this.neverAskAgain = false;
                }

                @Override
                public void onNeverAskAgainChecked(boolean neverAskAgain, boolean dontAskAgain) {
                    PassportBridge.getConfigApi().getPermissionHandler().onNeverAskAgain(activity, neverAskAgain, dontAskAgain);
                    dismissPermissionTip();
                    // Remembers the never-ask choice so the next openCamera skips the
                    // pre-permission tip.
                    EditNameIconViewHolder.this.neverAskAgain = true;
                }
            });
        } else {
            // Special or restricted devices use PassportCameraPermission instead, and open the
            // camera only when it reports exactly "success".
            PassportCameraPermission.requestCameraPermission(activity, result -> {
                if ("success".equals(result)) {
                    launchImageSource(0);
                }
            });
        }
    }


    /**
     * Shows a loading bar that IconFetchCallback dismisses on its toast paths. The current
     * selector callback is passed along, so on the new-selector path the fetched icon goes back to
     * the selector.
     */
    private void fetchQqIcon(PBActivity page, EditInfoView presenter, ImageView container) {
        activity.showLoginLoadingBar("");
        IconFetchCallback qqFetchCallback = new IconFetchCallback(page, presenter, container, callback);
        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).getInfoFromQQ(qqFetchCallback);
    }

    private void fetchWechatIcon(PBActivity page, EditInfoView presenter, ImageView image) {
        activity.showLoginLoadingBar("");
        IconFetchCallback wxFetchCallback = new IconFetchCallback(page, presenter, image, callback);
        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).getInfoFromWx(wxFetchCallback);
    }

    /**
     * The activity parameter shadows the field, so the loading bar uses this.activity. The public
     * callers pass the field itself, so both refer to the same activity.
     */
    private void fetchQqNickname(PBActivity activity, EditInfoView presenter) {
        this.activity.showLoginLoadingBar("");
        NicknameFetchCallback callback = new NicknameFetchCallback(activity, presenter);
        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).getInfoFromQQ(callback);
    }

    private void fetchWechatNickname(PBActivity activity, EditInfoView presenter) {
        this.activity.showLoginLoadingBar("");
        NicknameFetchCallback callback = new NicknameFetchCallback(activity, presenter);
        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).getInfoFromWx(callback);
    }

    /**
     * Unlike the icon-only fetch, this sets the icon and then saves the nickname, through
     * NickIconFetchCallback and updateAvatarIcon.
     */
    private void fetchQqNickAndIcon(PBActivity page, EditInfoView presenter) {
        activity.showLoginLoadingBar("");
        NickIconFetchCallback callback = new NickIconFetchCallback(page, presenter);
        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).getInfoFromQQ(callback);
    }

    private void fetchWechatNickAndIcon(PBActivity page, EditInfoView presenter) {
        activity.showLoginLoadingBar("");
        NickIconFetchCallback callback = new NickIconFetchCallback(page, presenter);
        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).getInfoFromWx(callback);
    }

    /**
     * Only a showing window is dismissed and nulled. A cached window that is not showing keeps its
     * reference and is reused.
     */
    private void dismissPopups() {
        if (avatarPopup != null && avatarPopup.isShowing()) {
            avatarPopup.dismiss();
            avatarPopup = null;
        }
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
            avatarDialog = null;
        }
    }

    /**
     * Handles the QQ/WeChat info for an icon-only import. The selector callback, when present,
     * takes precedence over the presenter and activity in both outcomes.
     */
    private static class IconFetchCallback extends Callback<String> {

        SoftReference<PBActivity> activityRef;
        SoftReference<EditInfoView> presenterRef;
        SoftReference<ImageView> iconImageRef;
        SoftReference<EditInfoCallback> callbackRef;

        public IconFetchCallback(PBActivity page, EditInfoView presenter, ImageView view, EditInfoCallback callback) {
            this.activityRef = new SoftReference<>(page);
            this.presenterRef = new SoftReference<>(presenter);
            this.iconImageRef = new SoftReference<>(view);
            // callbackRef stays null without a selector, which is why every use checks it for null
            // before calling get().
            if (callback != null) {
                this.callbackRef = new SoftReference<>(callback);
            }
        }

        @Override
        public void onFail(Object data) {
            PassportLog.logInfo("EditNameIconViewHolder", "get icon fail " + data);
            // With a selector the failure is reported as an empty URL flagged true. Without one, a
            // String error is shown as is and any other data gets the generic icon failure toast.
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onUploadResult("", true);
            } else if (data instanceof String && activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
                ToastUtils.showToastMessage(activityRef.get(), (String) data);
            } else {
                dismissLoadingAndToast(activityRef.get());
            }
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // With a selector, the "icon" value is passed on as it is, even when empty.
                // Otherwise an empty value ends with a failure toast, and a non-empty one is
                // applied through modify_icon without a nickname or nickname field.
                String iconUrl = JsonUtils.getJsonString(jsonObject, "icon");
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onUploadResult(iconUrl, true);
                } else if (PBUtils.isNullOrEmpty(iconUrl)) {
                    PassportLog.logInfo("EditNameIconViewHolder", "get icon url is null");
                    if (activityRef.get() != null) {
                        activityRef.get().dismissLoadingBar();
                        ToastUtils.showToast(activityRef.get(), R.string.iconUploadFailed);
                    }
                } else {
                    updateAvatarAndView(activityRef, presenterRef, iconImageRef, null, iconUrl, null, "");
                }
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
                ToastUtils.showToast(activityRef.get(), R.string.iconUploadFailed);
            }
        }
    }

    /**
     * Handles the QQ/WeChat info for a nickname-only import. Both failure branches stop the
     * loading bar before toasting.
     */
    private static class NicknameFetchCallback extends Callback<String> {

        SoftReference<PBActivity> activityRef;
        SoftReference<EditInfoView> presenterRef;

        public NicknameFetchCallback(PBActivity page, EditInfoView presenter) {
            this.activityRef = new SoftReference<>(page);
            this.presenterRef = new SoftReference<>(presenter);
        }

        @Override
        public void onFail(Object data) {
            if (data instanceof String && activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
                ToastUtils.showToastMessage(activityRef.get(), (String) data);
            } else if (activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
                ToastUtils.showToast(activityRef.get(), R.string.nicknameUpdateFailed);
            }
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
                if (PBUtils.isNullOrEmpty(nickname)) {
                    PassportLog.logInfo("EditNameIconViewHolder", "get mick name is null");
                    if (activityRef.get() != null) {
                        activityRef.get().dismissLoadingBar();
                        ToastUtils.showToast(activityRef.get(), R.string.nicknameUpdateFailed);
                    }
                } else {
                    // The photoUrl is empty, so updateNickname reports its failures with toasts
                    // and dialogs rather than to the presenter.
                    updateNickname(activityRef, presenterRef, nickname, "");
                }
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
                ToastUtils.showToast(activityRef.get(), R.string.nicknameUpdateFailed);
            }
        }
    }

    /**
     * Handles the QQ/WeChat info for a combined import. The icon is required, while the nickname
     * may be empty and is passed on as it is.
     */
    private static class NickIconFetchCallback extends Callback<String> {

        SoftReference<PBActivity> activityRef;
        SoftReference<EditInfoView> controllerRef;

        public NickIconFetchCallback(PBActivity page, EditInfoView controller) {
            this.activityRef = new SoftReference<>(page);
            this.controllerRef = new SoftReference<>(controller);
        }

        @Override
        public void onFail(Object data) {
            if (data instanceof String && activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
                ToastUtils.showToastMessage(activityRef.get(), (String) data);
            } else if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
                ToastUtils.showToast(activityRef.get(), R.string.nicknameUpdateFailed);
            }
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
                String iconUrl = JsonUtils.getJsonString(jsonObject, "icon");
                if (PBUtils.isNullOrEmpty(iconUrl)) {
                    PassportLog.logInfo("EditNameIconViewHolder", "get icon url is null");
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().dismissLoadingBar();
                        ToastUtils.showToast(activityRef.get(), R.string.iconUploadFailed);
                    }
                } else {
                    // updateAvatarIcon sets the icon first and saves the nickname only after that
                    // succeeds.
                    updateAvatarIcon(activityRef, controllerRef, iconUrl, nickname);
                }
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
                ToastUtils.showToast(PassportBridge.getContext(), R.string.nicknameUpdateFailed);
            }
        }
    }

    /**
     * Receives the WeChat auth code after loginWithWechat starts authorization. The code is
     * exchanged for profile info through fetchWxInfoByCode.
     */
    private static class WxCodeReceiver extends BroadcastReceiver {
        private final SoftReference<PBActivity> activityRef;
        private final SoftReference<EditText> nicknameInputRef;
        private final SoftReference<ImageView> avatarViewRef;
        private final SoftReference<EditInfoView> presenterRef;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so each registration handles at most one broadcast, whether or
            // not it carries a code.
            LocalBroadcast.getInstance(PassportBridge.getContext()).unregisterReceiver(this);
            String wxCode = null;
            if (intent != null) {
                wxCode = intent.getStringExtra("code");
            }
            // A missing intent or "code" extra stops the loading bar and shows the auth failure
            // toast.
            if (wxCode != null) {
                fetchWxInfoByCode(wxCode, activityRef, avatarViewRef, nicknameInputRef, presenterRef);
            } else {
                if (activityRef.get() != null) {
                    activityRef.get().dismissLoadingBar();
                }
                PassportLog.log("EditNameIconViewHolder", "intent is null or wxCode is null");
                ToastUtils.showToast(PassportBridge.getContext(), R.string.authFailed);
            }
        }

        private WxCodeReceiver(PBActivity activity, EditText nicknameInput, ImageView avatar,
                               EditInfoView presenter) {
            activityRef = new SoftReference<>(activity);
            nicknameInputRef = new SoftReference<>(nicknameInput);
            avatarViewRef = new SoftReference<>(avatar);
            presenterRef = new SoftReference<>(presenter);
        }
    }

    /**
     * Each import method starts the fetch and then sends a pingback whose last field comes from
     * getPhotoSourceFlag.
     */
    public void importNicknameFromQq() {
        fetchQqNickname(activity, presenter);
        PingbackSender.sendPingbackFull(" ins_nick_from_qq", "Passport", "profile_edit", getPhotoSourceFlag());
    }

    public void importIconAndNickFromQq() {
        fetchQqNickAndIcon(activity, presenter);
        PingbackSender.sendPingbackFull(" ins_icon_nick_from_qq", "Passport", "profile_edit", getPhotoSourceFlag());
    }

    public void importIconFromQq() {
        fetchQqIcon(activity, presenter, avatarView);
        PingbackSender.sendPingbackFull(" ins_icon_from_qq", "Passport", "profile_edit", getPhotoSourceFlag());
    }

    /**
     * An empty path changes nothing. The stored user is saved only when a login response exists
     * and its icon differs. The isSimplified parameter shadows the field; messageHandler passes
     * false, so there the uploaded path is shown.
     */
    public void updateAvatarView(String path, boolean isSimplified) {
        if (!PBUtils.isNullOrEmpty(path)) {
            UserInfo userInfo = PassportBridge.getUserInfoCopy();
            if (userInfo.getLoginResponse() != null && !path.equals(userInfo.getLoginResponse().icon)) {
                userInfo.getLoginResponse().icon = path;
                PassportBridge.saveUser(userInfo);
            }
            if (avatarView != null) {
                // Only on PhoneEditPersonalInfoUI, a simplified call with a non-empty 3D avatar
                // URL shows that URL with GIF corners on. Every other case shows the given path
                // with corners off.
                if (fragment instanceof PhoneEditPersonalInfoUI) {
                    String avatar3dUrl = PBUtils.getAvatar3dUrl(userInfo.getLoginResponse());
                    if (isSimplified && !PBUtils.isNullOrEmpty(avatar3dUrl)) {
                        avatarView.setImageURI(Uri.parse(avatar3dUrl));
                        PBUIHelper.setGifCorners(avatarView, true);
                    } else {
                        avatarView.setImageURI(Uri.parse(path));
                        PBUIHelper.setGifCorners(avatarView, false);
                    }
                } else {
                    avatarView.setImageURI(Uri.parse(path));
                }
            }
        }
    }

    public void importNicknameFromWechat() {
        fetchWechatNickname(activity, presenter);
        PingbackSender.sendPingbackFull(" ins_nick_from_wechat", "Passport", "profile_edit", getPhotoSourceFlag());
    }

    public void importIconAndNickFromWechat() {
        fetchWechatNickAndIcon(activity, presenter);
        PingbackSender.sendPingbackFull(" ins_icon_nick_from_wechat", "Passport", "profile_edit", getPhotoSourceFlag());
    }

    public void importIconFromWechat() {
        fetchWechatIcon(activity, presenter, avatarView);
        PingbackSender.sendPingbackFull(" ins_icon_from_wechat", "Passport", "profile_edit", getPhotoSourceFlag());
    }

    @Override
    public void onResult(String imgUrl, boolean is3GifUrl) {
        if (is3GifUrl) {
            SoftReference<EditInfoCallback> callbackRef =
                    callback != null ? new SoftReference<>(callback) : null;
            updateAvatarAndView(new SoftReference<>(activity), new SoftReference<>(presenter),
                    new SoftReference<>(avatarView), callbackRef, imgUrl, null, "");
        } else {
            uploadLocalIcon(imgUrl);
        }
    }

    @Override
    public void onTypeChanged(IAvatarContract$Type type) {
        if (type == IAvatarContract$Type.TYPE_QQ) {
            importIconFromQq();
        } else if (type == IAvatarContract$Type.TYPE_WX) {
            importIconFromWechat();
        } else if (type == IAvatarContract$Type.TYPE_CAMERA) {
            openCamera();
        } else if (type == IAvatarContract$Type.TYPE_ALBUM) {
            pickAlbumImage();
        }
    }

    /**
     * Nickname editing uses the full, non-simplified mode.
     */
    public void initNicknameEditMode(){
        setEditMode(false);
    }

    /**
     * Outside simplified mode the avatar is reset to the default drawable until a real icon is
     * loaded. Each call adds another NicknameWatcher, and the cursor is placed after the existing
     * text.
     */
    public void setEditMode(boolean simplified) {
        isSimplified = simplified;
        if (avatarView != null && !simplified) {
            avatarView.setImageResource(R.drawable.defaultAvatar);
        }

        if (nicknameInput != null) {
            nicknameInput.addTextChangedListener(new NicknameWatcher());
            nicknameInput.setInputType(1);
            nicknameInput.setSelection(nicknameInput.getText().length());
        }
    }

    /**
     * Forwards nickname edits to the presenter as they are typed, subject to the length check
     * inside.
     */
    private class NicknameWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (nicknameInput == null) {
                return;
            }
            String input = nicknameInput.getText().toString();
            // Over 32 characters, as counted by StringUtils.getTextLength, only a toast is shown and the
            // presenter is not told about the text. For example, with a 33-character input the
            // last valid value stays with the presenter.
            if (StringUtils.getTextLength(input) > 32) {
                ToastUtils.showToast(activity, R.string.nicknameTooLong);
            } else {
                presenter.onTextChanged2(input);
            }
        }
    }

    private void pickAlbumImage() {
        // Unlike openCamera, no permission is requested before the album is opened.
        if (PassportBridge.getConfigApi().getSession().isLoginEnabled()) {
            PingbackSender.sendPingbackFull("psprt_album", "", "profile_edit", getPhotoSourceFlag());
        }
        launchImageSource(1);
    }

    /**
     * Pingback field: "0" while the icon is marked hidden in prefs, "1" otherwise.
     */
    private String getPhotoSourceFlag() {
        return PassportPrefs.isIconHidden()? "0": "1";
    }

    /**
     * The WeChat code path calls fetchThirdPartyInfo with type 29 and an empty uid and token. Type
     * 29 is also the only type whose icon is re-uploaded from its URL there.
     */
    private static void fetchWxInfoByCode(String wxCode, SoftReference<PBActivity> activityRef,
                                          SoftReference<ImageView> avatarViewRef, SoftReference<EditText> nicknameInputRef,
                                          SoftReference<EditInfoView> controllerRef) {
        int mode = 29;
        fetchThirdPartyInfo(activityRef, mode, "", "", wxCode, avatarViewRef, nicknameInputRef, controllerRef);
    }

    /**
     * A failed icon change shows a toast and skips the nickname. On success, a ResultCallback
     * presenter gets onResult(iconUrl), and any other presenter gets onErrorMessage(iconUrl). The
     * icon is then marked visible and the profile updated.
     */
    private static void updateAvatarIcon(final SoftReference<PBActivity> activityRef, final SoftReference<EditInfoView> controllerRef,
                                         final String iconUrl, final String nick) {
        PassportExtraApi.modify_icon(iconUrl, new Callback2<Void>() {

            @Override
            public void onFailed(Object data) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingBar();
                }
                ToastUtils.showToast(PassportBridge.getContext(), R.string.iconUploadFailed);
            }

            @Override
            public void onSuccess(Void result) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingBar();
                }
                if (controllerRef != null && controllerRef.get() != null && controllerRef.get() instanceof ResultCallback) {
                    ((ResultCallback) controllerRef.get()).onResult(iconUrl);
                } else if (controllerRef != null && controllerRef.get() != null) {
                    controllerRef.get().onErrorMessage(iconUrl);
                }
                PassportPrefs.setIconHidden(false);
                setProfileUpdated(true);
                UserInfo userInfo = PassportBridge.getUserInfoCopy();
                // Compares against the current user but edits and saves a copy, so an unchanged
                // icon causes no save.
                if (!iconUrl.equals(PassportBridge.getCurrentUser().getLoginResponse().icon)) {
                    userInfo.getLoginResponse().icon = iconUrl;
                    PassportBridge.saveUser(userInfo);
                }
                // A non-empty photoUrl makes updateNickname route its nickname errors to the
                // presenter instead of toasts.
                updateNickname(activityRef, controllerRef, nick, iconUrl);
            }
        });
    }

    /**
     * Sets a remote icon URL and then updates the local user, the image view, the presenter and,
     * when given, the nickname field. The nickname is only written into the EditText here and is
     * not sent to the server.
     */
    private static void updateAvatarAndView(final SoftReference<PBActivity> activityRef, final SoftReference<EditInfoView> presenterRef,
                                            final SoftReference<ImageView> avatarViewRef, final SoftReference<EditInfoCallback> callbackRef,
                                            final String iconUrl, final SoftReference<EditText> nickNameRef, final String nickName) {
        PassportExtraApi.modify_icon(iconUrl, new Callback2<Void>() {

            @Override
            public void onFailed(Object data) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingBar();
                }

                // With a selector callback the failure goes to onError("") with no toast. Without
                // one, a toast is shown and the nickname field is still filled.
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onError("");
                } else {
                    ToastUtils.showToast(PassportBridge.getContext(), R.string.iconUploadFailed);
                    //如果nickname有就用edittext渲染上去的
                    if (nickNameRef != null) {
                        setEditTextIfNotEmpty(nickNameRef.get(), nickName);
                    }
                }

            }

            @Override
            public void onSuccess(Void data) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingBar();
                }
                PassportPrefs.setIconHidden(false);
                setProfileUpdated(true);
                UserInfo userInfo = PassportBridge.getUserInfoCopy();
                // The selector is closed through onCancel before the stored user and views are
                // updated.
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onCancel();
                }
                if (!iconUrl.equals(PassportBridge.getCurrentUser().getLoginResponse().icon)) {
                    userInfo.getLoginResponse().icon = iconUrl;
                    PassportBridge.saveUser(userInfo);
                }
                if (avatarViewRef != null && avatarViewRef.get() != null) {
                    avatarViewRef.get().setImageURI(Uri.parse(iconUrl));
                    // GIF corners are turned off only when the presenter is a
                    // PhoneEditPersonalInfoUI and the view is a PDV.
                    if (presenterRef != null && presenterRef.get() instanceof PhoneEditPersonalInfoUI && avatarViewRef.get() instanceof PDV) {
                        PBUIHelper.setGifCorners((PDV) avatarViewRef.get(), false);
                    }

                }
                if (presenterRef != null && presenterRef.get() != null) {
                    presenterRef.get().onUploadSuccess(iconUrl);
                }
                if (nickNameRef != null) {
                    setEditTextIfNotEmpty(nickNameRef.get(), nickName);
                }
            }
        });
    }

    /**
     * Sends only the nickname; the other fields are passed as empty strings. An empty photoUrl
     * means a nickname-only flow, so errors are shown to the user. A non-empty photoUrl means the
     * icon was already saved, so most errors are handed to the presenter.
     */
    private static void updateNickname(final SoftReference<PBActivity> activityRef, final SoftReference<EditInfoView> controllerRef,
                                       final String nick, final String photoUrl) {
        PassportExtraApi.updatePersonalInfoNew(nick, "", "", "", "", "",
                new Callback2<String>() {
                    @Override
                    public void onFailed(Object data) {
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().dismissLoadingBar();
                        }
                        if (PBUtils.isNullOrEmpty(photoUrl)) {
                            if (activityRef != null) {
                                ToastUtils.showToast(activityRef.get(), R.string.requestFailed);
                            } else {
                                ToastUtils.showToast(PassportBridge.getContext(), R.string.requestFailed);
                            }
                        } else {
                            notifyPresenter(photoUrl, nick);
                        }

                    }

                    // The photoUrl argument is not used. A ResultCallback presenter receives
                    // onError(nick); any other presenter gets the name through onTextChanged2.
                    private void notifyPresenter(String photoUrl, String nick) {
                        if (controllerRef.get() != null && controllerRef.get() instanceof ResultCallback) {
                            ((ResultCallback) controllerRef.get()).onError(nick);
                        } else if (controllerRef.get() != null) {
                            controllerRef.get().onTextChanged2(nick);
                        }
                    }


                    @Override
                    public void onSuccess(String data) {
                        if (activityRef.get() != null) {
                            activityRef.get().dismissLoadingBar();
                        }
                        // Only the exact reply "success" saves the new name locally, marks the
                        // nickname visible and reports "nickName" to the presenter.
                        if (!TextUtils.isEmpty(data) && "success".equals(data)) {
                            UserInfo userInfo = PassportBridge.getUserInfoCopy();
                            userInfo.getLoginResponse().uname = nick;
                            PassportBridge.saveUser(userInfo);
                            PassportPrefs.setNickHidden(false);
                            ToastUtils.showToast(activityRef.get(), R.string.nicknameUpdated);
                            if (controllerRef != null && controllerRef.get() != null) {
                                controllerRef.get().onUploadSuccess("nickName");
                            }
                        } else if ("P00600".equals(data)) {
                            // For this reply the cached account name, when present, replaces the
                            // requested nickname as the name given to the presenter. For example,
                            // with a cached "a" and a requested "b", the presenter gets "a".
                            String targetName = nick;
                            if (!PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getCachedUname())) {
                                targetName = AccountInfoHolder.getInstance().getCachedUname();
                            }
                            if (!PBUtils.isNullOrEmpty(photoUrl)) {
                                notifyPresenter(photoUrl, targetName);
                            } else {
                                if (controllerRef != null && controllerRef.get() != null && controllerRef.get() instanceof ResultCallback) {
                                    ((ResultCallback) controllerRef.get()).onError(targetName);
                                } else if (controllerRef != null && controllerRef.get() != null) {
                                    controllerRef.get().onTextChanged2(targetName);
                                }
                            }
                        } else if (data != null && data.startsWith("P00181")) {
                            if (PBUtils.isNullOrEmpty(photoUrl)) {
                                // Same '#' handling as messageHandler: "P00181#abc" shows "abc".
                                // The dialog is shown only in nickname-only flows.
                                int index = data.indexOf('#');
                                PassportDialogs.showErrorMessage(activityRef.get(),
                                        data.substring(index + 1), null);
                            } else {
                                notifyPresenter(photoUrl, nick);
                            }
                        } else {
                            // Any other reply is shown verbatim, or the generic nickname failure
                            // is shown when the reply is empty.
                            if (PBUtils.isNullOrEmpty(photoUrl)) {
                                if (TextUtils.isEmpty(data)) {
                                    ToastUtils.showToast(activityRef.get(), R.string.nicknameUpdateFailed);
                                } else {
                                    ToastUtils.showToastMessage(activityRef.get(), data);
                                }
                            } else {
                                notifyPresenter(photoUrl, nick);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches third-party profile info by type. The WeChat path supplies a code, while
     * TokenLoginCallback supplies type 4 with a uid and token. A loading bar is shown when the
     * activity is still present.
     */
    private static void fetchThirdPartyInfo(final SoftReference<PBActivity> activityRef, final int type,
                                            String uid, String token, final String wxCode, final SoftReference<ImageView> avatarViewRef,
                                            final SoftReference<EditText> nicknameInputRef, final SoftReference<EditInfoView> controllerRef) {
        if (activityRef.get() != null) {
            activityRef.get().showLoginLoadingBar(activityRef.get().getString(R.string.loading));
        }
        PassportExtraApi.thirdExtInfo(type, uid, token, wxCode, new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                final PBActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                activity.dismissLoadingBar();
                if (data instanceof String) {
                    ToastUtils.showToastMessage(activity, (String) data);
                } else {
                    ToastUtils.showToast(activity, R.string.requestFailed);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                // A null result is treated as a failure, which shows the generic request failure
                // toast.
                if (result == null) {
                    onFailed(null);
                    return;
                }
                // optString yields "" for missing keys, so the checks below see empty strings
                // rather than null.
                String iconUrl = result.optString("icon");
                final String nickname = result.optString("nickname");
                // Only type 29 with a non-empty icon re-uploads the image. On upload failure the
                // original URL is used; an empty upload result becomes "" and ends in the failure
                // toast.
                if (type != 29 || PBUtils.isNullOrEmpty(iconUrl)) {
                    applyIconAndNick(iconUrl, nickname);
                } else {
                    EditInfoUtils.uploadImageFromUrl(PassportBridge.getContext(), iconUrl, new Callback2<String>() {
                        @Override
                        public void onFailed(Object data) {
                            applyIconAndNick(iconUrl, nickname);
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (PBUtils.isNullOrEmpty(result)) {
                                result = "";
                            }
                            applyIconAndNick(result, nickname);
                        }
                    });
                }
            }

            // A non-empty icon is set through modify_icon, which then fills the nickname field.
            // Without an icon, loading stops, a failure toast is shown and the nickname field is
            // still filled.
            private void applyIconAndNick(String iconUrl, final String nickname) {
                PassportLog.logInfo("EditNameIconViewHolder", "icon is + " + iconUrl + " , nickname is " + nickname);
                if (!PBUtils.isNullOrEmpty(iconUrl)) {
                    updateAvatarAndView(activityRef, controllerRef, avatarViewRef, null, iconUrl, nicknameInputRef, nickname);
                } else {
                    if (activityRef.get() != null) {
                        activityRef.get().dismissLoadingBar();
                    }
                    ToastUtils.showToast(PassportBridge.getContext(), R.string.iconUploadFailed);
                    setEditTextIfNotEmpty(nicknameInputRef.get(), nickname);
                }
            }
        });
    }

    /**
     * Does nothing when the activity reference has been cleared.
     */
    private static void dismissLoadingAndToast(PBActivity pbActivity) {
        if (pbActivity != null) {
            pbActivity.dismissLoadingBar();
            ToastUtils.showToast(pbActivity, R.string.iconUploadFailed);
        }
    }

    /**
     * Leaves the field untouched for empty text or a cleared view, and puts the cursor after the
     * new text.
     */
    private static void setEditTextIfNotEmpty(EditText editText, String text) {
        if (!PBUtils.isNullOrEmpty(text) && editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Receives QQ auth data and exchanges its uid and access_token for profile info through
     * fetchThirdPartyInfo with type 4.
     */
    private static class TokenLoginCallback extends Callback<String> {

        SoftReference<PBActivity> activityRef;
        SoftReference<EditText> nicknameInputRef;
        SoftReference<ImageView> avatarViewRef;
        SoftReference<EditInfoView> controllerRef;

        TokenLoginCallback(PBActivity activity, EditText nicknameInput, ImageView avatar,
                           EditInfoView presenter) {
            activityRef = new SoftReference<>(activity);
            nicknameInputRef = new SoftReference<>(nicknameInput);
            avatarViewRef = new SoftReference<>(avatar);
            controllerRef = new SoftReference<>(presenter);
        }

        @Override
        public void onFail(Object data) {
            if (activityRef.get() != null) {
                PBActivity pbActivity = activityRef.get();
                pbActivity.dismissLoadingBar();
                ToastUtils.showToast(pbActivity, R.string.authFailed);
            }
        }

        @Override
        public void onSuccess(String data) {
            // Empty auth data is treated as an auth failure.
            if (PBUtils.isNullOrEmpty(data)) {
                onFail(null);
            } else {
                if (activityRef.get() != null) {
                    // The loading bar is dismissed here, and fetchThirdPartyInfo shows it again
                    // with the loading text. A JSON error goes to onFail, which dismisses it and
                    // shows the auth failure toast.
                    activityRef.get().dismissLoadingBar();
                }
                int mode = 4;
                try {
                    JSONObject json = new JSONObject(data);
                    String uid = JsonUtils.getJsonString(json, "uid");
                    String token = JsonUtils.getJsonString(json, "access_token");
                    fetchThirdPartyInfo(activityRef, mode, uid, token, "", avatarViewRef,
                            nicknameInputRef, controllerRef);
                } catch (JSONException e) {
                    ExceptionLogger.logException(e);
                    onFail(null);
                }
            }
        }
    }

    /**
     * The loading bar stays up until TokenLoginCallback handles the auth result.
     */
    public void loginWithQq() {
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).obtainQqAuthInfo(new TokenLoginCallback(activity, nicknameInput,
                avatarView, presenter));
    }
    /**登陆微信**/
    public void loginWithWechat() {
        // WeChat login is refused with a toast unless the flag checked by isFlagEnabledInSp is on.
        if (!PBUtils.isFlagEnabledInSp(activity)) {
            ToastUtils.showToast(activity, R.string.wechatUnavailable);
            return;
        }
        if (wxReceiver == null) {
            wxReceiver = new WxCodeReceiver(activity, nicknameInput, avatarView, presenter);
        }
        // The receiver is registered before authFromWechat starts, so the code broadcast for this
        // attempt is not missed.
        IntentFilter wxFilter = new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE");
        LocalBroadcast.getInstance(PassportBridge.getContext()).registerReceiver(wxReceiver, wxFilter);
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        PassportHelper.authFromWechat();
    }

    public void clearEditTempFiles() {
        // Skipped after saveInstanceState has turned shouldClearTemp off; otherwise the
        // "EditPersonalTemp" files are deleted.
        if (shouldClearTemp) {
            EditInfoUtils.clearTempFile(this.activity, "EditPersonalTemp");
        }
    }
}
