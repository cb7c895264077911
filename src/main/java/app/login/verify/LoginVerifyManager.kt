/*
 * Holds login second-verification state in a singleton. parseVerifyData reads a response's data
 * object according to its verify code. For either SMS code it stores a SecondVerifyBean. For the
 * password code it stores an AuthInfo2 and its tips text. Callers then use needsSecondVerify, the
 * getters and the setters. verifyData is cleared for every other code, while verifyTempData keeps
 * the last non-null bean until it is set directly.
 */
package app.login.verify

import com.iqiyi.passportsdk.utils.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import passport.util.PBUtils
import passport.util.PassportLog

object LoginVerifyManager {
    private var tips = ""

    // 二次验证bean
    private var verifyData: SecondVerifyBean? = null

    // 二次验证bean（临时）
    private var verifyTempData: SecondVerifyBean? = null

    // 密码验证bean
    private var authInfo: AuthInfo2? = null

    /**
     * Returns true only for the password code with a stored auth token that PBUtils.isEmpty does
     * not treat as empty. Every other code gives false.
     */
    fun needsSecondVerify(verifyCode: String?): Boolean = if (isPwdVerifyCode(verifyCode)) {
        !PBUtils.isEmpty(authInfo?.let { it.authToken })
    } else false

    fun isSmsVerifyCode(verifyCode: String?): Boolean = verifyCode == ("P00950")
            || verifyCode == ("P00951")

    private fun isPwdVerifyCode(verifyCode: String?): Boolean = verifyCode == ("P00960")

    fun parseVerifyData(verifyCode: String?, dataJson: JSONObject?) {
        if (isSmsVerifyCode(verifyCode)) {
            setVerifyData(SecondVerifyBean(
                JsonUtils.readString(dataJson, "uid"),
                JsonUtils.readString(dataJson, "uid_enc"),
                JsonUtils.readString(dataJson, "phone")
            ).apply {
                title = JsonUtils.readString(dataJson, "title")
                tip = JsonUtils.readString(dataJson, "tip")
                thirdLoginTip = JsonUtils.readString(dataJson, "third_login_tip")
                // parseAuthList gives an empty list, never null, when auth_list is missing or
                // empty.
                authTypes = parseAuthList(JsonUtils.readArray(dataJson, "auth_list"))
                reason = JsonUtils.readInt(dataJson, "reason")
            })
        } else {
            // Any code other than the two SMS codes clears verifyData. authInfo and tips change
            // only for the password code.
            setVerifyData(null)
            if (isPwdVerifyCode(verifyCode)) {
                val authType = JsonUtils.readInt(dataJson, "authType")
                val authToken = JsonUtils.readString(dataJson, "auth_token")
                val requestType = JsonUtils.readInt(dataJson, "requestType")
                val tip = JsonUtils.readString(dataJson, "tips")
                // tips is overwritten only when a value was read, but AuthInfo2 still receives the
                // possibly null tip.
                tip?.apply { tips = this }
                authInfo = AuthInfo2(authType, authToken, requestType, tip)
            }
        }
    }

    private fun parseAuthList(authListArr: JSONArray?): ArrayList<VerifyType> =
        arrayListOf<VerifyType>().apply {
            if (authListArr != null && authListArr.length() > 0) {
                for (i in 0 until authListArr.length()) {
                    // Entries for which readObjectAt returns null are skipped, so the list can be
                    // shorter than the array.
                    JsonUtils.readObjectAt(authListArr, i)?.let { jsonAuthList ->
                        val type = JsonUtils.readInt(jsonAuthList, "type")
                        val label = JsonUtils.readString(jsonAuthList, "label")
                        add(VerifyType(type, label))
                    }
                }
            }
        }

    fun getAuthInfo(): AuthInfo2? = authInfo

    fun setAuthInfo(authInfo: AuthInfo2?) {
        LoginVerifyManager.authInfo = authInfo
    }

    fun getTips(): String = tips

    fun setTips(tips: String) {
        this.tips = tips
    }

    fun hasTips(): Boolean = !PBUtils.isEmpty(tips)

    fun getVerifyData(): SecondVerifyBean? = verifyData

    fun getVerifyTempData(): SecondVerifyBean? = verifyTempData

    fun setVerifyData(bean: SecondVerifyBean?) {
        PassportLog.logInfo("PsdkLoginSecondVerifyBean", "setVerifyData bean is $bean")
        verifyData = bean
        // Null clears verifyData but leaves verifyTempData, so the last non-null bean stays
        // readable.
        bean?.run { verifyTempData = bean }
    }

    fun setVerifyTempData(bean: SecondVerifyBean?) {
        PassportLog.logInfo("PsdkLoginSecondVerifyBean", "setVerifyTempData bean is $bean")
        verifyTempData = bean
    }
}
