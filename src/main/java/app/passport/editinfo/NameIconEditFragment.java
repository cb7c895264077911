/*
 * First page of the profile editor, for avatar and nickname. It builds an EditNameIconViewHolder,
 * passing itself as both click listener and EditInfoView. That holder handles the avatar popup,
 * the QQ and WeChat actions, activity results, saved state and temp files. Confirm checks the
 * nickname length and saves it through saveInfo. On success, onInfoSaved clears the
 * nickname-hidden preference, sets the holder's finish-on-back flag and adds GenderEditFragment.
 * Leaving by the title bar asks for confirmation, unless the holder handles the back action
 * itself.
 */
package app.passport.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.KeyboardUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;

import psdk.view.PTB;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import passport.util.DeviceUtils2;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class NameIconEditFragment extends EditInfoBaseFragment implements View.OnClickListener, EditInfoView {

    private EditNameIconViewHolder presenter;
    private TextView confirmButton;

    /**
     * The pingback is sent before validation, so every tap counts. The untrimmed nickname must be
     * 4 to 30 in StringUtils.getTextLength units; 31 shows a toast and saves nothing. The keyboard
     * is hidden only when a save is sent.
     */
    private void submitNickname() {
        PingbackSender.sendPassportPingback("psprt_nkic_ok", getRpage());
        String nickname = presenter.nicknameInput.getText().toString();
        int length = StringUtils.getTextLength(nickname);
        if (length >= 4 && length <= 30) {
            KeyboardUtils.hideKeyboardFromView(presenter.nicknameInput);
            saveInfo(nickname, "", "");
        } else {
            ToastUtils.showToast(activity, R.string.nickname_length_invalid);
        }
    }

    private String getRpage() {
        return "psprt_nkic";
    }

    /**
     * If the holder's onBackPressed returns true, it has handled the action and no dialog appears.
     * Otherwise a two-button dialog quotes the username, and only the positive button finishes the
     * activity.
     */
    public void showExitConfirm() {
        PBUIHelper.hideSoftkeyboard(activity);
        if (presenter.onBackPressed()) {
            return;
        }

        // A null username becomes "" so the message never shows "null".
        String username = PassportUtil.getUsername() == null ? "" : PassportUtil.getUsername();
        String message = String.format(getString(R.string.exit_confirm_message), username);
        ConfirmDialog.createTwoButtonDialog(activity, message, getString(R.string.exit_confirm_positive),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(activity, R.string.edit_info_exit_tip);
                        activity.finish();
                    }
                }, getString(R.string.exit_confirm_negative), null);
    }

    @Override
    public void onTextChanged2(String text) {
        refreshSubmitState();
    }

    /**
     * Enabled only when the holder's static isProfileUpdated is true and the trimmed nickname is
     * not empty.
     */
    @Override
    public void refreshSubmitState() {
        boolean enabled = EditNameIconViewHolder.isProfileUpdated()
                && !TextUtils.isEmpty(presenter.nicknameInput.getText().toString().trim());
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(R.string.loading_tip));
    }

    @Override
    public void onErrorMessage(String message) {
    }

    /**
     * Results are forwarded to the holder, which started the requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the four views registered with this listener. The avatar tap hides the keyboard
     * before opening the popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatar_view) {
            PBUIHelper.hideSoftkeyboard(activity);
            PingbackSender.sendPassportPingback("psprt_icon", getRpage());
            presenter.showAvatarPopup();
        } else if (id == R.id.qq_button) {
            PingbackSender.sendPassportPingback("psprt_nkic_qq", getRpage());
            presenter.loginWithQq();
        } else if (id == R.id.wechat_button) {
            PingbackSender.sendPassportPingback("psprt_nkic_wx", getRpage());
            presenter.loginWithWechat();
        } else if (id == R.id.confirm_button) {
            submitNickname();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_name_icon_page, container, false);

        // The holder is built before its views are assigned, and initNicknameEditMode runs only
        // after both are set.
        presenter = new EditNameIconViewHolder(activity, this, this, view, savedInstanceState);
        presenter.avatarView = view.findViewById(R.id.avatar_view);
        presenter.nicknameInput = view.findViewById(R.id.nickname_input);
        presenter.initNicknameEditMode();

        presenter.avatarView.setOnClickListener(this);
        presenter.nicknameInput.setOnClickListener(v ->
                PingbackSender.sendPassportPingback("psprt_nkname", getRpage()));

        PTB ptb = view.findViewById(R.id.title_bar);
        ptb.getLeftTextTv().setOnClickListener(v -> showExitConfirm());

        View qqLogin = view.findViewById(R.id.qq_button);
        View wechatLogin = view.findViewById(R.id.wechat_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);

        // QQ gets a listener only when the login config reports it available; otherwise it is
        // hidden.
        if (PassportBridge.getConfigApi().getLoginConfig().isQqLoginAvailable(activity)) {
            qqLogin.setOnClickListener(this);
        } else {
            qqLogin.setVisibility(View.GONE);
        }

        // WeChat needs both the config flag and an installed app, and its visibility is set
        // explicitly either way.
        if (PassportBridge.getConfigApi().getThirdLoginConfig().isWxLoginEnabled() && DeviceUtils2.isWeChatInstalled(activity)) {
            wechatLogin.setVisibility(View.VISIBLE);
            wechatLogin.setOnClickListener(this);
        } else {
            wechatLogin.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Removes the holder's edit temp files and the file named by imgTempName when the view goes
     * away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PBUIHelper.hideSoftkeyboard(activity);
        presenter.clearEditTempFiles();
        EditInfoUtils.clearTempFile(activity, EditNameIconViewHolder.imgTempName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveInstanceState(outState);
    }

    @Override
    public void onUploadSuccess(String url) {
        PassportLog.debug("MultiEditInfoNameIconUI--> ", "onUploadSuccess");
    }

    @Override
    protected void onInfoSaved() {
        PassportPrefs.setNickHidden(false);
        // Sets the holder's static finish-on-back flag before moving to the gender page.
        EditNameIconViewHolder.setFinishOnBack(true);
        activity.addFragment(new GenderEditFragment(), "MultiEditInfoGenderUI", true);
    }

    @Override
    public void onResultNotOk() {
        PassportLog.debug("MultiEditInfoNameIconUI--> ", "onResultNotOK");
    }
}
