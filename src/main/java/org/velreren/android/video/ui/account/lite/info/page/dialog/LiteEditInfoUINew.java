/*
 * Runs a half-screen dialog where the user sets a nickname and an avatar, either by picking a
 * photo elsewhere or by importing both from a QQ or WeChat account. An import fills the nickname
 * field, downloads the remote picture to a temp file and hands it to an upload thread, whose
 * result reaches uploadQQImgHandler on the main thread. A successful upload updates the stored
 * user icon and sets mIconSaved, which together with a non-empty nickname enables the save button.
 * Saving sends the nickname to the server and, on success, moves on to the next missing profile
 * page or finishes the activity.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.baselib.utils.calc.BitmapUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.EditNicknameViewHolder;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.imageloader.AbstractImageLoader;

/**
 * Implements IEditInfoUI so the nickname view holder can call back with text changes and loading
 * state; the avatar URL and mIconSaved survive recreation through the saved state bundle.
 */
public class LiteEditInfoUINew extends LiteBaseFragment implements IEditInfoUI {
    public static final String TAG = "LiteEditInfoUINew";
    public static final String NAME_SAVED = "name_saved";
    public static final String ICON_SAVED = "icon_saved";
    /**
     * Bundle key used both for the creation argument and for the saved instance state, so either
     * path restores mAvatarUrl.
     */
    private static final String KEY_URL = "lite_key_url";

    private TextView mTitleTex;
    private ImageView mCloseImg;
    PDraweeView mAvatarImg;
    protected View mSaveTex;
    EditNicknameViewHolder viewHolder;

    /**
     * Local paths of the downloaded QQ and WeChat avatars, filled only once a download succeeds
     * and passed on to the upload thread.
     */
    String mQQImgPath;
    String mWxImgPath;
    /**
     * Base names for the temp image files; onDestroyView clears the QQ one.
     */
    String tempFileName = "qqImgTemp";
    String tempFileName_wx = "wxImgTemp";
    String mAvatarUrl;
    /**
     * True once the dialog has an avatar, either passed in as a URL or uploaded here; the save
     * button stays disabled while it is false.
     */
    boolean mIconSaved;
    protected View mContentView;
    /**
     * Created lazily on the first WeChat import so that repeated taps register only one receiver.
     */
    private GetWxCodeReceiver mReceiver;

