/*
 * Offers camera or album to pick an avatar. PhotoUploadHelper does the work and reports results
 * through this fragment's EditInfoCallback methods. Activity results are forwarded to the helper,
 * and onIconUploaded clears the need-icon flag. navigateByFrom then sends the user back according
 * to from: 1000 opens LiteEditInfoUINew, 1002 opens LiteSingeAvatarUI, and any other value
 * finishes the activity. from survives recreation through the saved state.
 */
package com.iqiyi.pexui.info.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.passportsdk.utils.UserInfoFlags;
import com.iqiyi.pexui.editinfo.EditInfoCallback;
import com.iqiyi.pexui.info.helper.PhotoUploadHelper;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.lite.LiteBaseFragment;

public class LitePhotoSelectUI extends LiteBaseFragment implements EditInfoCallback {

    PhotoUploadHelper uploadHelper;

    /**
     * The code from the caller that navigateByFrom uses to choose the next screen.
     */
    int from;

    private View rootView;

    private TextView cameraButton;


    private TextView albumButton;

    private ImageView backButton;

    private TextView titleView;

    private ImageView closeView;

    public static void show9(FragmentActivity topActivity, int from) {
        LitePhotoSelectUI liteEditInfoUI = newInstance(from);
        liteEditInfoUI.show(topActivity.getSupportFragmentManager(), "LitePhotoSelectUI");
    }

    public static LitePhotoSelectUI newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("LitePhotoSelectUI_FROM",from);
        LitePhotoSelectUI liteEditInfoUI = new LitePhotoSelectUI();
        liteEditInfoUI.setArguments(bundle);
        return liteEditInfoUI;
    }

    protected View createView() {
        return View.inflate(liteActivity, R.layout.p_lite_dialog_photo, null);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on first creation. After recreation the saved-state copy is
        // used.
        if(savedInstanceState == null){
            Bundle bundle = getArguments();
            if(bundle != null){
                from = bundle.getInt("LitePhotoSelectUI_FROM");
            }
        }else{
            this.from = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("LitePhotoSelectUI_FROM",from);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createView();
        // The helper is built with the root view and saved state before any child view is looked
        // up.
        uploadHelper = new PhotoUploadHelper(liteActivity, this,  this, rootView,savedInstanceState);
        closeView = rootView.findViewById(R.id.phoneSmsBack);
        backButton = rootView.findViewById(R.id.phoneBack);
        backButton.setVisibility(View.VISIBLE);
        cameraButton = rootView.findViewById(R.id.p_lite_take);
        albumButton = rootView.findViewById(R.id.p_lite_album);
        titleView = rootView.findViewById(R.id.phoneTitle);
        String title = StringUtils.getStringExtra(liteActivity.getIntent(),"title");
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        backButton.setOnClickListener(new PhotoBackListener(this));
        cameraButton.setOnClickListener(new PhotoCameraListener(this));
        albumButton.setOnClickListener(new PhotoAlbumListener(this));
        closeView.setOnClickListener(new PhotoCloseListener(this));
        PassportPingback.showRpage("psprt_embed_icon_upload");
        return createDialog(rootView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees camera and album results only because this fragment forwards them here.
        uploadHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onLoginSuccess() {
        liteActivity.showLoginLoadingBar(getString(R.string.p_getting_info));
    }


    @Override
    public void initView() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        // Routes with a null URL, so for 1000 LiteEditInfoUINew shows its default icon.
        navigateByFrom(from,null);
    }


    @Override
    public void onNicknameChanged() {

    }

    @Override
    public void onIconUploaded(String url) {
        // Clears the need-icon flag before leaving, then passes the uploaded URL on.
        UserInfoFlags.setNeedIcon(false);
        navigateByFrom(from,url);
    }

    /**
     * Dismisses this dialog before showing the next one. For example, from 1002 with a URL calls
     * LiteSingeAvatarUI.show11 with that URL, while from 5 finishes the activity.
     */
    private void navigateByFrom(int from, String imgUrl) {
        switch(from){
            case 1000:{
                dismiss();
                LiteEditInfoUINew.show5(liteActivity,imgUrl);
                break;
            }
            case 1002:{
                dismiss();
                LiteSingeAvatarUI.show11(liteActivity, imgUrl);
                break;
            }

            default:{
                finishActivity();
                break;
            }
        }

    }

    @Override
    public void onInfoSaved(String url) {

    }

    @Override
    public void onInfoSaveFailed(String url) {

    }

    @Override
    public void onCancel() {

    }
}
