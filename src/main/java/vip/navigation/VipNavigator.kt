/*
 * Routes VIP purchase flows: opening a web page, fetching concurrent-membership content, choosing
 * which purchase dialog to show, and launching the pay screen. Content fetched through
 * loadConcurrentContent yields a RightBtnLink, which showVipDialog and payForVip consume for its
 * fc code and cashier type.
 */
package vip.navigation

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.CartoonApi
import app.dialog7.DialogFactory
import app.pay2.PayRequestBuilder
import app.player.session.PingbackManager
import app.url2.UrlParamBuilder
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import app.vip.RightBtnLink
import app.vip.VipLinkDialog
import app.vip.VipMultipleData
import com.velreren.video.child.config.APPConfiguration
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import com.velreren.video.child.pingback.BabelStatics

object VipNavigator {

    fun openWebUrl(context: Context, host: String) {
        val intent = CartoonRouterUtils.buildIntent("web")
        // Agent type and ptid are appended with &, so host is expected to already hold a query
        // string.
        intent.withParams("intent_jump_url", "$host&agenttype=${APPConfiguration.getAgentType()}&ptid=${APPConfiguration.getPTID()}${DeviceUtils2.getQiyiId()}")
        intent.withParams("needAppendParams", false)
        intent.withParams("", "2")
        CartoonRouterUtils.startIntent(context, intent)
    }

    /**
     * 获取并发会员依赖的数据
     */
    fun loadConcurrentContent(
        requestKey: Int,
        dataLoad: (content: VipMultipleData) -> Unit,
        onFail: () -> Unit
    ) {
        // The URL is the base URL plus the concurrent content path, with the default query
        // parameters then appended in place to the same buffer.
        val buffer = StringBuffer(CartoonApi.getBaseUrl()).apply {
            append("cartoon_function/concurrent/content")
            UrlParamBuilder.appendDefaultParams(this)
        }
        val params = RequestParams<String>().apply {
            setUrl(buffer.toString())
        }
        CartoonRequestManager.getInstance().send(requestKey, params, ContentCallback(dataLoad,onFail))
    }

    /**
     * @param rightBtnLink 携带了fcCode 和 cashierType
     * 显示购买会员的弹窗。
     */
    fun showVipDialog(context: Context, babelStatics: BabelStatics, rightBtnLink: RightBtnLink) {
        val concurrentLogin = PingbackManager.isConcurrentLogin(context)
        // The concurrent dialog, whose confirm action logs in and then pays, needs a
        // FragmentManager, so only a FragmentActivity gets it; other contexts and non-concurrent
        // logins fall back to VipLinkDialog.
        if (concurrentLogin) {
            if (context is FragmentActivity) {
                val fragmentManager = context.getSupportFragmentManager()
                DialogFactory.showVipConcurrentDialog(
                    fragmentManager,
                    Runnable { loginThenPay(context, rightBtnLink) },
                    null
                )
            } else {
                VipLinkDialog(context, babelStatics, rightBtnLink).show()
            }
        } else {
            VipLinkDialog(context, babelStatics, rightBtnLink).show()
        }
    }

    private fun loginThenPay(context: Context, rightBtnLink: RightBtnLink) {
        CartoonPassportUtils.saveValidateTokenStatic()
        payForVip(context, rightBtnLink, true)
    }

    fun payForVip(context: Context, vipLinkData: RightBtnLink, afterLogin: Boolean) {
        val payParamsBuilder = PayRequestBuilder()
            .setAlbumId("")
            .setTvId("")
            .setFc(vipLinkData.fcCode)
            .setFromType("1")
            .setCashierType(vipLinkData.cashierType)
        // fromLogin is set only on the path coming from loginThenPay, while album and tv ids are
        // always passed empty.
        if (afterLogin) payParamsBuilder.setFromLogin("1")
        val payParams = payParamsBuilder.build()
        VipPayLauncher.launchVipPayFromProduct(context, payParams)
    }
}
