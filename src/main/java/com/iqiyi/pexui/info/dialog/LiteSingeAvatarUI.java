/*
 * Shows the avatar chosen for the account and lets the user confirm it, pick another photo or step
 * back, then moves on through the remaining profile steps. The image path arrives in the fragment
 * arguments under "lite_key_url" and is read once in onCreate. onCreateDialog displays the image
 * and attaches listener objects that receive this fragment. Picking again dismisses this dialog
 * and opens the photo-selection dialog with code 102, whose result reopens this screen with the
 * new path. goNextStep clears the avatar flag, then chooses, in this order, the callback
 * dismissal, the gender screen, the birthday screen or finishing the activity.
 */
package com.iqiyi.pexui.info.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpHelper;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pexui.editinfo.EditInfoPresenter;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.lite.LiteBaseFragment;

import org.velreren.video.module.icommunication.ModuleManager;

import psdk.view.PDV;

public class LiteSingeAvatarUI extends LiteBaseFragment {
    private View rootView;
    private ImageView avatarButton;
    private PDV avatarView;
    private TextView confirmButton;
    String url;

    private TextView titleText;
    /**
     * Bound to the main looper and handed to EditInfoPresenter in uploadAvatar before the upload
     * starts.
     */
    private Handler handler = new AvatarUploadHandler(this, Looper.getMainLooper());

    public LiteSingeAvatarUI() {

    }

    public static void  show(FragmentActivity activity,String result) {
        LiteSingeAvatarUI liteSingeAvatarUI = LiteSingeAvatarUI.newInstance(result);
        liteSingeAvatarUI.show(activity.getSupportFragmentManager(), "LiteSingeAvatarUI");
    }

    public static LiteSingeAvatarUI newInstance(String url){
        Bundle bundle = new Bundle();
        bundle.putString("lite_key_url",url);
        LiteSingeAvatarUI fragment = new LiteSingeAvatarUI();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the arguments are read. Fragment arguments are kept across recreation, so url needs
        // no saved-state entry.
        Bundle bundle = getArguments();
        if (bundle != null){
            this.url = bundle.getString("lite_key_url");
        }
    }

    private View createView() {
        return View.inflate(this.liteActivity, R.layout.psdk_single_avator, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createView();
        avatarButton = rootView.findViewById(R.id.psdk_back_left);
        avatarView = rootView.findViewById(R.id.psdk_avator);
        confirmButton = rootView.findViewById(R.id.psdk_account_save);
        titleText = rootView.findViewById(R.id.psdk_title);
        String title = com.velreren.video.child.utils.StringUtils.getStringExtra(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            avatarView.setImageURI(Uri.parse("file://" + url));
            confirmButton.setEnabled(true);
        } else {
            avatarView.setImageResource(R.drawable.default_avator);
        }
        confirmButton.setOnClickListener(new AvatarSaveClickListener(this));
        avatarView.setOnClickListener(new AvatarImageClickListener(this));
        avatarButton.setOnClickListener(new AvatarBackClickListener(this));
        PassportPingback.show("psprt_embed_icon");
        return createDialog(rootView);
    }

    private void uploadAvatar(String iconPath){
        // An empty path ends here, before the confirm button is locked or any loading bar is
        // shown.
        if (StringUtils.isEmpty(iconPath)){
            return;
        }
        EditInfoPresenter editInfoPresenter = new EditInfoPresenter();
        editInfoPresenter.setHandler(handler);
        if (!StringUtils.isEmpty(iconPath)) {
            // Locks the confirm button and shows the waiting bar before the request; initView
            // releases both.
            onLoginSuccess();
            // Reads the current user from the passport module and passes the cookie_qencry of its
            // login response to uploadIcon together with the path.
            UserInfo userInfo = (UserInfo)
                    ModuleManager.getInstance().getPassportModule().
                            getDataFromModule(PassportExBean.obtain(101));
            String authCookie = userInfo.getLoginResponse().cookie_qencry;
            editInfoPresenter.uploadIcon(iconPath, authCookie);
        }
    }


    public void saveIcon(String icon) {
        // Writes the icon into the current user's login response when one exists, then stores the
        // user back; without a login response the user is stored unchanged.
        UserInfo userInfo = com.iqiyi.passportsdk.PassportUserManager.getCurrentUser();
        if (userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().icon = icon;
        }
        com.iqiyi.passportsdk.PassportUserManager.setCurrentUser(userInfo);

    }

    final void openPhotoSelect() {
        dismiss();
        // Code 102 makes the selection dialog route its result into a fresh LiteSingeAvatarUI, and
        // this instance is already dismissed by then.
        LitePhotoSelectUIWithoutUpload.show(liteActivity,102);
    }

    final void goNextStep() {
        // The avatar flag is cleared before any branch is taken, so every exit path marks this
        // step as done.
        PassportSpHelper.setNeedAvatar(false);
        if (com.iqiyi.passportsdk.login.LoginFlow.get().shouldDismissWithCallback()) {
            dismissWithCallback();
        } else if (PassportSpHelper.needGender()) {
            dismiss();
            LiteGenderUI.show((FragmentActivity)liteActivity);
        } else if (PassportSpHelper.needBirthday()) {
            dismiss();
            LiteBirthUI.show((FragmentActivity)liteActivity);
        } else {
            finishActivity();
        }
    }

    final void skipStep() {
        finishActivity();
    }

    @Override
    public void onLoginSuccess() {
        confirmButton.setClickable(false);
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
    }

    @Override
    public void initView() {
        // Undoes onLoginSuccess: the confirm button becomes clickable again and the waiting bar is
        // hidden.
        confirmButton.setClickable(true);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        skipStep();
    }
}
