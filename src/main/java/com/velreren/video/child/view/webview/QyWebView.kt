/*
 * Builds and configures a web core panel for an activity. It installs the web dependency delegate,
 * initializes bridge callbacks, adds a route table entry, creates the panel, and applies a default
 * configuration and a derived user agent. It then registers bridge plugins and sets a callback
 * that hides loading when a page finishes or fails. If creating the panel throws, the error is
 * reported and the rest of setup is skipped through the null-safe apply.
 */
package com.velreren.video.child.view.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import passport.util.ExceptionLogger
import logging.Logger2
import app.webbridge2.WebBridgeCallbackImp
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration
import com.iqiyi.webcontainer.dependent.DelegateUtil
import com.iqiyi.webcontainer.dependent.impl.QYWebDependentDelegateImp
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel
import org.velreren.video.router.router.ActivityRouter

class QyWebView {

    /**
     * Stays null until init creates the panel, or stays null for good if construction threw, so
     * callers must null-check it.
     */
    var mQYWebViewCorePanel: QYWebviewCorePanel? = null

    /**
     * Lets Java call init with two arguments, and interactiveGame then defaults to false.
     */
    @JvmOverloads
    fun init(activity: AppCompatActivity, dismissLoading: () -> Unit, interactiveGame: Boolean = false) {
        DelegateUtil.getInstance().setDelegate(QYWebDependentDelegateImp())
        // 初始化回调
        WebBridgeCallbackImp.getInstance().init()
            // The entry is written on every init call, and rewriting the same key overwrites it.
            val routeTable = ActivityRouter.getInstance().routeTable
            routeTable["iqiyi://router/passport/lite"] =
                    "org.velreren.android.video.ui.account.lite.LiteAccountActivity"

            // Catches Throwable, so any construction failure leaves the panel null instead of
            // crashing the activity.
            try {
                mQYWebViewCorePanel = QYWebviewCorePanel(activity, activity)
            } catch (e: Throwable) {
                ExceptionLogger.report(e)
            }
            val commonWebViewConfigurationBuilder = CommonWebViewConfiguration.Builder()
            mQYWebViewCorePanel?.apply {
                setWebViewConfiguration(commonWebViewConfigurationBuilder.build())
                // The user agent is derived from the core WebView's current user agent string.
                setUserAgent(WebViewUtils.getQibabuUA(customWebCore().settings.userAgentString))
                // 会员支付
                Logger2.log("QyWebView", "register VipPayPlugin")
                bridge.registerPluginInstance(VipPayPlugin(mQYWebViewCorePanel))

                // Game plugins are only added when interactiveGame is true; inside apply, `this`
                // is the panel passed to several of them.
                if (interactiveGame) {
                    // 互动小游戏 广告
                    Logger2.log("QyWebView", "register interactive game plugins")
                    bridge.registerPluginInstance(InteractiveGameAdPlugin(this))
                    // 分享
                    bridge.registerPluginInstance(InteractiveGameSharePlugin(this))
                    // 用户
                    bridge.registerPluginInstance(InteractiveGameUserPlugin())
                    // 接口请求
                    bridge.registerPluginInstance(InteractiveGameApiCallPlugin(this))
                    // 定位
                    bridge.registerPluginInstance(InteractiveGameLocationPlugin())
                    // 播放器
                    bridge.registerPluginInstance(InteractiveGamePlayerPlugin())
                }

                mCallback = object : QYWebviewCorePanel.Callback {
                    // Returning false leaves URL loading to the WebView itself.
                    override fun urlLoading(p0: QYWebviewCorePanel?, p1: WebView?, p2: String?): Boolean {
                        return false
                    }

                    override fun pageStarted(p0: QYWebviewCorePanel?, p1: WebView?, p2: String?, p3: Bitmap?) {

                    }

                    // dismissLoading runs here and in both error overloads, so one failed load may
                    // invoke it more than once.
                    override fun pageFinished(p0: QYWebviewCorePanel?, p1: WebView?, p2: String?) {
                        dismissLoading.invoke()
                    }

                    override fun receivedError(p0: WebView?, p1: WebResourceRequest?, p2: WebResourceError?) {
                        dismissLoading.invoke()
                    }

                    override fun receivedError(p0: WebView?, p1: Int, p2: String?, p3: String?) {
                        dismissLoading.invoke()
                    }

                    override fun loadResource(p0: WebView?, p1: String?) {

                    }

                    override fun onTitleChange(p0: QYWebviewCorePanel?, p1: String?) {

                    }

                    override fun onProgressChange(p0: QYWebviewCorePanel?, p1: Int) {

                    }

                    // Returning null means no request is intercepted.
                    override fun interceptRequest(p0: WebView?, p1: WebResourceRequest?): WebResourceResponse? {
                        return null
                    }

                }

            }


    }



}
