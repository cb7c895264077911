/*
 * Lets the user request a password-reset email. When a logged-in account already has an email, the
 * input row is hidden and a masked form of that address is shown instead; otherwise the user types
 * an address, and the send button is enabled only for text that PsdkUtils.isEmail accepts.
 * Pressing send either opens the safety inspect page (when logged in and the inspect flag is set)
 * or calls PassportApi.sendVerifyEmail2. On success it caches the address and replaces this page
 * with the sent page. The inspect flag comes from the opening bundle on first creation and from
 * saved state after recreation.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.EmailAutoComplete;

public class ModifyPwdEmailUI extends AccountBaseUIPage {

    public static final String PAGE_TAG = "ModifyPwdEmailUI";

    ImageView img_delete_t;
    TextView tv_sendemail;
    EmailAutoComplete phoneMyAccountEmail;
    private TextView tv_modifypwd_bindemail;
    private View rl_modifypwd_emailaddress;
    /**
     * Bound email of the logged-in user, read before initView. It stays null when not logged in,
     * and getEmail falls back to it when the input is empty.
     */
    private String lastEmailInfo;

    /**
     * Read only in the send click handler to decide whether to route through the safety inspect
     * page. It is saved in onSaveInstanceState under the same key the opening bundle uses.
     */
    boolean isInspect;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }


    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        // Must run before initView, which uses lastEmailInfo to choose between the masked bound
        // email and the input row.
        setLastEmailInfo();
        initView();

        // A fresh page reads the flag from the opening page's bundle; a recreated page reads it
        // back from saved state instead.
        if (savedInstanceState == null) {
            getTransfromData();
        } else {
            isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }

        PassportHelper.showSoftKeyboard(phoneMyAccountEmail, mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspect);
    }

    private void setLastEmailInfo() {
        if (Passport.isLogin()) {
            lastEmailInfo = PassportUtil.getUserEmail();
        }
    }

    private void getTransfromData() {
        Object object = mActivity.getTransformData();
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            isInspect = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    public void initView() {
        rl_modifypwd_emailaddress = includeView.findViewById(R.id.rl_modifypwd_emailaddress);
        tv_modifypwd_bindemail = (TextView) includeView.findViewById(R.id.tv_modifypwd_bindemail);
        phoneMyAccountEmail = (EmailAutoComplete) includeView.findViewById(R.id.phoneMyAccountEmail);
        tv_sendemail = (TextView) includeView.findViewById(R.id.tv_sendemail);

        phoneMyAccountEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }
                if (s != null) {
                    // Enables sending only for non-empty text that PsdkUtils.isEmail accepts, so
                    // an empty field or plain text without an address disables the button.
                    boolean isenabled = s.toString().length() == 0 ? false : PsdkUtils.isEmail(s.toString()) ? true : false;
                    tv_sendemail.setEnabled(isenabled);
                }
            }
        });

        tv_sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Logged-in users in the inspect flow go to the safety page first with the chosen
                // email; everyone else has the mail sent directly.
                if (Passport.isLogin() && isInspect) {
                    jumpToSaftyPage();
                } else {
                    sendEmail();
                }
            }
        });

        // With a bound email no typing is needed: the input row and divider are hidden and the
        // button is enabled at once. getEmail then returns the bound address because the hidden
        // input is normally empty.
        if (!TextUtils.isEmpty(lastEmailInfo)) {
            rl_modifypwd_emailaddress.setVisibility(View.GONE);
            tv_modifypwd_bindemail.setVisibility(View.VISIBLE);

            // mask the local part of the bound email, keeping its first and last characters
            String account = lastEmailInfo.split("@")[0];
            int length = account.length();
            StringBuilder sb = new StringBuilder();
            if (length > 0) {
                sb.append(account.charAt(0));
            }
            // Adds length - 2 stars, and none when the local part has two characters or fewer:
            // "abcde" gives "a***e", "ab" stays "ab", and a one-character part is printed once.
            for (int i = 0; i < length - 2; i++) {
                sb.append("*");
            }
            if (length > 1) {
                sb.append(account.charAt(length - 1));
            }
            // Only the leading local part is masked; the domain that follows is kept as is.
            String tipInfo = String.format(getString(R.string.psdk_modify_pwd_email_bind), sb.toString() + lastEmailInfo.substring(length));

            tv_modifypwd_bindemail.setText(Html.fromHtml(tipInfo));
            tv_sendemail.setEnabled(true);
            includeView.findViewById(R.id.phoneMyAccountDividerImage).setVisibility(View.GONE);
        }

        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the text watcher, which disables the send button for
                // the empty field.
                phoneMyAccountEmail.setText("");
                img_delete_t.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hands the email and page action 8 (the same value the entrance page puts in its bundle) to
     * the safety inspect page instead of sending mail here.
     */
    final void jumpToSaftyPage() {
        Bundle data = new Bundle();
        String email = getEmail();
        data.putString("email", email);
        data.putInt("page_action_vcode", 8);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), data);
    }

    /**
     * Shows a loading bar before the asynchronous request. Both callbacks check isAdded first, so
     * a page already removed does not touch its activity or show dialogs.
     */
    final void sendEmail() {
        PassportPingback.click("get_mil", getRpage());
        PassportHelper.hideSoftkeyboard(mActivity);
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));

        final String email = getEmail();
        PassportApi.sendVerifyEmail2(email, new ICallback<Void>() {
            @Override
            public void onSuccess(Void obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Stores the captured email, the address the reset mail was sent to.
                    MdeviceCache.get().setSendSuccessEmail(email);
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_SENT.ordinal(), true, null);
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // A String failure is shown as that text in a dialog; any other failure is
                    // recorded as a timeout pingback and shown as a network-error toast.
                    if (obj != null && obj instanceof String) {
                        String msg = (String) obj;
                        ConfirmDialog.show(mActivity, msg, null, "");
                    } else {
                        PassportPingback.click("psprt_timeout", getRpage());
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }

        });
    }

    /**
     * Typed input wins; an empty field falls back to the bound email, which is null when the user
     * is not logged in.
     */
    final String getEmail() {
        String email = this.phoneMyAccountEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            email = lastEmailInfo;
        }
        return email;
    }

    /**
     * Page name passed to both PassportPingback.click calls on this page.
     */
    @Override
    public String getRpage() {
        return "al_findpwd_mil";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }
}
