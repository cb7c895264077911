/*
 * Process-wide singleton for phone verification, with a normal mode (area code plus number) and a
 * password-free mode (one value) that both route into the private verifyPhone with different
 * argument layouts. handleVerifyPhone reads the new-user and bind flags of a VerifyPhoneResult.
 */
package org.velreren.android.video.ui.account.verification;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;

import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class PsdkPhoneVerifyManager {

    private static final String TAG = "PsdkPhoneVerifyManager---->";


    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static final PsdkPhoneVerifyManager ourInstance = new PsdkPhoneVerifyManager();

    public static PsdkPhoneVerifyManager getInstance() {
        return ourInstance;
    }

    private PsdkPhoneVerifyManager() {
    }

    /**
     * 普通验证
     */
    public void onNormalVerify(AccountBaseActivity activity, String areaCode, String phoneNum) {
        verifyPhone(activity, "", phoneNum, areaCode);
    }

    /**
     * 免密验证
     */
    public void onMobileVerify(AccountBaseActivity activity, String phoneNum) {
        // The given value goes into verifyPhone's token parameter, and the phone number and area
        // code are left empty.
        verifyPhone(activity, phoneNum, "", "");
    }

    private void verifyPhone(AccountBaseActivity activity, String token, String phoneNum, String areaCode) {
    }

    private void handleVerifyPhone(AccountBaseActivity activity, VerifyPhoneResult result) {
        // All four clauses together hold only when newUser is 1 and toBind is 1, since the last
        // two terms already rule out the other three pairs.
        if ((result.newUser != 0 || result.toBind != 1)
                && (result.newUser != 0 || result.toBind != 0)
                && (result.newUser != 1 || result.toBind != 0)
                && result.newUser == 1 && result.toBind == 1) {
            Passport.isLogin();
        }
    }

}
