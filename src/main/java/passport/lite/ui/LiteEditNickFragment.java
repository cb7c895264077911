/*
 * A lite account page for setting a nickname, with an avatar tap that opens photo selection.
 * Submit stays disabled until an avatar counts as saved and the trimmed nickname is non-empty.
 * Confirm checks the length, sends only the nickname to the server, and reacts to the returned
 * code. Closing before a nickname is saved hands over to LiteInfoDefaultFragment. The field values
 * survive recreation through the same bundle keys used for the arguments.
 */
package passport.lite.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.TextLengthUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.KeyboardUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.PassportDialogs;
import account.lite.BaseLiteLoginFragment;
import account.profile.edit.NameInputController;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import app.passport.editinfo.EditInfoView;
import app.passport.editinfo.EditNameIconViewHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.login2.AccountInfoHolder;
import http3.Callback2;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import psdk.view.PDV;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class LiteEditNickFragment extends BaseLiteLoginFragment implements EditInfoView {
    private PDV avatarView;
    protected View contentView;
    /**
     * Starts from the "lite_key_url" argument, then is overwritten with PassportUtil.getIcon() on
     * each submit-state refresh.
     */
    private String avatarUrl;
    /**
     * Becomes true when an avatar URL was given, a repeat nickname is filled in, or an upload
     * succeeds. refreshSubmitState requires it before enabling submit.
     */
    private boolean iconSaved;
    protected View submitView;
    private String repeatNickName;
    private boolean fromRepeat;
    private NameInputController viewHolder;
    /**
     * Set in onCreate; onDestroy uses it to report how long the page was open.
     */
    private long startTime = 0;

    private void onCloseClicked() {
        PBUIHelper.hideSoftkeyboard(this.activity);
        // The nickname counts as saved only after the server answered "success", which sets the
        // checked flag. Until then, closing shows the default-info page with source 200 instead of
        // finishing. The handled flag can override this.
        if (!this.viewHolder.getChecked() && !AccountInfoHolder.getInstance().isInfoGuideHandled()) {
            LiteInfoDefaultFragment.showWithUrl(this.activity, 200, this.avatarUrl);
            return;
        }
        // The handled flag is reset before leaving, so the next visit applies the check above
        // again.
        AccountInfoHolder.getInstance().setInfoGuideHandled(false);
        finishPage();
    }

    public static void start(LiteAccountActivity activity, String url) {
        // An empty nickname and fromRepeat false mean fillRepeatNick will not change anything on
        // this page.
        LiteEditNickFragment.newInstance(url, "", false).showInActivity(activity, "LiteEditInfoUINew");
    }

    public static void startWithNick(LiteAccountActivity activity, String url, String nickName, boolean fromRepeat) {
        LiteEditNickFragment.newInstance(url, nickName, fromRepeat).showInActivity(activity, "LiteEditInfoUINew");
    }

    private void fillRepeatNick() {
        // All three must hold: the repeat flag, an avatar URL and a repeat nickname. Otherwise the
        // input keeps whatever onCreateContentView put there.
        if (this.fromRepeat && !PBUtils.isNullOrEmpty(this.avatarUrl) && !PBUtils.isNullOrEmpty(this.repeatNickName)) {
            TextView editText = (EditText) this.contentView.findViewById(R.id.nick_input);
            TextView textView = (TextView) contentView.findViewById(R.id.nick_hint);
            // Counting the icon as saved lets submit enable as soon as the nickname text is
            // present.
            this.iconSaved = true;
            if (editText != null) {
                editText.setText(this.repeatNickName);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.nick_repeat_tip);
                PingbackSender.sendPingbackEmbed(getRpage(), "nickname_repeat");
            }
            // If the rejected name is the pending one, the hint says it was restored rather than
            // repeated. The pending value is cleared either way.
            if (this.repeatNickName.equals(AccountInfoHolder.getInstance().getPendingNickname())) {
                textView.setText(R.string.nick_restored_tip);
            }
            AccountInfoHolder.getInstance().setPendingNickname("");
            if (this.avatarView != null) {
                this.avatarView.setImageURI(Uri.parse(this.avatarUrl));
            }
        }
    }


    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PingbackSender.sendPassportEmbedPingback("click_confirm", LiteEditNickFragment.this.getRpage());
            final String nickName = PBUtils.trimString(LiteEditNickFragment.this.viewHolder.input.getText().toString());
            // The length is measured by TextLengthUtils, not by String.length(). A trimmed result
            // of 3 is rejected, while 4 or 32 are sent.
            int wLen = TextLengthUtils.getLength(nickName);
            if (4 > wLen || wLen > 32) {
                ToastUtils.showToast(LiteEditNickFragment.this.activity, R.string.nick_length_invalid);
            } else {
                KeyboardUtils.hideKeyboardFromEditText(LiteEditNickFragment.this.activity, LiteEditNickFragment.this.viewHolder.input);
                LiteEditNickFragment.this.showLoading();
                // Only the nickname is filled in; the other profile fields go as empty strings.
                PassportExtraApi.updatePersonalInfoNew(nickName, "", "", "", "", "", new Callback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The reply can arrive after the fragment has been removed. Without this
                        // check, dismissLoading and the toasts would touch a detached page.
                        if (LiteEditNickFragment.this.isAdded()) {
                            LiteEditNickFragment.this.dismissLoading();
                            if (PBUtils.isNullOrEmpty(data) || !"success".equals(data)) {
                                // Everything after the first '#' is shown, and closing the dialog
                                // closes the page. For "P00181#text" that is "text". With no '#',
                                // indexOf gives -1 and the whole string is shown.
                                if (data != null && data.startsWith("P00181")) {
                                    int index = data.indexOf("#");
                                    PassportDialogs.showErrorMessage(LiteEditNickFragment.this.activity, data.substring(index + 1), new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            LiteEditNickFragment.this.finishPage();
                                        }
                                    });
                                } else if ("P00600".equals(data)) {
                                    LiteEditNickFragment.this.viewHolder.hintView.setVisibility(View.VISIBLE);
                                    LiteEditNickFragment.this.viewHolder.hintView.setText(R.string.nick_repeat_tip);
                                    PingbackSender.sendPingbackEmbed(LiteEditNickFragment.this.getRpage(), "nickname_repeat");
                                    LiteEditNickFragment.this.restoreNickname();
                                } else if (PBUtils.isNullOrEmpty(data)) {
                                    ToastUtils.showToast(LiteEditNickFragment.this.activity, R.string.save_failed);
                                } else {
                                    // Any other non-success reply is shown to the user verbatim.
                                    ToastUtils.showTextToast(LiteEditNickFragment.this.activity, data);
                                }
                            } else {
                                // Marking the input as checked makes a later close finish directly
                                // instead of showing the default-info page.
                                LiteEditNickFragment.this.viewHolder.setChecked(true);
                                // Works on a copy of the user info: it changes uname on the copy
                                // and saves it back.
                                UserInfo userInfo = PassportBridge.getUserInfoCopy();
                                userInfo.getLoginResponse().uname = nickName;
                                PassportBridge.saveUser(userInfo);
                                PingbackSender.sendPassportEmbedPingback("click_confirm_success", LiteEditNickFragment.this.getRpage());
                                ToastUtils.showToast(LiteEditNickFragment.this.activity, R.string.save_success);
                                LiteEditNickFragment.this.finishAfterSave();
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object data) {
                        if (LiteEditNickFragment.this.isAdded()) {
                            LiteEditNickFragment.this.dismissLoading();
                            ToastUtils.showToast(LiteEditNickFragment.this.activity, R.string.network_error);
                        }
                    }
                });
            }
        }
    };

    private void toggleLayout() {
        // Only the header, title, avatar and nickname stay on screen. The gender, birthday, region
        // and intro rows of the shared layout are hidden.
        this.contentView.findViewById(R.id.header_tips).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.gender_row).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.birthday_row).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.region_row).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.intro_row).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.lite_header).setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.id.title_text).setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged2(String after) {
        refreshSubmitState();
    }

    private void finishAfterSave() {
        // Clears the nickname-hidden preference that LiteInfoDefaultFragment checks before showing
        // its notice.
        PassportPrefs.setNickHidden(false);
        // Inside a login flow, the login is completed with its callback. Otherwise only this page
        // is closed.
        if (LoginManager.getInstance().isFromLogin()) {
            finishLoginWithCallback();
        } else {
            finishPage();
        }
    }

    public static LiteEditNickFragment newInstance(String url, String nick, boolean fromRepeat) {
        Bundle arguments = new Bundle();
        // These keys match those read in onCreate and written in onSaveInstanceState, so either
        // bundle can restore the fields.
        arguments.putString("lite_key_url", url);
        arguments.putString("REPEAT_NICK_NAME", nick);
        arguments.putBoolean("INFO_FROM_REPEAT", fromRepeat);
        LiteEditNickFragment fragment = new LiteEditNickFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void handleBack() {
        onCloseClicked();
    }

    @Override
    public View onCreateContentView(Bundle arg0) {
        // Edit mode is set to "all" before the view is built.
        AccountInfoHolder.getInstance().setEditMode("all");
        this.contentView = getContentView();
        TextView title = (TextView) this.contentView.findViewById(R.id.title_text);
        String titleData = PBUtils.getStringExtraSafe(this.activity.getIntent(), "title");
        toggleLayout();
        // A "title" extra on the activity intent replaces the layout's title text only when it is
        // non-empty.
        if (!TextUtils.isEmpty(titleData)) {
            title.setText(titleData);
        }
        ImageView close = (ImageView) this.contentView.findViewById(R.id.close_button);
        PBUtils.setImageResourceByMode(close, R.drawable.close_icon, R.drawable.close_icon_dark);
        this.avatarView = (PDV) contentView.findViewById(R.id.avatar_view);
        this.submitView = contentView.findViewById(R.id.confirm_button);
        EditText input = (EditText) contentView.findViewById(R.id.nick_input);
        this.submitView.setOnClickListener(confirmClickListener);
        // Disabled until the first refreshSubmitState call finds both an icon and a nickname.
        this.submitView.setEnabled(false);
        this.viewHolder = new NameInputController(this.activity, this);
        // A non-empty avatar URL is taken as an avatar already saved. Otherwise the default
        // drawable is shown and iconSaved keeps its restored or default value.
        if (TextUtils.isEmpty(this.avatarUrl)) {
            this.avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            this.iconSaved = true;
            this.avatarView.setImageURI(Uri.parse(this.avatarUrl));
        }
        this.avatarView.setOnClickListener(v -> {
            // Opens photo selection with request code 1000.
            PhotoSelectFragment.show(LiteEditNickFragment.this.activity, 1000);
            PingbackSender.sendEmbedPingback("click_pic_edit", "pic_edit", LiteEditNickFragment.this.getRpage());
        });
        this.viewHolder.counter = (TextView) this.contentView.findViewById(R.id.nick_counter);
        this.viewHolder.clearIcon = (ImageView) this.contentView.findViewById(R.id.nick_clear);
        PBUtils.setImageResourceByMode(this.viewHolder.clearIcon, R.drawable.clear_icon, R.drawable.clear_icon_dark);
        this.viewHolder.hintView = (TextView) this.contentView.findViewById(R.id.nick_hint);
        this.viewHolder.input = input;
        // Restores the last nickname cached by refreshSubmitState and puts the cursor at its end.
        if (!PBUtils.isNullOrEmpty(LoginManager.getInstance().getCachedNickname())) {
            this.viewHolder.input.setText(LoginManager.getInstance().getCachedNickname());
            this.viewHolder.input.setSelection(this.viewHolder.input.length());
        }
        // Runs only after the counter, clear icon, hint and input have been assigned to the
        // holder.
        this.viewHolder.setupInput();
        this.viewHolder.input.setOnClickListener(v -> PingbackSender.sendEmbedPingback("click_nick_edit", "nick_edit", LiteEditNickFragment.this.getRpage()));
        this.viewHolder.clearIcon.setOnClickListener(v -> {
            this.viewHolder.input.setText("");
            this.viewHolder.clearIcon.setVisibility(View.INVISIBLE);
        });
        close.setOnClickListener(v -> {
            PingbackSender.sendPassportEmbedPingback("click_close", LiteEditNickFragment.this.getRpage());
            LiteEditNickFragment.this.onCloseClicked();
        });
        trackPageShow();
        // Runs last, so a repeat nickname replaces any cached nickname that was put into the input
        // above.
        fillRepeatNick();
        return wrapContentView(this.contentView);
    }

    @Override
    public void refreshSubmitState() {
        // Each edit caches the trimmed text in LoginManager, which is what the next page creation
        // restores. For example, "  abcd  " is cached as "abcd", and submit enables only if
        // iconSaved is already true.
        String nickName = PBUtils.trimString(this.viewHolder.input.getText().toString());
        LoginManager.getInstance().setCachedNickname(nickName);
        this.avatarUrl = PassportUtil.getIcon();
        this.submitView.setEnabled(this.iconSaved && !TextUtils.isEmpty(nickName));
    }

    @Override
    public void dismissLoading() {
        // Re-enables submit after a request, whatever the current input is.
        this.submitView.setEnabled(true);
        this.activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        this.submitView.setEnabled(false);
        this.activity.showLoginLoadingBar(getString(R.string.loading_text));
    }

    @Override
    public void onErrorMessage(String message) {
    }

    protected void trackPageShow() {
        PingbackSender.sendActionPingback(getRpage());
        PingbackSender.sendPingbackEmbed(getRpage(), "pic_edit");
        PingbackSender.sendPingbackEmbed(getRpage(), "nick_edit");
    }

    protected View getContentView() {
        // The centered layout is used when the activity reports a center view.
        return View.inflate(this.activity, this.activity.isCenterView() ? R.layout.edit_info_center : R.layout.edit_info, null);
    }

    @Override
    public String getRpage() {
        return "profile_edit_customize";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start, only the arguments are read and iconSaved stays false. After
        // recreation, the saved bundle is used, including iconSaved.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.avatarUrl = bundle.getString("lite_key_url");
                this.repeatNickName = bundle.getString("REPEAT_NICK_NAME");
                this.fromRepeat = bundle.getBoolean("INFO_FROM_REPEAT", false);
            }
        } else {
            this.avatarUrl = savedInstanceState.getString("lite_key_url");
            this.iconSaved = savedInstanceState.getBoolean("icon_saved");
            this.repeatNickName = savedInstanceState.getString("REPEAT_NICK_NAME");
            this.fromRepeat = savedInstanceState.getBoolean("INFO_FROM_REPEAT", false);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reported in whole seconds. For example, 95400 ms is logged and sent as "95".
        long duration = System.currentTimeMillis() - startTime;
        PassportLog.log("LiteEditInfoUINew", (duration / 1000) + "");
        PingbackSender.sendActionPingbackExt(getRpage(), (duration / 1000) + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deletes the temporary avatar image file created during editing.
        EditInfoUtils.clearTempFile(this.activity, EditNameIconViewHolder.imgTempName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lite_key_url", this.avatarUrl);
        // iconSaved is written only here, so a fresh instance always starts with it false.
        outState.putBoolean("icon_saved", this.iconSaved);
        outState.putString("REPEAT_NICK_NAME", this.repeatNickName);
        outState.putString("REPEAT_NICK_NAME", this.repeatNickName);
        outState.putBoolean("INFO_FROM_REPEAT", this.fromRepeat);
    }

    @Override
    public void onUploadSuccess(String path) {
        // Also clears the icon-hidden preference. Submit is re-evaluated at the next
        // refreshSubmitState call.
        this.iconSaved = true;
        PassportPrefs.setIconHidden(false);
    }

    @Override
    public void onResultNotOk() {
    }

    private void restoreNickname() {
        // Puts the pending nickname back into the input with the restored tip when there is one.
        // The pending value is cleared in every case.
        String nickName = AccountInfoHolder.getInstance().getPendingNickname();
        if (!PBUtils.isNullOrEmpty(nickName) && this.viewHolder.input != null) {
            this.viewHolder.input.setText(nickName);
            this.viewHolder.hintView.setVisibility(View.VISIBLE);
            this.viewHolder.hintView.setText(R.string.nick_restored_tip);
        }
        AccountInfoHolder.getInstance().setPendingNickname("");
    }
}
