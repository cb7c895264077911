/*
 * A dialog fragment that lets the current user change their nickname and avatar, or import both
 * from QQ. onCreateDialog inflates the layout, gives the avatar and nickname widgets to an
 * EditNameIconViewHolder, and wires the click handlers. The save button starts disabled and is
 * enabled by unfreezeSaveButton. Saving checks the nickname length, sends it through
 * PassportExtraApi.updatePersonalInfo and, on success, updates the cached user and finishes the
 * host. QQ import goes through GetQQInfoCallback: it downloads the avatar, saves it to a temp file
 * and uploads it with AvatarUploadThread, and the result comes back through uploadQQImgHandler.
 * showLoading and dismissLoading bracket each of these network steps.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.EditNameIconViewHolder;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import com.velreren.baselib.utils.calc.BitmapUtils;

public class LiteEditInfoUI extends LiteBaseFragment implements IEditInfoUI {
    protected View mView;
    /** 编辑框相关 */
    EditNameIconViewHolder viewHolder;
    /** 保存按钮的布局 */
    protected View rl_btl;
    /** 用户QQ头像的本地路径 */
    String mQQImgPath;
    /** 头像临时文件的文件名 */
    String tempFileName = "qqImgTemp";

    /**
     * Shows the dialog through the activity's support fragment manager, tagged with the simple
     * class name.
     */
    public static void show(FragmentActivity activity) {
        LiteEditInfoUI ui = new LiteEditInfoUI();
        ui.show(activity.getSupportFragmentManager(), LiteEditInfoUI.class.getSimpleName());
    }

    /**
     * Subclasses may supply another layout. It must contain iv_avatar, et_nickname, rl_btl,
     * iv_close and rl_importqq, because onCreateDialog looks up each of these ids.
     */
    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_edit_info, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mView = getContentView();

        // The holder is built first, and its two widget fields are assigned before initView runs,
        // so they are in place when it is called.
        viewHolder = new EditNameIconViewHolder(mActivity, this, this, mView, savedInstanceState);
        viewHolder.iv_avatar = (PDraweeView) mView.findViewById(R.id.iv_avatar);
        viewHolder.et_nickname = (EditText) mView.findViewById(R.id.et_nickname);
        viewHolder.initView();

        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_icon", getRpage());
                viewHolder.onClickAvatar();
            }
        });
        viewHolder.et_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_nkname", getRpage());
            }
        });

        rl_btl = mView.findViewById(R.id.rl_btl);
        rl_btl.setOnClickListener(btClickListener);
        // The save button stays disabled until unfreezeSaveButton sees a saved icon and a
        // non-blank nickname.
        rl_btl.setEnabled(false);

        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                hideKeyboard(viewHolder.et_nickname);
                mActivity.finish();
            }
        });

        // When the QQ SDK is not enabled, the import row is hidden and never gets a listener.
        if (Passport.client().sdkLogin().isQQSdkEnable(mActivity)) {
            mView.findViewById(R.id.rl_importqq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.clickL("psprt_nkic_qq", getRpage());
                    onClickImportQQ();
                }
            });
        } else {
            mView.findViewById(R.id.rl_importqq).setVisibility(View.GONE);
        }

        PViewConfig.apply(mView);

        // This is an extension hook; by default it sends the page-show pingback under getRpage().
        onCreateDialogEx();

        return createDialog(mView);
    }

    private View.OnClickListener btClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PassportPingback.clickL("psprt_nkic_ok", getRpage());

            boolean success = true; // 昵称是否合法

            // 检验用户昵称
            final String nickname = viewHolder.et_nickname.getText().toString();
            // length() counts UTF-16 chars: "abc" (3) is rejected and "abcd" (4) is accepted. An
            // out-of-range length shows a toast and sends no request.
            int len = nickname.length();
            if (len < 4 || len > 30) { // 允许的最大长度为30，最小长度为4
                success = false;
                Passport.basecore().toast(mActivity, "昵称不合法，昵称必须是4~30位字符");
            }

            if (success) {
                showLoading();

                // Only the nickname is sent; the other five fields are passed as empty strings.
                PassportExtraApi.updatePersonalInfo(nickname, "", "", "", "", "",
                        new ICallback<String>() {
                            @Override
                            public void onSuccess(String str) {
                                // The response can arrive after the fragment is removed. Returning
                                // when it is not added avoids touching the views or the host.
                                if(!isAdded()) { return; }
                                dismissLoading();

                                // Only the literal "success" counts as saved. Any other body shows
                                // a failure toast and leaves the dialog open for another try.
                                if (!TextUtils.isEmpty(str) && str.equals("success")) // 保存成功
                                {
                                    viewHolder.setNameSaved(true);
                                    UserInfo userInfo = Passport.getCurrentUser();
                                    // The cached login response is patched locally and written
                                    // back with setCurrentUser, so the new name is visible without
                                    // fetching it again.
                                    userInfo.getLoginResponse().uname = nickname;
                                    Passport.setCurrentUser(userInfo);
                                    Passport.basecore().toast(mActivity, "保存成功");
                                    mActivity.finish();
                                }
                                else {
                                    Passport.basecore().toast(mActivity, "保存失败");
                                }
                            }

                            @Override
                            public void onFailed(Object obj) {
                                if(!isAdded()) { return; }
                                dismissLoading();
                                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                            }
                        });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each teardown of the view shows the reg-success toast, releases the holder and deletes
        // the temp avatar file named by tempFileName.
        Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_reg_success);
        viewHolder.onDestroyView();
        EditInfoUtils.clearTempFile(mActivity, tempFileName);
    }

    // get user info from QQ
    final void onClickImportQQ() {
        showLoading();

        Passport.client().sdkLogin().getQQUserInfo(new GetQQInfoCallback(this));
    }

    /**
     * A static class holding only a weak reference, so a pending SDK callback does not keep the
     * fragment reachable. Each callback returns early if the fragment is gone.
     */
    static class GetQQInfoCallback implements ICallback<Bundle> {
        private WeakReference<LiteEditInfoUI> ref;

        public GetQQInfoCallback(LiteEditInfoUI ui) {
            ref = new WeakReference<>(ui);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            final LiteEditInfoUI ui = ref.get();
            if (ui == null) { return; }

            // A null bundle is treated as an auth error: the loading bar is closed and a toast is
            // shown.
            if (bundle == null) {
                ui.dismissLoading();
                Passport.basecore().toast(ui.mActivity, R.string.psdk_auth_err);
            }
            else {
                // The nickname and avatar come from the "nickname" and "figureurl_qq_2" keys. The
                // cursor is then moved to the end of the imported text.
                final String nickname = bundle.getString("nickname");
                String avatar_url = bundle.getString("figureurl_qq_2");
                ui.viewHolder.et_nickname.setText(nickname);
                ui.viewHolder.et_nickname.setSelection(ui.viewHolder.et_nickname.length()); // 光标移动到文本末尾

                Passport.basecore().getBitmapRawData(ui.mActivity, avatar_url, true, new AbstractImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccessResponse(Bitmap bitmap, String url) {
                        // The bitmap is saved to the same temp file that onDestroyView deletes.
                        // Upload starts only if a path was obtained, and the loading bar stays up
                        // until uploadQQImgHandler receives the result.
                        ui.mQQImgPath = EditInfoUtils.obtainImageSavePath(ui.mActivity, ui.tempFileName);
                        BitmapUtils.saveBitmap(ui.mQQImgPath, bitmap);

                        if (!PsdkUtils.isEmpty(ui.mQQImgPath)) {
                            AvatarUploadThread thread = new AvatarUploadThread();
                            thread.setHandler(ui.uploadQQImgHandler);
                            thread.send(ui.mQQImgPath, PassportUtil.getAuthcookie());
                        }
                    }

                    @Override
                    public void onErrorResponse(int statusCode) {
                        ui.dismissLoading();
                        Passport.basecore().toast(ui.mActivity, R.string.psdk_auth_err);
                    }
                });
            }
        }

        @Override
        public void onFailed(Object obj) {
            LiteEditInfoUI ui = ref.get();
            if (ui == null) { return; }
            ui.dismissLoading();
        }
    }

    /**
     * Runs on the main looper. what 1 means the upload succeeded and carries the new avatar URL in
     * obj; what 2 means it failed; any other value is ignored.
     */
    Handler uploadQQImgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) { return; }

            switch (msg.what) {
                case 1: {
                    // Marking the icon saved satisfies one of the two conditions
                    // unfreezeSaveButton checks.
                    viewHolder.setIconSaved(true);
                    dismissLoading();

                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);

                    String avatarUrl = (String) msg.obj;
                    UserInfo userInfo = Passport.getCurrentUser();
                    // If the login response is null, the icon is not recorded, but the user is
                    // still written back.
                    if (userInfo.getLoginResponse() != null) {
                        userInfo.getLoginResponse().icon = avatarUrl;
                    }
                    Passport.setCurrentUser(userInfo);

                    viewHolder.iv_avatar.setImageURI(Uri.parse(avatarUrl));
                    break;
                }
                case 2: {
                    dismissLoading();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    break;
                }
            }
        }
    };

    protected void onCreateDialogEx() {
        PassportPingback.showL(getRpage());
    }

    /**
     * This page name is sent with every pingback in this class; subclasses can override it.
     */
    protected String getRpage() {
        return "psprt_embed_nkic";
    }

    /** The back key closes the dialog as its close button does, which finishes the host. */
    @Override
    protected void onBackKeyEvent() {
        hideKeyboard(viewHolder.et_nickname);
        mActivity.finish();
    }

    protected Fragment getFragment() {
        return this;
    }

    @Override
    public void onDetach() {
        // Detaching also ends the host activity, unless it is already finishing.
        super.onDetach();
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    // ############################# IEditInfoUI #############################

    @Override
    public void showLoading() {
        // The save button is made unclickable while loading. dismissLoading sets the listener
        // again, which makes the view clickable once more.
        rl_btl.setClickable(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        rl_btl.setOnClickListener(btClickListener);
        mActivity.dismissLoadingBar();
    }

    @Override
    public void unfreezeSaveButton() {
        // Enabled only when the icon is saved and the trimmed nickname is non-empty; "   " keeps
        // the button disabled.
        rl_btl.setEnabled(viewHolder.isIconSaved() && !TextUtils.isEmpty(viewHolder.et_nickname.getText().toString().trim()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results such as picked or cropped images are forwarded to the view holder.
        viewHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResultNotOK() {
    }

    @Override
    public void onUploadSuccess(String url) {
    }

    @Override
    public void onTextChanged(String s) {
        // Every text change re-checks whether the save button may be enabled.
        unfreezeSaveButton();
    }
}