    /**
     * Builds the fragment through newInstance so the avatar URL is carried in its arguments, then
     * shows it under TAG.
     */
    public static void show(FragmentActivity activity, @Nullable String avatarUrl) {
        LiteEditInfoUINew uiNew = LiteEditInfoUINew.newInstance(avatarUrl);
        uiNew.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Storing the URL in arguments rather than a field lets the framework recreate the fragment
     * with the same value.
     */
    public static LiteEditInfoUINew newInstance(String avatarUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, avatarUrl);
        LiteEditInfoUINew ui = new LiteEditInfoUINew();
        ui.setArguments(bundle);
        return ui;
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_name_and_avater, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the URL comes from the arguments; on recreation both the URL and the
        // saved-icon flag come from the saved bundle, which holds the latest uploaded icon.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mAvatarUrl = bundle.getString(KEY_URL);
            }
        } else {
            mAvatarUrl = savedInstanceState.getString(KEY_URL);
            mIconSaved = savedInstanceState.getBoolean(ICON_SAVED);
        }
    }

    /**
     * Pairs with onCreate: whatever is written here is what the recreated fragment reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_URL, mAvatarUrl);
        outState.putBoolean(ICON_SAVED, mIconSaved);
    }

    @Override
    protected void onKeybordShow() {

    }

    @Override
    protected void onKeybordHidden() {

    }

    /**
     * Inflates the layout, wires every control and hides the import buttons that cannot work on
     * this device, then wraps the view in the base class dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();

        mTitleTex = mContentView.findViewById(R.id.psdk_half_info_title);
        // An optional title passed in the host activity's intent replaces the layout's default
        // title.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }

        mCloseImg = mContentView.findViewById(R.id.psdk_half_info_close);
        mAvatarImg = mContentView.findViewById(R.id.psdk_half_info_avatar);
        mSaveTex = mContentView.findViewById(R.id.psdk_half_info_save);
        mContentView.findViewById(R.id.psdk_half_info_nickanme).setVisibility(View.INVISIBLE);

        mSaveTex.setOnClickListener(btClickListener);
        // Starts disabled; unfreezeSaveButton enables it once an icon is saved and the nickname
        // field is non-empty.
        mSaveTex.setEnabled(false);

        viewHolder = new EditNicknameViewHolder(mActivity, this);
        // A non-empty incoming URL counts as an already saved icon, so only a nickname is still
        // needed to enable saving.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            mIconSaved = true;
            mAvatarImg.setImageURI(Uri.parse(mAvatarUrl));
        } else {
            mAvatarImg.setImageResource(R.drawable.psdk_half_info_upload_img);
        }
        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes before the photo picker opens, so coming back means showing a
                // new dialog rather than resuming this one.
                dismiss();
                LitePhotoSelectUIWithoutUpload.show(mActivity, LitePhotoSelectUIWithoutUpload.FROM_NICKNAME_ICON);
            }
        });

        viewHolder.mNumCountTex = mContentView.findViewById(R.id.psdk_half_info_edit_count);
        viewHolder.mDelImg = mContentView.findViewById(R.id.psdk_half_info_edit_delete);
        viewHolder.mErrorTex = mContentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        viewHolder.mNicknameEdit = mContentView.findViewById(R.id.psdk_half_info_edit_name);
        // The view holder gets its widgets assigned before initView, which relies on them being
        // set.
        viewHolder.initView();
        viewHolder.mNicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_nkname", getRpage());
            }
        });
        viewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.mNicknameEdit.setText("");
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                onCancelAction();
            }
        });

        // The QQ import button is wired only when the QQ SDK is usable; otherwise it is removed
        // from the layout with GONE.
        if (Passport.client().sdkLogin().isQQSdkEnable(mActivity)) {
            mContentView.findViewById(R.id.psdk_half_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.clickL("psprt_nkic_qq", getRpage());
                    onClickImportQQ();
                }
            });
        } else {
            mContentView.findViewById(R.id.psdk_half_qq).setVisibility(View.GONE);
        }

        boolean wexEnable = Passport.client().sdkLogin().isWxLoginEnable();
        String weixinAppid = Passport.client().sdkLogin().getWeixinAppid();
        // The WeChat API instance is created and registered with the configured app id before it
        // is asked whether the WeChat app is installed.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, weixinAppid, true);
        wxapi.registerApp(weixinAppid);
        // WeChat import is offered only when the app is installed and WeChat login is enabled;
        // either failing hides the button.
        if (!wxapi.isWXAppInstalled() || !wexEnable) {
            mContentView.findViewById(R.id.psdk_half_wx).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.psdk_half_wx).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.psdk_half_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickImportWX();
                }
            });
        }

        PViewConfig.apply(mContentView);
        onCreateDialogEx();
        return createDialog(mContentView);
    }

    /**
     * Receives the WeChat authorization code by local broadcast after the user returns from
     * WeChat.
     */
    private class GetWxCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing intent or a missing code extra both fall through to the same log line and
            // error toast.
            if (intent != null) {
                String wxCode = intent.getStringExtra("code");
                if (wxCode != null) {
                    getWxInfoByCode(wxCode);
                    return;
                }
            }

            PassportLog.d(TAG, "intent is null or wxCode is null");
            Passport.basecore().toast(mActivity, R.string.psdk_auth_err);
        }
    }

    /**
     * 进行微信第三方授权
     */
    final void onClickImportWX() {
        // With no available network the user only sees a toast and no WeChat authorization is
        // started.
        if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
            Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
        } else {
            // Tells the login flow which kind of WeChat call is in progress before WeChat is
            // opened, so the returned code is routed as a broadcast.
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));
            PassportHelper.authFromWechat();
            //通过广播返回wxCode
            if (mReceiver == null) {
                mReceiver = new GetWxCodeReceiver();

                LocalBroadcastManager.getInstance(Passport.getApplicationContext()).registerReceiver(mReceiver,
                        new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
            }
        }
    }

    /**
     * Exchanges the WeChat code for profile data, showing a loading bar for the request.
     */
    private void getWxInfoByCode(String wxCode) {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        ThirdpartyApi.getWxInfoBySdkCode(wxCode, new ICallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                // The loading bar is dismissed here and shown again by
                // updateIconAndNickNameWithWxInfo for the upload stage.
                mActivity.dismissLoadingBar();

                // A null result is handled exactly like a failed request.
                if (result != null) {
                    String icon = result.get("icon");
                    String nickname = result.get("nickname");
                    updateIconAndNickNameWithWxInfo(icon, nickname);
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Object obj) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * 使用微信账号的昵称更新界面，并上传微信头像
     */
    final void updateIconAndNickNameWithWxInfo(String icon, String nickname) {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        // The cursor is placed after the imported nickname so further typing appends to it.
        viewHolder.mNicknameEdit.setText(nickname);
        viewHolder.mNicknameEdit.setSelection(viewHolder.mNicknameEdit.length());

        // Downloads the WeChat picture as a bitmap; the loading bar stays up until
        // uploadQQImgHandler or the error branch dismisses it.
        Passport.basecore().getBitmapRawData(mActivity, icon, true, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                mWxImgPath = EditInfoUtils.obtainImageSavePath(mActivity, tempFileName_wx);
                BitmapUtils.saveBitmap(mWxImgPath, bitmap);
                // The upload starts only when a save path was obtained; the WeChat result uses the
                // same handler as the QQ import.
                if (!PsdkUtils.isEmpty(mWxImgPath)) {
                    AvatarUploadThread uploadThread = new AvatarUploadThread();
                    uploadThread.setHandler(uploadQQImgHandler);
                    uploadThread.send(mWxImgPath, PassportUtil.getAuthcookie());
                }
            }

            @Override
            public void onErrorResponse(int p) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Shows the loading bar and asks the QQ SDK for the user's profile; everything after that
     * happens in GetQQInfoCallback.
     */
    final void onClickImportQQ() {
        showLoading();
        Passport.client().sdkLogin().getQQUserInfo(new GetQQInfoCallback(this));
    }

    /**
     * Static class with a weak reference, so a slow QQ reply does not keep a closed dialog in
     * memory; once the fragment is collected the reply is ignored.
     */
    static class GetQQInfoCallback implements ICallback<Bundle> {
        private WeakReference<LiteEditInfoUINew> ref;

        public GetQQInfoCallback(LiteEditInfoUINew uiNew) {
            ref = new WeakReference<>(uiNew);
        }

        @Override
        public void onSuccess(Bundle result) {
            // Both callbacks re-read the reference and do nothing when the fragment is gone.
            final LiteEditInfoUINew uiNew = ref.get();
            if (uiNew != null) {
                // A null bundle means no profile data came back, so loading is cleared and an
                // authorization error is shown.
                if (result == null) {
                    uiNew.dismissLoading();
                    Passport.basecore().toast(uiNew.mActivity, R.string.psdk_auth_err);
                } else {
                    String nickname = result.getString("nickname");
                    String figureurl_qq_2 = result.getString("figureurl_qq_2");
                    uiNew.viewHolder.mNicknameEdit.setText(nickname);
                    uiNew.viewHolder.mNicknameEdit.setSelection(uiNew.viewHolder.mNicknameEdit.length());
                    // Reads the QQ picture URL from the figureurl_qq_2 key, then follows the same
                    // download, save and upload path as the WeChat import.
                    Passport.basecore().getBitmapRawData(uiNew.mActivity, figureurl_qq_2, true, new AbstractImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccessResponse(Bitmap bitmap, String s) {
                            uiNew.mQQImgPath = EditInfoUtils.obtainImageSavePath(uiNew.mActivity, uiNew.tempFileName);
                            BitmapUtils.saveBitmap(uiNew.mQQImgPath, bitmap);
                            if (!PsdkUtils.isEmpty(uiNew.mQQImgPath)) {
                                AvatarUploadThread uploadThread = new AvatarUploadThread();
                                uploadThread.setHandler(uiNew.uploadQQImgHandler);
                                uploadThread.send(uiNew.mQQImgPath, PassportUtil.getAuthcookie());
                            }
                        }

                        @Override
                        public void onErrorResponse(int p) {
                            // A failed picture download keeps the imported nickname but reports an
                            // authorization error.
                            uiNew.dismissLoading();
                            Passport.basecore().toast(uiNew.mActivity, R.string.psdk_auth_err);
                        }
                    });
                }
            }
        }

        /**
         * On failure the loading bar is cleared without a toast.
         */
        @Override
        public void onFailed(Object error) {
            LiteEditInfoUINew uiNew = ref.get();
            if (uiNew != null) {
                uiNew.dismissLoading();
            }
        }
    }

    /**
     * Bound to the main looper so the upload thread's result can touch views; the handler treats
     * what 1 as success with the new icon URL in obj and what 2 as failure.
     */
    Handler uploadQQImgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after the fragment has lost its activity are dropped.
            if (mActivity != null) {
                switch (msg.what) {
                    case 1:
                        dismissLoading();
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
                        PassportSpUtils.setNeedIcon(false);
                        // The cloned user info is updated and stored back, so the new icon is kept
                        // even when the login response is missing and only the dialog's image
                        // changes.
                        String icon = (String) msg.obj;
                        UserInfo userInfo = Passport.cloneUserInfo();
                        if (userInfo.getLoginResponse() != null) {
                            userInfo.getLoginResponse().icon = icon;
                        }
                        Passport.setCurrentUser(userInfo);
                        mAvatarImg.setImageURI(Uri.parse(icon));
                        mAvatarUrl = icon;

                        // Marking the icon saved and then re-checking the button lets a nickname
                        // that is already typed enable saving straight away.
                        mIconSaved = true;
                        unfreezeSaveButton();
                        break;
                    case 2:
                        dismissLoading();
                        // A failure string starting with P00181 shows a confirm dialog with the
                        // text after the first '#', for example "P00181#text" shows "text"; with
                        // no '#', indexOf returns -1 and the whole string is shown.
                        if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                            String alertMessage = (String) msg.obj;
                            int index = alertMessage.indexOf("#");
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity,
                                    alertMessage.substring(index + 1),
                                    null);
                        } else {
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Validates the nickname length and sends it to the server; the other profile fields are
     * passed as empty strings.
     */
    private View.OnClickListener btClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PassportPingback.clickL("psprt_nkic_ok", getRpage());

            boolean isSafe = true;
            final String nickname = viewHolder.mNicknameEdit.getText().toString();
            int length = nickname.length();
            // Only nicknames of 4 to 30 characters are sent, so "abc" with 3 characters only
            // produces a toast.
            if (length < 4 || length > 30) {
                isSafe = false;
                Passport.basecore().toast(mActivity, R.string.psdk_half_info_nickname_must_be_legal);
            }

            if (isSafe) {
                showLoading();
                // showLoading makes the save view unclickable until dismissLoading restores it,
                // which blocks duplicate requests.
                PassportExtraApi.updatePersonalInfoNew(nickname, "", "", "", "", "",
                        new ICallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Replies that arrive after the fragment is detached are ignored,
                                // since they would touch views and the activity.
                                if (isAdded()) {
                                    dismissLoading();
                                    // Any result other than "success" is sorted by its code. A
                                    // null result is reported as a save failure.
                                    if (!TextUtils.isEmpty(result) && result.equals("success")) {
                                        // Marks the name saved so that closing afterwards finishes
                                        // the activity instead of returning to the default info
                                        // page.
                                        viewHolder.setNameSaved(true);
                                        UserInfo mCurrentUser = Passport.cloneUserInfo();
                                        mCurrentUser.getLoginResponse().uname = nickname;
                                        Passport.setCurrentUser(mCurrentUser);
                                        Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                                        jumpToNextPage();
                                    } else if (result != null && result.startsWith("P00181")) {
                                        int index = result.indexOf("#");
                                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity,
                                                result.substring(index + 1),
                                                null);
                                    } else if ("P00600".equals(result)) {
                                        viewHolder.mErrorTex.setVisibility(View.VISIBLE);
                                    } else if (TextUtils.isEmpty(result)) {
                                        Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                                    } else {
                                        // Any other non-empty reply is shown to the user as it
                                        // stands.
                                        Passport.basecore().toast(mActivity, result);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object obj) {
                                if (isAdded()) {
                                    dismissLoading();
                                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                                }
                            }
                        });
            }
        }
    };

    /**
     * Shows the next info page still needed, or finishes
     */
    final void jumpToNextPage() {
        // The nickname flag is cleared first, so later checks no longer ask for it; then the first
        // matching case wins: the paopao guide ends with a callback, otherwise the gender page,
        // then the birthday page, otherwise the activity finishes.
        PassportSpUtils.setNeedNickname(false);
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            finishActivityAndCallback();
        } else if (PassportSpUtils.isNeedGender()) {
            dismiss();
            LiteGenderUI.show(mActivity);
        } else if (PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show(mActivity);
        } else {
            finishActivity();
        }
    }

    protected void onCreateDialogEx() {
        PassportPingback.showL(getRpage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the QQ temp image is cleared here; the receiver is unregistered and the field reset
        // so a later WeChat import registers it again.
        EditInfoUtils.clearTempFile(mActivity, tempFileName);
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    @Override
    public void showLoading() {
        // Marks the save view unclickable while a request or upload runs.
        mSaveTex.setClickable(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        // Setting the click listener again makes the view clickable once more, undoing
        // showLoading.
        mSaveTex.setOnClickListener(btClickListener);
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        onCancelAction();
    }


    /**
     * Back and the close button share this path: with a saved name the activity finishes;
     * otherwise the default info page is shown with the current avatar URL, so an uploaded icon
     * carries over.
     */
    final void onCancelAction() {
        hideKeyboard(viewHolder.mNicknameEdit);
        if (viewHolder.isNameSaved()) {
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultUI.show(mActivity, 200, mAvatarUrl);
        }
    }

    @Override
    public void unfreezeSaveButton() {
        // Both conditions are required: a saved icon and a non-empty nickname; for example a typed
        // nickname with no avatar keeps the button disabled.
        mSaveTex.setEnabled(mIconSaved && !TextUtils.isEmpty(viewHolder.mNicknameEdit.getText().toString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected String getRpage() {
        return "psprt_embed_nkic";
    }

    protected Fragment getFragment() {
        return LiteEditInfoUINew.this;
    }

    @Override
    public void onResultNotOK() {

    }

    @Override
    public void onUploadSuccess(String iconUrl) {
        // This callback only clears the flag that asks for an icon; the dialog's image and
        // mIconSaved change only through uploadQQImgHandler.
        PassportSpUtils.setNeedIcon(false);
    }

    @Override
    public void onTextChanged(String content) {
        // Every nickname edit re-checks whether saving is allowed.
        unfreezeSaveButton();
    }
}
