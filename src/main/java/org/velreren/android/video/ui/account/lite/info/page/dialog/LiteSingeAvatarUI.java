/*
 * Shows a half-screen dialog with one avatar preview and a save action, uploads the chosen local
 * picture, and then moves to the next unfinished profile step. The picture path arrives through
 * the arguments and is read once in onCreate. Tapping the preview closes this dialog and opens the
 * photo picker, which reopens this page with the new path. Save runs doUpLoadImage, which shows
 * loading and hands the path and a login cookie value to AvatarUploadThread. Replies come back
 * through uploadAvatarBackHandler, which updates the current user's icon on success and then calls
 * jumpToNextPage.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.icommunication.ModuleManager;

public class LiteSingeAvatarUI extends LiteBaseFragment {
    public static final String TAG = "LiteSingeAvatarUI";
    /**
     * Local file path of the picked picture. It is null or empty when nothing has been chosen yet.
     */
    String mImgUrl;
    private ImageView mCloseImg;
    private TextView mSaveTex;
    private PDraweeView mAvatarImg;
    private TextView mTitleTex;
    private View mContentView;

    public static void show(@NonNull FragmentActivity activity, String url) {
        LiteSingeAvatarUI singleAvatarUI = newInstance(url);
        singleAvatarUI.show(activity.getSupportFragmentManager(), TAG);
    }

    public static LiteSingeAvatarUI newInstance(String uploadImgUrl) {
        Bundle arguments = new Bundle();
        arguments.putString("lite_key_url", uploadImgUrl);
        LiteSingeAvatarUI singeAvatarUI = new LiteSingeAvatarUI();
        singeAvatarUI.setArguments(arguments);

        return singeAvatarUI;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the arguments are read. The fragment keeps its arguments across recreation, so the
        // path needs no saved-state copy.
        Bundle arguments = getArguments();
        if (null != arguments) {
            mImgUrl = arguments.getString("lite_key_url");
        }
    }

    private View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_single_avatar, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mAvatarImg = (PDraweeView) mContentView.findViewById(R.id.psdk_half_info_avatar);
        mSaveTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_save);
        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }
        if (!TextUtils.isEmpty(mImgUrl)) {
            mAvatarImg.setImageURI(Uri.parse("file://" + mImgUrl));
            mSaveTex.setEnabled(true);
        } else {
            mAvatarImg.setImageResource(R.drawable.psdk_half_info_upload_img);
        }

        mSaveTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploads the path read at creation. An empty path makes doUpLoadImage return
                // without showing loading.
                doUpLoadImage(mImgUrl);
            }
        });

        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview acts as the way to pick a different picture.
                jumpToSelectPhotoPage();
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close skips any upload and ends the whole activity, the same as the back key.
                onCancelAction();
            }
        });

        return createDialog(mContentView);
    }

    final void doUpLoadImage(String iconPath) {
        if (PsdkUtils.isEmpty(iconPath)) {
            return;
        } else {
            // 上传头像
            AvatarUploadThread mAvatarUploadThread = new AvatarUploadThread();
            // Upload replies are delivered to uploadAvatarBackHandler, so it is attached before
            // the upload starts.
            mAvatarUploadThread.setHandler(uploadAvatarBackHandler);
            if (!PsdkUtils.isEmpty(iconPath)) {
                // Loading is shown before sending, so the save button is blocked for the whole
                // upload.
                showLoading();
                UserInfo userinfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                        .getDataFromModule(PassportExBean.obtain(101));
                // The upload uses the cookie_qencry value of the current login response, which is
                // read from the passport module's user info.
                String uid = userinfo.getLoginResponse().cookie_qencry;
                mAvatarUploadThread.send(iconPath, uid);
            }
        }
    }

    public void setLoginBitmap(String bitmapUrl) {
        // The icon is set on the user info from cloneUserInfo, which is then passed to
        // setCurrentUser. Without a login response, the user info is set back with no icon change.
        UserInfo userinfo = Passport.cloneUserInfo();
        if (userinfo.getLoginResponse() != null) {
            userinfo.getLoginResponse().icon = bitmapUrl;
        }
        Passport.setCurrentUser(userinfo);
    }

    final void jumpToSelectPhotoPage() {
        // This dialog is dismissed before the picker opens. FROM_SINGLE_AVATAR makes the picker
        // return its result to this page.
        dismiss();
        LitePhotoSelectUIWithoutUpload.show(mActivity, LitePhotoSelectUIWithoutUpload.FROM_SINGLE_AVATAR);
    }

    /**
     * Bound to the main looper, so handleMessage and its UI updates run on the main thread.
     */
    private Handler uploadAvatarBackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment has lost its activity are dropped.
            if (null == mActivity) {
                return;
            }
            switch (msg.what) {
                // Code 1 means success, with the new icon URL in obj, and code 2 means failure.
                // Any other code only hides the loading bar.
                case 1:
                    dismissLoading();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
                    String bitmapUrl = (String) msg.obj;
                    setLoginBitmap(bitmapUrl);
                    jumpToNextPage();
                    break;
                case 2:
                    dismissLoading();
                    // An error string with this prefix carries its message after the first '#', so
                    // "P00181#text" shows "text" in a confirm dialog. Without a '#', indexOf
                    // returns -1 and substring(0) shows the whole string.
                    if (msg.obj instanceof String && ((String)msg.obj).startsWith("P00181")) {
                        String error = (String)msg.obj;
                        int split = error.indexOf("#");
                        String content = error.substring(split+1);
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, content, null);
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
                default:
                    dismissLoading();
                    break;
            }

        }
    };

    @Override
    public void showLoading() {
        // Blocks repeated Save taps during the upload; dismissLoading sets the button clickable
        // again.
        mSaveTex.setClickable(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        // Makes save clickable again, so a failed upload can be retried.
        mSaveTex.setClickable(true);
        mActivity.dismissLoadingBar();
    }

    final void jumpToNextPage() {
        // After success the need-icon flag is cleared, then the flow goes to the next pending
        // step: gender, then birth. If none is pending and the guide did not come from Paopao, the
        // activity finishes.
        PassportSpUtils.setNeedIcon(false);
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

    @Override
    protected void onBackKeyEvent() {
        onCancelAction();
    }

    final void onCancelAction() {
        // Ends the activity directly, without uploading and without checking the pending gender or
        // birth steps.
        finishActivity();
    }
    
}
