/*
 * Phone-and-password login page that, in simple mode, pre-fills and locks the account field with
 * the last successful email or phone login. The stored value is read from a preference file tied
 * to the last logged-out UID, decrypted when non-empty, formatted for display and recorded in
 * AccountInfoHolder. Any other case falls back to the parent's fill logic.
 */
package account.lite;

import android.os.Bundle;
import android.widget.EditText;

import app.login2.AccountInfoHolder;
import passport.http.CryptoUtils;
import app.user3.UserPrefs;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;

import util2.StringUtils;

public class LitePhonePwdLoginFragment extends LitePasswordLoginUI {
    /**
     * Unlike show, this passes show_type 1 in the arguments; both methods use the same fragment
     * tag.
     */
    public static void showWithType(LiteAccountActivity activity) {
        LitePhonePwdLoginFragment instance = new LitePhonePwdLoginFragment();
        Bundle args = new Bundle();
        args.putInt("show_type", 1);
        instance.setArguments(args);
        instance.showInActivity(activity, "LitePhonePwdLoginUI");
    }

    public static void show(LiteAccountActivity activity) {
        new LitePhonePwdLoginFragment().showInActivity(activity, "LitePhonePwdLoginUI");
    }

    @Override
    protected void fillSavedAccount(EditText accountInput) {
        if (accountInput == null) {
            return;
        }

        // Only simple mode tries the last-login lookup; otherwise the parent fills the field.
        if (isSimpleMode()) {
            String loginType = LoginTypeProvider.getLastLoginWay();
            String displayAccount = "";
            if ("login_last_by_email".equals(loginType)) {
                // Nested lookup: the inner call reads the last logged-out UID from the shared
                // preference file, buildSpName turns it into that user's file name, and the email
                // is read from that file with an empty default.
                String email = UserPrefs.getStringWithFallback(
                        "SUCCESS_LOGIN_USER_EMAIL",
                        "",
                        PassportPrefs.buildSpName(UserPrefs.getStringWithFallback("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences")));
                // An empty value is left as it is rather than decrypted.
                if (!StringUtils.isNullOrEmpty(email)) {
                    email = CryptoUtils.decrypt(email);
                }
                displayAccount = FormatStringUtils.getFormatEmail(email);
                // The raw decrypted value and the prefilled flag are stored before the display
                // check, so they are set even if the formatted text is empty.
                AccountInfoHolder.getInstance().setLastLoginEmail(email);
                AccountInfoHolder.getInstance().setEmailPrefilled(true);
            } else if ("login_last_by_pwd".equals(loginType)) {
                String phone = UserPrefs.getStringWithFallback(
                        "SUCCESS_LOGIN_USER_PHONE",
                        "",
                        PassportPrefs.buildSpName(UserPrefs.getStringWithFallback("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences")));
                if (!StringUtils.isNullOrEmpty(phone)) {
                    phone = CryptoUtils.decrypt(phone);
                }
                displayAccount = PBUIHelper.getFormatNumber("", phone);
                AccountInfoHolder.getInstance().setLastLoginPhone(phone);
                AccountInfoHolder.getInstance().setPhonePrefilled(true);
            }

            // the last used account is shown locked in the input
            if (!PBUtils.isNullOrEmpty(displayAccount)) {
                accountInput.setText(displayAccount);
                accountInput.setSelection(accountInput.getText().length());
                // Disabling both the clear button and the field keeps the prefilled account from
                // being edited, and the return skips the parent's fill.
                setClearBtnEnabled(false);
                accountInput.setEnabled(false);
                return;
            }
        }

        // Reached when not in simple mode, when the last login way is neither email nor password,
        // or when the formatted account is empty.
        super.fillSavedAccount(accountInput);
    }
}
