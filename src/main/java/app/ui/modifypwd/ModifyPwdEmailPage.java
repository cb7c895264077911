/*
 * Lets a user ask for a password-reset email, either to an address typed into the input or, when
 * logged in with an email on the account, to that bound address, which is shown masked.
 * onViewCreated loads the bound email before initViews runs, because initViews picks the layout
 * from it. It then restores or reads the inspection flag. Tapping send either opens the inspection
 * page, for a logged-in user with the flag set, or calls the verify-email API. A loading bar stays
 * up until the callback moves to the sent page or reports the error.
 */
package app.ui.modifypwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.passport.finger.RenvaNoManager;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import uipage.BasePage;

import http3.Callback2;

import account.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import com.iqiyi.passportsdk.utils.PsdkUtils;
import passport.util.PingbackSender;

import passport2.PassportApi;

import psdk.view.EAC;

public class ModifyPwdEmailPage extends BasePage {
    /**
     * Chooses whether send goes through the inspection page first. It comes from the saved-state
     * bundle under KEY_INSPECT_FLAG on recreation, otherwise from the activity's transform data,
     * and is false when neither sets it.
     */
    private boolean inspectFlag;
    private TextView sendButton;
    private EAC emailInput;
    private ImageView clearButton;
    private TextView bindEmailText;
    private View emailLayout;
    /**
     * Set by loadBoundEmail and left null when not logged in. When non-empty, the input row is
     * hidden and this address is used for sending while the input stays empty.
     */
    private String boundEmail;


    @Override
    protected String computePageCode() {
        return "ModifyPwdEmailUI";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }

    /**
     * Needs contentView assigned and boundEmail already loaded, which onViewCreated does before
     * calling this.
     */
    public void initViews() {
        this.emailLayout = contentView.findViewById(R.id.rl_modifypwd_emailaddress);
        this.bindEmailText = (TextView) contentView.findViewById(R.id.tv_modifypwd_bindemail);
        this.emailInput = (EAC) contentView.findViewById(R.id.phoneMyAccountEmail);
        this.sendButton = (TextView) contentView.findViewById(R.id.tv_sendemail);
        this.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, including the programmatic clear from the delete button. Send is
            // enabled only for non-empty text that PsdkUtils.isEmail accepts, so emptying the
            // input disables it again.
            @Override
            public void afterTextChanged(Editable editable) {

                if (null != editable && editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {

                    clearButton.setVisibility(View.GONE);
                }
                if (null == editable) {
                    return;
                }
                boolean isGetButtonEnabled = (editable.toString().length() != 0)
                        && PsdkUtils.isEmail(editable.toString());
                sendButton.setEnabled(isGetButtonEnabled);
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inspection is offered only to a logged-in user; otherwise the reset mail is sent
                // directly.
                if (PassportBridge.isLoggedIn() && inspectFlag) {
                    PBUIHelper.hideSoftkeyboard(activity);
                    openInspectSafePage();
                } else {
                    sendResetEmail();

                }
            }
        });

        // With a bound email, send is enabled at once even though nothing is typed, because
        // getEmailText falls back to boundEmail while the input is empty.
        if (!TextUtils.isEmpty(boundEmail)) {
            emailLayout.setVisibility(View.GONE);
            bindEmailText.setVisibility(View.VISIBLE);
            // Mask the local part of the bound address, keeping only its first and last characters
            String userName = boundEmail.split("@")[0];
            // An address starting with "@" gives an empty local part, which is shown empty.
            int length = userName.length();
            StringBuilder sb = new StringBuilder();
            if (length > 0) {
                sb.append(userName.charAt(0));
            }
            // Adds length minus two stars, so "abcde" becomes "a***e"; a one-character part is
            // shown once, as head and tail are the same char.
            for (int i = 0; i < length - 2; i++) {
                sb.append("*");
            }
            // A two-character part such as "ab" gets the head, zero stars and the tail, so it
            // stays "ab" unchanged.
            if (length > 1) {
                sb.append(userName.charAt(length - 1));
            }
            // Only the leading local part is masked; the domain that follows is kept as is.
            String total = String.format(getString(R.string.psdk_modify_pwd_email_bind), sb.toString() + boundEmail.substring(length));
            bindEmailText.setText(Html.fromHtml(total));
            sendButton.setEnabled(true);
            View imageView = contentView.findViewById(R.id.phoneMyAccountDividerImage);
            imageView.setVisibility(View.GONE);
        }
        // Looked up only after the watcher is attached; the watcher reads it only when the text
        // changes.
        clearButton = (ImageView) contentView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides this button and disables
                // send.
                emailInput.setText("");
            }
        });

    }

    @Override
    protected String getRpage() {
        return "al_findpwd_mil";
    }


    /**
     * Order matters: contentView and boundEmail must be set before initViews, and the keyboard is
     * shown once the views exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        loadBoundEmail();
        initViews();
        // A fresh creation reads the flag from the activity's transform data. A recreation takes
        // the value saved by onSaveInstanceState, so the flag survives the page being rebuilt.
        if (null == savedInstanceState) {
            readInspectFlag();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");

        }
        PBUIHelper.showSoftKeyboard(this.emailInput, this.activity);
        logPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }


    /**
     * Typed text wins over the bound address. An empty input falls back to boundEmail, which can
     * be null when not logged in.
     */
    private String getEmailText() {
        String email = this.emailInput.getText().toString();
        return TextUtils.isEmpty(email) ? this.boundEmail : email;
    }

    private void loadBoundEmail() {
        if (PassportBridge.isLoggedIn()) {
            boundEmail = PassportUtil.getEmail();
        }
    }

    /**
     * Leaves inspectFlag unchanged, and so false on a fresh page, when the transform data is not a
     * Bundle or lacks the key.
     */
    private void readInspectFlag() {
        Object inputExtra = activity.getTransformData();
        if (inputExtra instanceof Bundle) {
            Bundle bundle = (Bundle) inputExtra;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    /**
     * Used instead of sendResetEmail when inspection applies. The chosen address goes along in the
     * bundle, and the caller hides the keyboard first.
     */
    private void openInspectSafePage() {
        Bundle params = new Bundle();
        params.putString("email", getEmailText());
        params.putInt("page_action_vcode", 8);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), params);
    }

    /**
     * Logs the get_mil pingback and shows a loading bar before the request. Each callback returns
     * early if the page is no longer added, so no activity calls run after it is gone.
     */
    private void sendResetEmail() {
        PingbackSender.sendPassportPingback("get_mil", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // Captured once as final, so the success callback stores the same address that was sent
        // even if the input changes during the request.
        final String email = getEmailText();
        PassportApi.sendVerifyEmail2(email, new Callback2<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                // Stores the captured email, the address the reset mail was sent to.
                RenvaNoManager.getInstance().setTicket(email);
                activity.replaceUIPage(UiId.MODIFY_PWD_SENT.ordinal(), true, null);
            }

            @Override
            public void onFailed(Object o) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                // A String failure is shown as the message in a dialog. Anything else, null
                // included, is treated as a network failure: it logs psprt_timeout and shows a
                // retry toast.
                if (null != o && o instanceof String) {
                    ConfirmDialog.showMessageDialog(activity, (String) o, null, "");
                } else {
                    PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                    ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }
}
