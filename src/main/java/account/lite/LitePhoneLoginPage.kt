/*
 * Fills the phone login form with a remembered number, shown in its formatted form and locked. It
 * returns the real number when the unchanged text is submitted. onInitExtra uses the logged-in
 * phone. Otherwise it reads the encrypted phone and area code saved for the last logged-out uid,
 * decrypts the phone and applies the area code.
 */
package account.lite

import app.login2.AccountInfoHolder
import app.passport2.PassportBridge
import app.passport2.PassportUtil
import app.user3.UserPrefs
import com.iqiyi.pui.util.PBUIHelper
import com.velreren.video.child.utils.StringUtils
import passport.http.CryptoUtils
import passport.util.PBUtils
import passport.util.PassportPrefs

/**
 * 手机号登录页
 */
open class LitePhoneLoginPage : LiteSmsLoginFragment2() {

    /**
     * Holds the plain number after decryption; mFormatPhone holds the text shown in the field.
     */
    private var mSavedPhone: String? = null
    private var mFormatPhone: String? = null

    override fun onInitExtra() {
        if (PassportBridge.isLoggedIn()) {
            mSavedPhone = PassportUtil.getPhone()
        }
        if (PBUtils.isNullOrEmpty(mSavedPhone)) {
            val uid = UserPrefs.getStringWithFallback("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences")
            mSavedPhone = UserPrefs.getStringWithFallback("SUCCESS_LOGIN_USER_PHONE", "", PassportPrefs.buildSpName(uid))
            val savedAreaCode = UserPrefs.getStringWithFallback("SUCCESS_LOGIN_USER_AREA", "", PassportPrefs.buildSpName(uid))
            if(!StringUtils.isEmpty(mSavedPhone)){
                mSavedPhone = CryptoUtils.decrypt(mSavedPhone)
             }
            // The saved area code is applied only if it is all digits, which also updates the
            // prefix label and the length filter.
            if (PBUtils.isDigitsOnly(savedAreaCode)) {
                regionCode = savedAreaCode
                regionCodeText.text = "+" + regionCode
                updatePhoneLengthFilter()
            }
        }
        // 已有手机号时回填并锁定输入框
        if (!PBUtils.isNullOrEmpty(mSavedPhone)) {
            AccountInfoHolder.getInstance().setPhoneNumber(mSavedPhone)
            AccountInfoHolder.getInstance().setPhoneLocked(true)
            mFormatPhone = PBUIHelper.getFormatNumber("", mSavedPhone)
            phoneEdit.setText(mFormatPhone)
            phoneEdit.setSelection(phoneEdit.text.length)
            setPhoneEditable(false)
            phoneEdit.isEnabled = false
        }
    }

    override fun getPhoneNumberInput(): String? {
        val inputPhone = phoneEdit.text.toString()
        // The saved number is returned only while the field still equals the formatted text and
        // contains an asterisk; any other text is read by the parent.
        if (StringUtils.isNotEmpty(inputPhone) && inputPhone == mFormatPhone && inputPhone.contains("*")) {
            return mSavedPhone
        }
        return super.getPhoneNumberInput()
    }

}
