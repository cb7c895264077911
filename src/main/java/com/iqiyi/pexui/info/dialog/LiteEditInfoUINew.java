/*
 * Collects an avatar and a nickname in one dialog. An optional image URL arrives under
 * "lite_key_url", and that URL and iconSaved survive recreation through the saved state.
 * onCreateDialog hands the avatar and nickname views to EditInfoPresenter, and the counter, clear
 * and tip views to NicknameInputHelper. Next is enabled only when an icon is saved and the
 * nickname is non-empty. onNicknameChanged and onIconUploaded re-check that rule. navigateNext
 * then moves on to the gender dialog, the birth dialog, the login callback or the end of the
 * activity.
 */
package com.iqiyi.pexui.info.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.passportsdk.utils.UserInfoFlags;
import com.iqiyi.pexui.editinfo.EditInfoCallback;
import com.iqiyi.pexui.editinfo.EditInfoPresenter;
import com.iqiyi.pexui.editinfo.EditInfoStats;
import com.iqiyi.pexui.info.helper.NicknameInputHelper;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.login.LoginUiConfig;
import com.iqiyi.pui.util.ActivityUtil;
import com.iqiyi.pui.lite.LiteBaseFragment;

import psdk.view.PDV;

public class LiteEditInfoUINew extends LiteBaseFragment implements EditInfoCallback {

    NicknameInputHelper inputHelper;

    private PDV iconImage;

    private String iconUrl;

    protected View rootView;

    protected View nextButton;

    private TextView titleView;

    private ImageView iconView;

    private EditInfoPresenter editPresenter;

    /**
     * Set to true when a URL is passed in or an upload is reported. It gates Next and is restored
     * from the saved state.
     */
    private boolean iconSaved;


    public static void show5(FragmentActivity topActivity, @Nullable String imgUrl) {
        LiteEditInfoUINew liteEditInfoUI5 = newInstance(imgUrl);
        liteEditInfoUI5.show(topActivity.getSupportFragmentManager(), "LiteEditInfoUINew");
    }

    public static LiteEditInfoUINew newInstance(String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("lite_key_url", imgUrl);
        LiteEditInfoUINew liteEditInfoUINew = new LiteEditInfoUINew();
        liteEditInfoUINew.setArguments(bundle);
        return liteEditInfoUINew;
    }

    /**
     * Built as a field initializer, so the same listener exists before onCreateDialog attaches it.
     */
    private View.OnClickListener nextClickListener = new NextClickListener(this);

