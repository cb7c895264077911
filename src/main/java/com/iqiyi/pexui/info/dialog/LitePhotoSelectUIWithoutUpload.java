/*
 * Shows a photo-selection dialog and hands whatever the selection yields to the next screen, which
 * is chosen by an integer origin code. The code travels from newInstance through the fragment
 * arguments, is read in onCreate and written back in onSaveInstanceState, so it survives
 * recreation. onCreateDialog builds the view and a PhotoSelectHelper that gets this fragment as
 * its callback. Activity results are forwarded to that helper, and its onSuccess result goes into
 * handleResult. handleResult dismisses this dialog and opens the edit-info screen for 100 or the
 * avatar screen for 102, and finishes the activity for any other code.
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
import com.iqiyi.pexui.editinfo.EditInfoCallback;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.lite.LiteBaseFragment;

public class LitePhotoSelectUIWithoutUpload extends LiteBaseFragment implements EditInfoCallback {
    private View rootView;
    private ImageView helpButton;
    private ImageView backButton;
    private TextView closeText;
    private TextView titleText;
    private TextView cancelText;
    /**
     * Origin code that picks the follow-up screen in handleResult. It stays 0 when no arguments
     * were supplied, which routes to finishActivity.
     */
    int from;

    com.iqiyi.pexui.info.helper.PhotoSelectHelper presenter;

    public LitePhotoSelectUIWithoutUpload() {
    }

    /**
     * The avatar screen calls this with 102 so that the chosen photo comes back to a new avatar
     * screen.
     */
    public static void show(FragmentActivity activity,int fromId) {
        LitePhotoSelectUIWithoutUpload dialog = LitePhotoSelectUIWithoutUpload.newInstance(fromId);
        dialog.show(activity.getSupportFragmentManager(), "LitePhotoSelectUI");
    }

    public static LitePhotoSelectUIWithoutUpload newInstance(int fromId) {
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate and written in onSaveInstanceState; a
        // mismatch would leave from at 0.
        bundle.putInt("LitePhotoSelectUI_FROM", fromId);
        LitePhotoSelectUIWithoutUpload fragment = new LitePhotoSelectUIWithoutUpload();
        fragment.setArguments(bundle);
        return fragment;
    }
    protected View createView() {
        return View.inflate(this.liteActivity, com.iqiyi.psdk.base.R.layout.psdk_single_photo_select, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the code comes from the arguments, and after recreation the saved
        // state is used instead. Bundle.getInt yields 0 when the key is absent.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.from = bundle.getInt("LitePhotoSelectUI_FROM");
            }
        } else {
            this.from = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outStateBundle) {
        super.onSaveInstanceState(outStateBundle);
        outStateBundle.putInt("LitePhotoSelectUI_FROM",from);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.rootView = createView();
        // The helper gets this fragment, the inflated root view and the saved state. It must exist
        // before onActivityResult forwards results to it, because presenter is null until here.
        presenter = new com.iqiyi.pexui.info.helper.PhotoSelectHelper(liteActivity,this,this,rootView,savedInstanceState);
        backButton = rootView.findViewById(R.id.psdk_back_left);
        helpButton = rootView.findViewById(R.id.psdk_back_right);
        closeText  = rootView.findViewById(R.id.psdk_close_btn);
        cancelText = rootView.findViewById(R.id.psdk_msg_cancel);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PsdkHelpUI.show(liteActivity);
            }
        });
        titleText = rootView.findViewById(R.id.psdk_title);
        // The title comes from the hosting activity's intent extra "title"; an empty or missing
        // value keeps the layout's own title.
        String title = com.velreren.video.child.utils.StringUtils.getStringExtra(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        // Close and cancel both close the lite activity, while the back arrow calls finishActivity
        // instead.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liteActivity.close();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liteActivity.close();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        PassportPingback.show("psprt_embed_icon_upload");
        return createDialog(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onLoginSuccess() {
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
    }

    @Override
    public void initView() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        // Routes with a null result, so 100 and 102 open their next screens without a chosen
        // photo; for 102 the avatar screen then shows its default image.
        handleResult(from,null);
    }

    @Override
    public void onSuccess(String result) {
        handleResult(from,result);
    }

    @Override
    public void onFinish() {
    }
    /**
     * Example: from 102 with result "/sdcard/a.jpg" dismisses this dialog and opens the avatar
     * screen with that path, while from 100 passes the same value to the edit-info screen. Case
     * 100 returns and case 102 breaks, and both leave the switch after showing the next screen.
     */
    private void handleResult(int from, String result) {
        switch (from) {
            case 100:
                dismiss();
                LiteEditInfoUINew.show(liteActivity,result);
                return;
            case 102:
                dismiss();
                LiteSingeAvatarUI.show(liteActivity,result);
                break;
            default:
                finishActivity();
        }
    }

    /**
     * The nickname and error callbacks have no effect on this screen.
     */
    @Override
    public void saveNickname() {
    }

    @Override
    public void onNicknameInput(String code) {
    }

    @Override
    public void onError(String error) {
    }
}
