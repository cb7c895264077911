/*
 * Holds, in one process-wide object, the image, click-URL and QR-code strings for five entry
 * points, selected by brandType 0 to 4. requestCommonResources fetches them from the server, and
 * CommonResourceCallback writes them into the fields. isEntryAvailable and openWeChatProfile then
 * read the fields. Large screens use the QR code through a routed page, while other devices open
 * the click URL in WeChat. Until the request succeeds, the fields stay null.
 */
package app.cartoon.config

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import app.util6.TextHelper
import app.util6.ToastUtils
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.pingback.BabelStatics
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object WeChatWorkManager {

    var parentCenterImgWebp: String? = null
    var parentCenterImgSmall: String? = null
    var parentCenterClickWechatUrl: String? = null
    var parentCenterWechatQrCode: String? = null
    var movieReportImgWebp: String? = null
    var movieReportClickWechatUrl: String? = null
    var movieReportWechatQrCode: String? = null

    var supportFeedbackImgWebp: String? = null
    var supportFeedbackClickWechatUrl: String? = null
    var supportFeedbackWechatQrCode: String? = null

    var scoreTaskClickWechatUrl: String? = null

    var scoreTaskWechatQrCode: String? = null

    var eventClickWechatUrl: String? = null
    var eventWechatQrCode: String? = null

    var brandName = "WeChatWork"
        private set
    private var sBrandName = "WeChatWork"

    /**
     * An unknown brandType leaves the QR-code value null, and it is passed to the routed page as
     * null.
     */
    private fun openAddEnterpriseAccount(context: Context, rseat: BabelStatics, brandType: Int) {
        var cardType: String? = null
        when (brandType) {
            0 -> cardType =
                parentCenterWechatQrCode

            1 -> cardType = movieReportWechatQrCode

            2 -> cardType =
                supportFeedbackWechatQrCode

            3 -> cardType =
                scoreTaskWechatQrCode

            4 -> cardType = eventWechatQrCode
        }
        val intent = CartoonRouterUtils.buildIntent("add_wechat_enterprise_account")
        intent.withParams("rpage", rseat.rseat)
        intent.withParams("block", "WeChatWork_qrcode")
        intent.withParams("qrCodeUrl", cardType)
        CartoonRouterUtils.startIntent(context, intent)
    }

    /**
     * The device type decides which field matters: large screens need a QR code, and other devices
     * need a click URL. For brandType 1 on a phone, the result depends only on
     * movieReportClickWechatUrl.
     */
    fun isEntryAvailable(brandType: Int): Boolean {
        val cardType = when (brandType) {
            0 -> parentCenterWechatQrCode
            1 -> movieReportWechatQrCode
            2 -> supportFeedbackWechatQrCode
            3 -> scoreTaskWechatQrCode
            4 -> eventWechatQrCode
            else -> null
        }
        var clickUrl = when (brandType) {
            0 -> parentCenterClickWechatUrl
            1 -> movieReportClickWechatUrl
            2 -> supportFeedbackClickWechatUrl
            3 -> scoreTaskClickWechatUrl
            4 -> eventClickWechatUrl
            else -> null
        }
        return if (DeviceUtils2.isLargeScreen()) {
            if (TextHelper.isNullString(cardType)) {
                return false
            }
            return true
        } else {
            if (TextHelper.isNullString(clickUrl)) {
                return false
            }
            true
        }
    }

    /**
     * A null context is ignored. Without WeChat installed, the user sees a toast instead of a
     * launch.
     */
    fun openWeChatProfile(context: Context?, babelStatics: BabelStatics, brandType: Int) {
        if (context == null) {
            return
        }
        if (DeviceUtils2.isLargeScreen()) {
            openAddEnterpriseAccount(context, babelStatics, brandType)
        } else if (!AppUtil.isWeChatInstalled(context)) {
            ToastUtils.showShortText("未安装微信，无法展示详情")
        } else {
            val weChatIntent = Intent(Intent.ACTION_VIEW)
            var clickUrl = when (brandType) {
                0 -> parentCenterClickWechatUrl
                1 -> movieReportClickWechatUrl
                2 -> supportFeedbackClickWechatUrl
                3 -> scoreTaskClickWechatUrl
                4 -> eventClickWechatUrl
                else -> null
            }
            try {
                weChatIntent.setData(
                    Uri.parse(
                        ("weixin://biz/ww/profile/" + URLEncoder.encode(
                            clickUrl, "utf-8"
                        ))
                    )
                )
                // NEW_TASK is set because the context may not be an Activity.
                weChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(weChatIntent)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException(e)
            }

        }

    }

    /**
     * The query string is built by hand with the default params and location_type=47. For that
     * reason, automatic parameter appending is turned off below.
     */
    fun requestCommonResources() {
        val requestParams = RequestParams<String>()
        val urlBuilder = StringBuffer(CartoonApi.baseUrl())
        urlBuilder.append("cartoon_function/common_resource")
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        urlBuilder.append("&")
            .append("location_type")
            .append("=")
            .append(47)
        // 此处url已拼接公参，所以关闭自动拼接公参
        requestParams.setUrl(urlBuilder.toString())
        requestParams.disableAutoAddParams()
        // This object's hashCode is used as the request tag.
        CartoonRequestManager.getInstance()
            .send(this.hashCode(), requestParams, CommonResourceCallback())
    }

    class CommonResourceCallback : ResponseCallback<String> {
        override fun onSuccess(code: Int, result: String) {
            val root: JSONObject?
            try {
                // An empty body is passed to onFail, which does nothing.
                if (TextUtils.isEmpty(result)) {
                    onFail(-1, result)
                    return
                }
                root = JSONObject(result)
                // getJSONArray throws JSONException if the key is missing. The catch below only
                // prints the exception, so the fields keep their previous values.
                val commonResource = root.getJSONArray("commonResource")
                if (commonResource == null || commonResource.length() == 0) {
                    return
                }
                val count = commonResource.length()
                // Each item overwrites every field, so with several items the last one wins.
                for (i in 0 until count) {
                    val item = commonResource.getJSONObject(i)
                    // optString yields an empty string, not null, for a missing key.
                    parentCenterImgWebp = item.optString("parent_center_img_webp")
                    parentCenterImgSmall = item.optString("parent_center_img_small")
                    parentCenterClickWechatUrl = item.optString("parent_center_click_wechat_url")
                    parentCenterWechatQrCode = item.optString("parent_center_wechat_qr_code")

                    movieReportImgWebp = item.optString("movie_report_img_webp")
                    movieReportClickWechatUrl = item.optString("movie_report_click_wechat_url")
                    movieReportWechatQrCode = item.optString("movie_report_wechat_qr_code")

                    supportFeedbackImgWebp = item.optString("support_feedback_img_webp")
                    supportFeedbackClickWechatUrl =
                        item.optString("support_feedback_click_wechat_url")
                    supportFeedbackWechatQrCode = item.optString("support_feedback_wechat_qr_code")

                    scoreTaskClickWechatUrl = item.optString("score_task_click_wechat_url")
                    scoreTaskWechatQrCode = item.optString("score_task_wechat_qr_code")

                    eventClickWechatUrl = item.optString("event_click_wechat_url")
                    eventWechatQrCode = item.optString("event_wechat_qr_code")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onFail(code: Int, response: Any?) {
        }
    }
}
