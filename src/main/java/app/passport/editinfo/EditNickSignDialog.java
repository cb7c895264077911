/*
 * Bottom dialog that edits either the self-introduction (type 1) or the nickname (any other type);
 * the type is fixed at construction. The constructor runs init, which inflates the layout, sets up
 * the window, wires the views and fills in the current values. Text changes call
 * refreshSubmitState to enable or disable save. The save click checks the length, shows loading,
 * sends a pingback and calls submitInfo. On success, submitInfo writes the new value into a copy
 * of the user info and saves it; otherwise it shows a message chosen by the result code. The
 * activity field serves toasts and the loading bar.
 */
package app.passport.editinfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.PassportDialogs;

import account.profile.edit.NameInputController;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import psdk.view.PRL;
import psdk.view.SimpleTextWatcher;

import http3.Callback2;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;

import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class EditNickSignDialog extends Dialog implements View.OnClickListener, EditInfoView {

    private final int type;
    /**
     * Limit in StringUtils.getTextLength units for the self-introduction; nicknames use the 4 to
     * 32 range in the save listener instead.
     */
    private final int maxLength = 280;

    /**
     * Overrides the user's current nickname when the fields are filled in, then is cleared so it
     * applies at most once.
     */
    private String initialText;
    /**
     * Stays null when the context is not a PBActivity, and then initNickEditor creates no editor.
     */
    private PBActivity activity;
    private TextView saveButton;
    private TextView countText;
    private NameInputController editor;
    private EditText signInput;

    /**
     * The self-introduction is taken untrimmed and only capped at maxLength. The nickname is
     * trimmed and must be 4 to 32 long, so a length of 3 or 33 shows a toast and sends nothing.
     * Whichever field is edited is passed to submitInfo, and the other is sent as an empty string.
     */
    private final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text;
            if (type == 1) {
                text = signInput.getText().toString();
            } else {
                text = PBUtils.trimString(editor.input.getText().toString());
            }

            int length = StringUtils.getTextLength(text);
            if (type == 1) {
                if (length > maxLength) {
                    ToastUtils.showToast(activity, R.string.sign_too_long);
                    return;
                }
            } else if (length < 4 || length > 32) {
                ToastUtils.showToast(activity, R.string.nickname_length_invalid);
                return;
            }

            showLoading();
            PingbackSender.sendPingbackSimple(type == 1 ? "save_sign" : "save_nkname",
                    getEditPage(), getProfilePage());
            if (type == 1) {
                submitInfo("", text);
            } else {
                submitInfo(text, "");
            }
        }
    };

    /**
     * init runs here, so views, listeners and prefilled text exist before show is called.
     */
    public EditNickSignDialog(Context context, int theme, int type, String initialText) {
        super(context, theme);
        this.type = type;
        this.initialText = initialText;
        init(context);
    }

    private void dismissIfShowing() {
        if (!isShowing()) {
            return;
        }
        dismiss();
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.edit_nick_sign_dialog, null);
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        }

        setContentView(contentView);
        setupWindow();
        initViews(contentView);

        PassportLog.debug("EditNickSignBottomDialog", "SHOW TYPE : " + type);
    }

    /**
     * Nickname mode first sets the account's current name, then lets a non-empty initialText
     * replace it. In either mode, focus and the keyboard are requested 100 ms later through
     * postDelayed rather than at once.
     */
    private void fillCurrentValues() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (type == 1) {
            if (signInput != null) {
                if (!PBUtils.isNullOrEmpty(userInfo.getLoginResponse().self_intro)) {
                    signInput.setText(userInfo.getLoginResponse().self_intro);
                }
                signInput.postDelayed(() -> focusAndShowKeyboard(signInput), 100L);
            }
        } else if (editor != null && editor.input != null) {
            if (!PBUtils.isNullOrEmpty(userInfo.getLoginResponse().uname)) {
                editor.input.setText(userInfo.getLoginResponse().uname);
            }
            if (!PBUtils.isNullOrEmpty(initialText)) {
                editor.input.setText(initialText);
                initialText = "";
            }
            editor.input.postDelayed(() -> focusAndShowKeyboard(editor.input), 100L);
        }
    }

    /**
     * The controller gets this dialog as its EditInfoView, so its text changes come back through
     * onTextChanged2. The clear icon empties the input and hides itself.
     */
    private void initNickEditor(View contentView) {
        if (activity == null) {
            return;
        }
        editor = new NameInputController(activity, this);
        editor.counter = contentView.findViewById(R.id.nick_counter);
        editor.clearIcon = contentView.findViewById(R.id.nick_clear_icon);
        editor.hintView = null;
        editor.input = contentView.findViewById(R.id.nick_input);
        editor.setupInput();
        editor.clearIcon.setOnClickListener(v -> {
            editor.input.setText("");
            editor.clearIcon.setVisibility(View.GONE);
        });
    }

    private void initViews(View contentView) {
        TextView cancelButton = contentView.findViewById(R.id.dialog_cancel);
        saveButton = contentView.findViewById(R.id.dialog_save);
        PRL nameContainer = contentView.findViewById(R.id.nick_container);
        PRL signContainer = contentView.findViewById(R.id.sign_container);
        TextView title = contentView.findViewById(R.id.dialog_title);
        signInput = contentView.findViewById(R.id.sign_input);
        countText = contentView.findViewById(R.id.sign_count);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(saveClickListener);
            // Save starts disabled; only refreshSubmitState turns it on once there is text.
            saveButton.setEnabled(false);
        }

        TextView limitTip = contentView.findViewById(R.id.nick_limit_tip);
        if (type == 1) {
            limitTip.setVisibility(View.GONE);
            nameContainer.setVisibility(View.GONE);
            signContainer.setVisibility(View.VISIBLE);
            title.setText(R.string.sign_title);
            // textWatcher is a field initializer, so it is already set when the constructor's init
            // call reaches this line.
            signInput.addTextChangedListener(textWatcher);
            updateCountText(countText, 0);
        } else {
            limitTip.setVisibility(View.VISIBLE);
            nameContainer.setVisibility(View.VISIBLE);
            signContainer.setVisibility(View.GONE);
            initNickEditor(contentView);
            title.setText(R.string.nickname_title);
            // The tip is formatted with PassportPrefs.getUpdateTimesLimit(0).
            limitTip.setText(activity.getString(R.string.nickname_limit_format,
                    PassportPrefs.getUpdateTimesLimit(0)));
        }

        // Filling in runs after the listeners are attached, so setText fires them.
        // refreshSubmitState ignores those calls until the dialog is showing.
        fillCurrentValues();
    }

    /**
     * Updates the counter on every change (0 for empty text) and refreshes the save button.
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = String.valueOf(s);
            if (PBUtils.isNullOrEmpty(text)) {
                updateCountText(countText, 0);
                refreshSubmitState();
                return;
            }
            int length = StringUtils.getTextLength(text);
            updateCountText(countText, length);
            refreshSubmitState();
        }
    };

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the window to the bottom at full width with a transparent background.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void updateCountText(TextView countText, int count) {
        if (countText == null) {
            return;
        }
        // Shows PBUtils.halfRoundUp of the measured length against a fixed 140.
        countText.setText(PBUtils.halfRoundUp(count) + "/" + 140);
    }

    private void focusAndShowKeyboard(EditText input) {
        if (input == null) {
            return;
        }
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        if (input.getText() != null) {
            // Places the caret after the existing text before raising the keyboard.
            input.setSelection(input.getText().length());
        }
        PBUIHelper.showKeyboard(input);
    }

    /**
     * Both callbacks return early if the dialog is no longer showing. "success" saves an updated
     * copy of the user and closes the dialog. "P00600" goes to handleNameConflict, and a result
     * starting with "P00181" shows the text after the first '#'. For example, "P00181#abc" shows
     * "abc"; with no '#', indexOf gives -1 and the whole string is shown. An empty result shows
     * save_failed, and any other result is shown as is.
     */
    private void submitInfo(String nickname, String selfIntro) {
        PassportExtraApi.updatePersonalInfoNew(nickname, "", "", "", "", selfIntro, new Callback2<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isShowing()) {
                    return;
                }
                // dismissLoading also reruns refreshSubmitState before the loading bar is hidden.
                dismissLoading();
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    UserInfo userInfo = PassportBridge.getUserInfoCopy();
                    if (type == 1) {
                        userInfo.getLoginResponse().self_intro = selfIntro;
                        PassportPrefs.setSelfIntroHidden(false);
                    } else {
                        editor.setChecked(true);
                        userInfo.getLoginResponse().uname = nickname;
                        PassportPrefs.setNickHidden(false);
                    }
                    PassportBridge.saveUser(userInfo);
                    ToastUtils.showToast(activity, R.string.save_success);
                    dismissIfShowing();
                    return;
                }

                if ("P00600".equals(result)) {
                    handleNameConflict();
                } else if (result != null && result.startsWith("P00181")) {
                    int index = result.indexOf('#');
                    PassportDialogs.showErrorMessage(activity, result.substring(index + 1), null);
                } else if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(activity, R.string.save_failed);
                } else {
                    ToastUtils.showToastMessage(activity, result);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (!isShowing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showToast(activity, R.string.network_error);
            }
        });
    }

    /**
     * Only the nickname can clash; for the self-introduction this is treated as a plain failure. A
     * stored candidate nickname, if present, is put into the input with a suggestion toast. The
     * candidate is cleared after either branch, so it is offered at most once.
     */
    private void handleNameConflict() {
        if (type == 1) {
            ToastUtils.showToast(activity, R.string.save_failed);
            return;
        }
        String token = AccountInfoHolder.getInstance().getCandidateNickname();
        if (!PBUtils.isNullOrEmpty(token) && editor.input != null) {
            editor.input.setText(token);
            ToastUtils.showToast(activity, R.string.nickname_repeat_suggested);
            PingbackSender.sendPingbackEmbed(getProfilePage(), "nkname_repeat_2");
        } else {
            ToastUtils.showToast(activity, R.string.nickname_repeat);
            PingbackSender.sendPingbackEmbed(getProfilePage(), "nkname_repeat_1");
        }
        AccountInfoHolder.getInstance().setCandidateNickname("");
    }

    @Override
    public void onTextChanged2(String text) {
        refreshSubmitState();
    }

    @Override
    public void refreshSubmitState() {
        // Returns early while the dialog is not showing, so text watchers during init do not
        // change the button; show() refreshes it once the dialog is visible.
        if (!isShowing()) {
            return;
        }
        String text;
        if (type == 1) {
            text = signInput.getText().toString();
        } else {
            text = PBUtils.trimString(editor.input.getText().toString());
        }
        if (!PBUtils.isNullOrEmpty(text)) {
            if (type == 0) {
                // Only type 0 records the pending nickname with LoginManager; other non-sign types
                // skip this.
                LoginManager.getInstance().setPendingNickname(text);
            }
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void show() {
        super.show();
        refreshSubmitState();
    }

    @Override
    public void dismissLoading() {
        refreshSubmitState();
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(activity.getString(R.string.dialog_loading_tip));
    }

    @Override
    public void onErrorMessage(String message) {
    }

    /**
     * Only the cancel button is registered with this listener; save has its own.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel) {
            dismiss();
        }
    }

    /**
     * Page names used in the pingbacks sent by the save listener and handleNameConflict.
     */
    public String getEditPage() {
        return type == 1 ? "sign_edit" : "nkname_edit";
    }

    public String getProfilePage() {
        return "profile_edit";
    }

    @Override
    public void onUploadSuccess(String url) {
    }

    @Override
    public void onResultNotOk() {
    }
}