    protected View createView() {
        return View.inflate(liteActivity, R.layout.p_lite_edit_info_new, null);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the URL comes from the arguments. After recreation the saved state
        // wins, because iconUrl may since have been replaced by the account icon in
        // onNicknameChanged.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                iconUrl = bundle.getString("lite_key_url");
            }
        } else {
            iconUrl = savedInstanceState.getString("lite_key_url");
            iconSaved = savedInstanceState.getBoolean("icon_saved");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lite_key_url", iconUrl);
        outState.putBoolean("icon_saved", iconSaved);
    }

    protected String getRpage() {
        return "psprt_embed_nkic";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createView();
        titleView = rootView.findViewById(R.id.phoneTitle);
        // A non-empty "title" extra on the activity's intent overrides the layout's title.
        String title = StringUtils.getStringExtra(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        iconView = rootView.findViewById(R.id.phoneSmsBack);

        iconImage = rootView.findViewById(R.id.p_lite_nkic);

        nextButton = rootView.findViewById(R.id.p_lite_next);
        EditText editPhone = rootView.findViewById(R.id.p_lite_nickname_edit);
        // INVISIBLE hides the tip but keeps its space in the layout.
        rootView.findViewById(R.id.p_lite_tip).setVisibility(View.INVISIBLE);

        nextButton.setOnClickListener(nextClickListener);
        // Next starts disabled. Only onNicknameChanged, onIconUploaded and initView turn it on.
        nextButton.setEnabled(false);

        inputHelper = new NicknameInputHelper(liteActivity, this);
        // avatarView and nicknameEdit are assigned only after construction, so the constructor
        // cannot use them.
        editPresenter = new EditInfoPresenter(liteActivity, this, this, rootView, savedInstanceState);
        editPresenter.avatarView = iconImage;
        editPresenter.nicknameEdit = editPhone;

        // A non-empty URL marks the icon as saved. Otherwise the default drawable is shown and
        // iconSaved keeps whatever value onCreate restored.
        if (!TextUtils.isEmpty(iconUrl)) {
            iconSaved = true;
            iconImage.setImageURI(Uri.parse(iconUrl));
        } else {
            iconImage.setImageResource(R.drawable.p_head_default_icon);
        }
        iconImage.setOnClickListener(new InfoIconListener(this));

        inputHelper.countView = rootView.findViewById(R.id.p_lite_edit_num);
        inputHelper.clearView = rootView.findViewById(R.id.p_lite_edit_clear);
        inputHelper.tipView = rootView.findViewById(R.id.p_lite_edit_nickname_tip);
        inputHelper.nicknameEdit = editPhone;
        // Pre-fills the account's nickname and puts the cursor at its end. refreshViews then runs
        // after the text is set, so the count and tip match the pre-filled text.
        if (!StringUtils.isEmpty(LoginManager.getInstance().getNickname())) {
            inputHelper.nicknameEdit.setText(LoginManager.getInstance().getNickname());
            inputHelper.nicknameEdit.setSelection(inputHelper.nicknameEdit.length());
        }
        inputHelper.refreshViews();

        inputHelper.nicknameEdit.setOnClickListener(new NicknameClickListener(this));
        inputHelper.clearView.setOnClickListener(new ClearNicknameListener(this));

        iconView.setOnClickListener(new EditIconClickListener(this));
        if (LoginUiConfig.isPhotoEntryEnabled(liteActivity)) {
            rootView.findViewById(R.id.p_lite_take_nkic).setOnClickListener(new PhotoShowListener(this));
        } else {
            rootView.findViewById(R.id.p_lite_take_nkic).setVisibility(View.GONE);
        }


        // Skip appears only when both the SDK config and the UI config allow it. Otherwise it is
        // hidden with GONE.
        boolean needShowSkip = PassportConfig.getClientModule().getSdkConfig().isSkipInfoEnabled()
                && LoginUiConfig.canShowSkip(liteActivity);
        if (!needShowSkip) {
            rootView.findViewById(R.id.p_lite_skip).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.p_lite_skip).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.p_lite_skip).setOnClickListener(new SkipListener(this));
        }
        ActivityUtil.adjustView(rootView);
        reportPingback();
        return createDialog(rootView);
    }

    final void onSubmit() {
        editPresenter.saveInfo();
    }

    /**
     * Disables Next before the presenter resets, so it cannot be pressed while the upload
     * restarts.
     */
    final void retryUpload() {
        nextButton.setEnabled(false);
        editPresenter.reset();
    }

    /**
     * Clears the need-nickname flag first. A pending login callback ends the flow at once.
     * Otherwise the gender dialog comes next, then the birth dialog, and with neither needed the
     * activity finishes. When gender is shown, the birth step is left to LiteGenderUI's own flag
     * check.
     */
    final void navigateNext() {
        UserInfoFlags.setNeedNickname(false);
        if (LoginManager.getInstance().hasLoginCallback()) {
            dismissWithCallback();
            return;
        }

        if (UserInfoFlags.needGender()) {
            dismiss();
            LiteGenderUI.show6((FragmentActivity) liteActivity);
            return;
        }

        if (UserInfoFlags.needBirth()) {
            dismiss();
            LiteBirthUI.show4((FragmentActivity) liteActivity);
            return;
        }
        finishActivity();
    }

    protected void reportPingback() {
        PassportPingback.showRpage(getRpage());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's shared static tempData when this view goes away.
        EditInfoStats.cleanUp(liteActivity, EditInfoPresenter.tempData);
    }

    @Override
    public void onLoginSuccess() {
        // Disables Next while account info loads. initView enables it again.
        nextButton.setEnabled(false);
        liteActivity.showLoginLoadingBar(getString(R.string.p_getting_info));
    }


    @Override
    public void initView() {
        nextButton.setEnabled(true);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        checkAndProceed();
    }


    /**
     * Hides the keyboard, then finishes if the nickname is valid. Otherwise it swaps this dialog
     * for LiteInfoDefaultUI with from 200 and the current iconUrl.
     */
    final void checkAndProceed() {
        hideSoftInput(inputHelper.nicknameEdit);
        if (inputHelper.hasValidNickname()) {
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultUI.show7(liteActivity, 200, iconUrl);
        }
    }

    @Override
    public void onNicknameChanged() {
        // Stores the typed nickname in LoginManager and takes iconUrl from the account rather than
        // the argument. Next is then set to iconSaved and a non-empty nickname together. For
        // example, iconSaved false with "abc" leaves Next disabled.
        String nickname = inputHelper.nicknameEdit.getText().toString();
        LoginManager.getInstance().setNickname(nickname);
        this.iconUrl = AccountInfo.getUserIcon();
        nextButton.setEnabled(iconSaved && !TextUtils.isEmpty(nickname));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onIconUploaded(String url) {
        // Marking the icon saved here also refreshes Next against the current nickname.
        iconSaved = true;
        UserInfoFlags.setNeedIcon(false);
        // iconSaved has just become true, so only the nickname decides Next.
        nextButton.setEnabled(!TextUtils.isEmpty(inputHelper.nicknameEdit.getText().toString()));
    }

    @Override
    public void onInfoSaved(String url) {
        // Reuses onNicknameChanged to resync the nickname, icon URL and Next after a save.
        onNicknameChanged();
    }

    @Override
    public void onInfoSaveFailed(String url) {

    }

    @Override
    public void onCancel() {

    }
}
