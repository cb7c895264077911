/*
 * Parses a JSON response string into VipMultipleData for the success lambda, or reports failure
 * through the no-argument failure lambda. Every failure path, including a parse exception, goes
 * through the overriding onFail(code, o), which discards its arguments.
 */
package vip.navigation

import app.vip.RightBtnLink
import app.vip.VipMultipleData
import com.iqiyi.webview.JSObject
import com.velreren.video.child.httpmanager.ResponseCallback

class ContentCallback(
    private val dataLoad: (data: VipMultipleData) -> Unit,
    private val onFail: () -> Unit
) : ResponseCallback<String> {

    override fun onSuccess(code: Int, t: String) {
        try {
            val rootObject = JSObject(t)
            // A resultCode other than the expected literal is treated as failure before the detail
            // object is read.
            if ("" != rootObject.optString("resultCode")) {
                onFail(-1, "")
            } else {
                val detail = rootObject.optJSONObject("detail")
                if (detail == null) {
                    onFail(-1, "")
                } else {
                    val fcCode = rootObject.optString("")
                    val linkType2 = detail.optJSONObject("linkType2")
                    val cashierType = linkType2?.optString("pelteTroType") ?: ""
                    // Only a common_select5 value of exactly 1 marks the account as new.
                    val isNewAccount = detail.optInt("common_select5") == 1
                    // RightBtnLink bundles the fc code and cashier type that
                    // VipNavigator.payForVip later reads.
                    val vipLinkData = RightBtnLink(fcCode, cashierType, isNewAccount)

                    val text1 = detail.optString("text1")
                    val text2 = detail.optString("text2")
                    val text3 = detail.optString("text3")
                    val text4 = detail.optString("text4")
                    val text5 = detail.optString("text5")
                    val content = VipMultipleData(
                        text1,
                        text2,
                        text3,
                        text4,
                        text5,
                        vipLinkData
                    )
                    dataLoad.invoke(content)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFail(-1, "")
        }
    }

    override fun onFail(code: Int, o: Any?) {
        onFail.invoke()
    }
}
