/*
 * Decides whether an ad scheme may be fetched, builds the scheme config request and sends it with
 * an AdSchemeCallback, which later passes a received scheme back through dispatchScheme for
 * pingbacks before opening it. fetchAdSchemeIfAllowed applies the preference gate and sends only
 * the device serial number, while fetchAdSchemeWithOaid skips the gate and sends both values.
 */
package app.init

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.ads.CartoonApi
import app.globals.AppContext
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import app.url2.UrlParamBuilder
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import app.util6.TextHelper
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.pingback.BabelStatics

/*
 * 广告 scheme 跳转管理。
 * 包括是否可跳转的判断，以及请求 scheme 并跳转的实现。
 */
object AdSchemeJumper {
    /**
     * All checks must pass. HAS_PRIVACY_SHOW defaults to true, so an unset flag blocks the
     * request, while HAS_USED_SCHEME_JUMP_PAGE and AGREE_ENTER_FULL_FUNC block only once they are
     * set to true.
     */
    private fun isSchemeJumpAllowed(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val appContext = AppContext.getContext()
        return !PrefsStore.getBoolean(appContext, "HAS_PRIVACY_SHOW", true) && DeviceUtils2.isLoaded() && !PrefsStore.getBoolean(
            appContext, "HAS_USED_SCHEME_JUMP_PAGE",
            false
        ) && !PrefsStore.getBoolean(appContext, "AGREE_ENTER_FULL_FUNC", false)
    }

    private fun requestSchemeConfig(
        context: Context?,
        oaid: String?,
        learning: String?
    ) {
        // Because && binds tighter than ||, this returns when the context is null or when both
        // identifiers are empty; one non-empty value is enough to send.
        if (context == null || TextUtils.isEmpty(oaid) && TextUtils.isEmpty(learning)) {
            return
        }
        val requestParams = RequestParams<String>()
        val domain = StringBuffer(CartoonApi.getBaseUrl() + "ct_config/advertisement/scheme")
        // Only the first parameter gets "?" and a later one gets "&". Example: oaid abc and
        // learning "a b" give scheme?oaid=abc&learning_sn=a%20b, and an empty oaid gives
        // scheme?learning_sn=... Only the learning value passes through Uri.encode.
        var connectWord = "?"
        if (!TextUtils.isEmpty(oaid)) {
            domain.append(connectWord)
            domain.append("oaid=")
            domain.append(oaid)
            connectWord = "&"
        }
        if (!TextUtils.isEmpty(learning)) {
            domain.append(connectWord)
            domain.append("learning_sn=")
            //do encode here.
            domain.append(Uri.encode(learning))
        }
        UrlParamBuilder.appendDefaultParams(domain)
        requestParams.setUrl(domain.toString())
        CartoonRequestManager.getInstance()
            .send(hashCode(), requestParams, AdSchemeCallback(context))
    }

    @JvmStatic
    fun fetchAdSchemeIfAllowed(context: Context?) {
        if (isSchemeJumpAllowed(context)) {
            requestSchemeConfig(context, "", DeviceUtils2.getSerialNumber(context))
        }
    }

    fun fetchAdSchemeWithOaid(context: Context?, oaid: String) {
        requestSchemeConfig(context, oaid, DeviceUtils2.getSerialNumber(context))
    }

    private fun handleScheme(scheme: String?) {
        val parse = Uri.parse(scheme)
        if (parse != null) {
            val lastPath = parse.lastPathSegment
            //视频跳转id
            if (lastPath.equals("player")) {
                PingbackHelper.sendEventWithRandom(
                    BabelStatics()
                        .setRseat("ads_video")
                        .setPageId("ads_video")
                        .setBlockId("ads_video")
                )
            }
            //短视频跳转id
            if (lastPath.equals("club")) {
                val params = CartoonRouterUtils.parseUrlParams(parse.toString())
                if (params != null && params.size > 0) {
                    // For a club path the id comes from wid and falls back to workid. The short
                    // video pingback fires only when that id is non-empty, not "0", and is_video
                    // is "1", e.g. club?workid=42&is_video=1.
                    var shortId = params["wid"]
                    if (TextUtils.isEmpty(shortId)) {
                        shortId = params["workid"]
                    }
                    val isVideo = TextHelper.contentEquals(params["is_video"], "1")
                    if (!TextUtils.isEmpty(shortId) && !TextUtils.equals(shortId, "0")
                        && isVideo
                    ) {
                        PingbackHelper.sendEventWithRandom(
                            BabelStatics()
                                .setRseat("ads_shortvideo")
                                .setPageId("ads_shortvideo")
                                .setBlockId("ads_shortvideo")
                        )
                    }
                }
            }
        }
    }

    @JvmStatic
    fun dispatchScheme(jumper: AdSchemeJumper, scheme: String?) {
        // This is the only way code outside the object reaches the private handleScheme; it sends
        // pingbacks only and does not open the page.
        jumper.handleScheme(scheme)
    }
}
