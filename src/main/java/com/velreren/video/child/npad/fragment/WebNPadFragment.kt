/*
 * Shows a web page inside a fragment, configured from tab data and launch arguments. onCreate
 * reads the tab data and builds a WebViewConfig. onViewCreated waits for the Abi64WebViewCompat
 * onCompat callback, then creates either a QyWebView panel or a CartoonWebView, registers
 * listeners and applies the configured style. CartoonWebView loads go through a domain check
 * unless the host is whitelisted, and a failed check shows an error view instead. CallbackImpl
 * feeds page events back through the companion helpers via a weak reference, driving the title,
 * nav-bar colour, loading animation, load timeout and keyboard resizing. Cleanup is split between
 * onDestroyView (views, share receiver) and onDestroy (web view, EventBus, listeners, timeout).
 */
package com.velreren.video.child.npad.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.video.adview.R
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.webview.CartoonWebView
import com.velreren.video.child.view.webview.IWebViewCallBackInterface
import com.velreren.video.child.view.webview.QyWebView
import com.velreren.video.child.view.webview.WebPicUploadHelper
import com.velreren.video.child.view.webview.WebUtils
import com.velreren.video.child.view.webview.config.WebViewConfig
import com.velreren.video.child.view.webview.config.WebViewConfig.WebViewContainer
import com.velreren.video.child.view.webview.config.WebViewConfig.WebViewType
import com.velreren.video.child.view.webview.config.WebViewConfig.WebViewUIStyle
import com.velreren.video.child.view.webview.javascriptinterface.Abi64WebViewCompat

import app.base2.UserEventBasePage
import app.dialog5.ButtonCallback
import app.dialog5.MessageDialogFragment
import app.pingback3.PingbackComponents
import app.util6.AdPingbackSender
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.util6.ToastUtils
import app.ui.binding.RoundBannerBinding
import app.dialog7.PosterDialog
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.settings4.AppConfig
import app.passport.LoginListenerRegistry
import app.debug3.DebugFlags
import org.velreren.video.module.event.passport.UserTracker
import lanmetra.RequestParams
import broadcast.LocalBroadcast
import logging.Logger2
import app.globals.AppContext
import core.AppInfo
import app.device5.DeviceIds

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.RoundRelativeLayout
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import org.velreren.context.QyContext

import java.lang.ref.WeakReference
import java.util.HashMap

class WebNPadFragment : UserEventBasePage(), View.OnClickListener, ButtonCallback {

    /**
     * setTitleText cuts titles longer than this to the first 11 characters plus "...". For
     * example, a 15-character title becomes 14 characters.
     */
    private val titleMaxLength = 12
    /**
     * Created eagerly but only gets its core panel after createQyWebView calls init, so every
     * caller checks mQYWebViewCorePanel for null.
     */
    private var qyWebView: QyWebView = QyWebView()
    /**
     * Request code given to the exit dialog. onPositiveClick finishes the activity only when the
     * code matches.
     */
    private val dialogCode = 1

    private var pendingState = -1
    /**
     * Maps a page URL to the navBarColor string that setWebTopStyle applied for it. onResume uses
     * this map to decide whether to reset the title background.
     */
    private val urlStyleMap: MutableMap<String, String> = HashMap()

    /**
     * Posted for 10 seconds in translucent mode. It finishes the activity unless onPageFinished
     * has set pageLoaded first. Both onDestroyView and onDestroy remove it.
     */
    private val timeoutRunnable = Runnable {
        onLoadTimeout(this)
    }

    /**
     * Filled from the tab data in onCreate, passed to setPingbackPage, and logged on resume.
     */
    private var rpage: String = ""
    // 保存当前Tab数据
    private var tabData: _B? = null
    // 页面是否已加载完成
    private var pageLoaded = false

    // 根布局相关
    private var rootContentView: View? = null
    /**
     * Window height seen on the last keyboard check. The layout is only adjusted when this value
     * changes, and since it starts at 0 the first layout pass always runs.
     */
    private var lastVisibleHeight = 0
    /**
     * Layout params of the activity's first content child. Their height is shrunk or restored as
     * the keyboard appears or hides.
     */
    private var rootLayoutParams: FrameLayout.LayoutParams? = null
    /**
     * Kept as one instance so that bindActivityLayout and onDestroy can remove exactly the
     * listener that was added.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustLayoutForKeyboard() }

    /**
     * Assigned in onCreateView and read through getBinding in onViewCreated.
     */
    private lateinit var binding: RoundBannerBinding

    /**
     * Holds the web view or QyWebView panel, plus any error view laid over it. onDestroyView
     * empties it.
     */
    private lateinit var webviewContainer: RelativeLayout

    /**
     * 容器
     */
    private lateinit var layoutContainer: RelativeLayout

    /**
     * 圆角布局（ title + web_content
     */
    private lateinit var webPageContainer: RoundRelativeLayout
    /**
     * Created only when webview_way is not BaseLineWeb, and reset to null in onDestroy, so every
     * use checks for null.
     */
    private var cartoonWebView: CartoonWebView? = null
    /**
     * Built in onCreate so it already exists when initWebView hands it to the CartoonWebView.
     */
    private lateinit var callbackImpl: CallbackImpl
    /**
     * Assigned in inflateTopBar from the inflated top bar.
     */
    private lateinit var titleView: TextView

    /**
     * 刷新按钮
     */
    private var refreshButton: ImageView? = null
    /**
     * Acts as the back button: its click goes to onBackClick, and setWebTopStyle hides it when the
     * page sends showBackBtn "no".
     */
    private lateinit var backgroundFrescoView: FrescoImageView
    /**
     * Built once in parseArguments during onCreate, then read by callbacks, styling and lifecycle
     * methods.
     */
    private lateinit var webViewConfig: WebViewConfig

    /**
     * Created together with the CartoonWebView in initWebView. It is not created on the QyWebView
     * path.
     */
    private var uploadHelper: WebPicUploadHelper? = null
    /**
     * Set in setupListeners. onDestroy stops it and clears it.
     */
    private var passportListener: UserTracker? = null
    /**
     * Registered in setupListeners and unregistered in onDestroyView.
     */
    private var shareResultReceiver: WXShareResultReceiver? = null
    /**
     * Loaded in inflateTopBar. Until then, start and stop calls on it do nothing.
     */
    private var loadingAnimation: Animation? = null

    // 顶部导航栏容器
    private lateinit var navRoot: LinearLayout

    override fun getLayoutResId(): Int = R.layout.navigation_bar_layout

    /**
     * Holds helpers that take the fragment explicitly, so CallbackImpl and the lambdas can reach
     * private fragment state.
     */
    companion object Factory {

        /**
         * Only the tab data is stored, under "tab_data". The PARAMS_* keys read by parseArguments
         * are not set here, so those reads get null strings, false for back_to_finish and true for
         * needAppendParams.
         */
        fun newInstance(tabData: _B): WebNPadFragment {
            val fragment = WebNPadFragment()
            val args = Bundle()
            args.putSerializable("tab_data", tabData)
            fragment.arguments = args
            Logger2.debug("WebNPadFragment", "newInstance called with tabData id: ${tabData._id}")
            return fragment
        }

        /**
         * 处理加载超时
         */
        private fun onLoadTimeout(fragment: WebNPadFragment) {
            // pageLoaded is set to true only by onPageFinished in translucent mode, so in that
            // mode a page that never finishes closes the activity after the timeout.
            if (!fragment.pageLoaded) {
                ToastUtils.showShortText("加载超时，请稍后再试")
                val activity = fragment.getActivity()
                activity?.finish()
            }
        }

        /**
         * 处理返回点击
         */
        private fun onBackClick(fragment: WebNPadFragment, view: View) {
            // The clicked view is ignored, and the shared back logic runs.
            fragment.handleBackPress2()
        }

        /**
         * Lets CallbackImpl set the private load flag that the timeout reads.
         */
        private fun setPageLoaded(fragment: WebNPadFragment, loaded: Boolean) {
            fragment.pageLoaded = loaded
        }

        /**
         * 提供给回调使用的方法，用于停止加载动画。
         */
        private fun stopLoading(fragment: WebNPadFragment) = fragment.stopLoadingAnimation()

        /**
         * 显示当前页面的标题
         */
        private fun setTitleFromPage(fragment: WebNPadFragment, title: String) {
            // setTitleText decides whether the page title is shown at all.
            fragment.setTitleText(title)
        }

        /**
         * H5 返回弹窗的响应处理
         */
        private fun onReturnDialogResult(fragment: WebNPadFragment, result: String?) {
            // 返回 "true" 表示 H5 已处理，否则执行返回
            if (!TextHelper.contentEquals(result, "true")) {
                // Any result other than exactly "true", including null, falls through to the
                // activity's back press.
                fragment.activity?.onBackPressed()
            }
        }

        /**
         * Passed to QyWebView.init as its callback. Unlike onLoadTimeout, it only stops the
         * refresh animation and leaves the activity open.
         */
        private fun onPageTimeout(fragment: WebNPadFragment) = fragment.stopLoadingAnimation()
    }


    /**
     * Every callback starts with fragmentRef.get(), so once clearFragmentRef runs in onDestroy,
     * late web events do nothing.
     */
    class CallbackImpl(fragment: WebNPadFragment) : IWebViewCallBackInterface {
        // 使用WeakReference避免内存泄漏
        private val fragmentRef = WeakReference(fragment)

        override fun onProgressChanged(webView: WebView?, newProgress: Int) {}

        /**
         * Rebinds the keyboard listener on every page start. bindActivityLayout removes the
         * previous registration first, so the listener is never added twice.
         */
        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            fragmentRef.get()?.let { fragment ->
                fragment.getActivity()?.let { activity ->
                    fragment.bindActivityLayout(activity)
                }
            }
        }

        /**
         * The refresh animation stops in every style. Only translucent mode hides the loading view
         * after 500 ms and marks the page loaded, which makes the pending timeout do nothing.
         */
        override fun onPageFinished(url: String?) {
            fragmentRef.get()?.let { fragment ->
                stopLoading(fragment)

                // 如果使用半透明背景模式，则隐藏加载提示
                val config = fragment.webViewConfig
                if (config.webview_style == WebViewUIStyle.UseTranslucentBg) {
                    val layoutContainer = fragment.layoutContainer
                    layoutContainer.postDelayed({
                        fragment.showLoading(false)
                    }, 500)
                    setPageLoaded(fragment, true)
                }
            }
        }

        override fun onReceivedTitle(webView: WebView?, title: String?) {
            fragmentRef.get()?.let { fragment ->
                Logger2.warning("WebNPadFragment", "onReceivedTitle: title = $title")
                title?.let { setTitleFromPage(fragment, it) }
            }

        }

        /**
         * optString returns "" for missing keys, so a page that omits showBackBtn or
         * showRefreshBtn leaves that button visible; only the exact value "no" hides it.
         */
        override fun setWebTopStyle(json: JSONObject?) {
            fragmentRef.get()?.let { fragment ->
                if (json == null) return@let
                val url: String = json.optString("url")
                val isShowBack: String = json.optString("showBackBtn")
                val isShowRefresh: String = json.optString("showRefreshBtn")
                val color: String = json.optString("navBarColor")
                val finish = TextUtils.equals("no", isShowBack)
                if (finish)
                    fragment.backgroundFrescoView.visibility = View.GONE
                else
                    fragment.backgroundFrescoView.visibility = View.VISIBLE

                if (TextUtils.equals("no", isShowRefresh)) {
                    fragment.refreshButton?.visibility = View.GONE
                } else {
                    fragment.refreshButton?.visibility = View.VISIBLE
                }

                // An empty colour leaves the title background unchanged. For example,
                // {"url":"u","navBarColor":"#FF0000"} paints the title red and records u →
                // "#FF0000".
                if (!TextUtils.isEmpty(color)) {
                    try {
                        val title = fragment.titleView
                        title.setBackgroundColor(Color.parseColor(color))
                        val styleMap = fragment.urlStyleMap
                        // This line is only reached after parseColor succeeds, so an invalid
                        // colour is logged and never stored.
                        styleMap[url] = color
                    } catch (e: IllegalArgumentException) {
                        Logger2.warning("WebNPadFragment", "setWebTopStyle: invalid navBarColor = $color")
                    }
                }
            }
        }

        override fun doDownLoad(
            url: String?,
            userAgent: String?,
            contentLength: Int,
        ) {
            // 暂时不实现
        }

        override fun haveOverrideUrlLoading(result: Boolean): Boolean {
            // The web view's override decision is passed back unchanged.
            return result
        }

        /**
         * Outside translucent mode, an error only stops the animation. In translucent mode it
         * hides the loading view, shows a toast and closes the activity.
         */
        override fun onError(errorCode: Int, description: String?, failingUrl: String?) {
            fragmentRef.get()?.let { fragment ->
                stopLoading(fragment)
                val config = fragment.webViewConfig
                if (config.webview_style == WebViewUIStyle.UseTranslucentBg) {
                    fragment.showLoading(false)
                    ToastUtils.showShortText("加载失败")
                    fragment.getActivity()?.finish()
                }
            }
        }

        /**
         * 清除Fragment引用，防止内存泄漏
         */
        fun clearFragmentRef() {
            fragmentRef.clear()
        }
    }

    /**
     * 解析Bundle参数并构建WebViewConfig
     */
    private fun parseArguments() {
        // The URL comes from the tab data, not from the arguments. Only click_event.type 100 uses
        // type_page; any other type gives "", and a missing tab data or click_event leaves it
        // null.
        var webUrl: String? = null
        tabData?.click_event?.let { it ->
            val type: Int = it.type
            webUrl = if (type == 100) {
                it.type_page
            } else {
                ""
            }
        }
        // 从Bundle中获取所有参数并构建WebViewConfig
        webViewConfig = WebViewConfig.Builder()
            .setWebview_type(arguments?.getString(PARAMS_WEBVIEW_TYPE))
            .setWebview_style(arguments?.getString(PARAMS_WEBVIEW_STYLE))
            .setWebview_way(arguments?.getString(PARAMS_WEBVIEW_WAY))
            .setWeb_url(webUrl)
            .setCross(arguments?.getString(PARAMS_CROSS))
            .setChange_ua(arguments?.getString(PARAMS_CHANGE_UA))
            .setLocal_useNewSettingTitleStyle(arguments?.getString(PARAMS_USE_NEW_SETTING_TITLE_STYLE))
            .setBackToFinished(arguments?.getBoolean(PARAMS_BACK_TO_FINISH, false) ?: false)
            .setBackToFinishTips(arguments?.getString(PARAMS_EXIT_TIPS))
            .setIsGoBackDirectly(arguments?.getString(PARAMS_IS_GOBACK_DIRECTLY))
            .setTitle(arguments?.getString(PARAMS_TITLE))
            .setLocal_hideNaviBar(arguments?.getString(PARAMS_HIDE_NAVI_BAR))
            .setLocal_needAppendParams(arguments?.getBoolean(PARAMS_NEED_APPEND_PARAMS, true) ?: true)
            .build()
    }

    /**
     * 应用WebViewConfig中的配置
     */
    private fun applyWebViewStyle() {
        // Must run first, because titleView, refreshButton and backgroundFrescoView are only
        // assigned inside inflateTopBar.
        inflateTopBar()
        webViewConfig.let { config ->
            // 设置标题
            if (!TextHelper.isNullString(config.title)) {
                titleView.text = config.title
            }

            // 根据样式配置SoftInputMode等
            val lp = webviewContainer.layoutParams as RelativeLayout.LayoutParams
            when (config.webview_style) {
                // 半透明背景样式
                WebViewUIStyle.UseTranslucentBg -> {
                    // 设置SoftInputMode
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    // 隐藏标题栏
                    lp.addRule(RelativeLayout.BELOW, 0)
                    titleView.visibility = View.GONE
                    // 设置背景透明
                    layoutContainer.setBackgroundColor(
                        resources.getColor(
                            android.R.color.transparent
                        )
                    )
                    // 显示加载提示
                    showLoading(true)
                    // The load flag is reset here, and the timeout below is armed at the same
                    // point, so each styled load gets 10 seconds.
                    pageLoaded = false
                    // 设置10秒超时
                    layoutContainer.postDelayed(timeoutRunnable, 10000)
                }
                //隐藏标题栏
                WebViewUIStyle.HideNativeTitle -> {
                    lp.addRule(RelativeLayout.BELOW, 0)
                    titleView.visibility = View.GONE
                }
                else -> {
                    // In the default style, the web content sits below decor_top_layout and the
                    // title is shown.
                    lp.addRule(RelativeLayout.BELOW, R.id.decor_top_layout)
                    titleView.visibility = View.VISIBLE
                }
            }

            webviewContainer.layoutParams = lp

            // 根据PARAMS_WEBVIEW_TYPE拓展处理
            if (webViewConfig.webview_type == WebViewType.RightFloat && DeviceUtils2.isLargeScreen()) {
                applyFloatStyle()
            }

        }

        // Runs for every style, after the top bar has been added to navRoot.
        navRoot.visibility = View.GONE

    }

    /**
     * 初始化WebView
     */
    private fun initWebView(adsURL: String, needAppendParams: Boolean) {
        // The context check guards the requireActivity calls below. change_ua selects which source
        // constant the CartoonWebView is built with.
        context?.let {
            val callbackInterface: IWebViewCallBackInterface = callbackImpl
            cartoonWebView = CartoonWebView(
                requireActivity(),
                callbackInterface,
                if (webViewConfig.isChange_ua) CartoonWebView.SOURCE_FROM_VIP_WELFARE else CartoonWebView.SOURCE_FROM_OTHER
            )

            //校验url合法性，而后加载url
            checkDomainThenLoad(adsURL, needAppendParams)

            webviewContainer.addView(
                cartoonWebView?.exploreView, RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            // cartoonWebView was assigned just above, inside the same block.
            uploadHelper =
                WebPicUploadHelper(requireActivity(), cartoonWebView!!)
        }
    }

    /**
     * type_page字段为url时采取此方案
     */
    private fun checkDomainThenLoad(url: String, needAppendParams: Boolean) {
        // 首先检验一下，是否是白名单的域名
        if (WebUtils.isWhiteHost(url)) {
            Logger2.info("webview-check, native check ok")
            loadUrl(url, needAppendParams)
            return
        }
        var requestparams: RequestParams<String>?

        val uri = Uri.parse(url)
        val host: String = uri?.host ?: ""


        requestparams = RequestParams()
        val buffer = StringBuffer(CartoonApi.baseUrl())
            .append("ct_config/check_domain")
            .append("?domain=").append(host)
        UrlParamBuilder.appendDefaultParams(buffer)
        requestparams.url = buffer.toString()
        // Default parameters were already appended to the buffer, so the request manager is told
        // not to add its own.
        requestparams.disableAutoAddParams()


        // When the fragment is detached, no request is sent, and neither the page nor the error
        // view appears.
        if (activity != null) {
            CartoonRequestManager.getInstance().send(
                hashCode(),
                requestparams,
                object : ResponseCallback<String> {
                    override fun onSuccess(id: Int, response: String?) {
                        try {
                            // A null or malformed body makes the JSONObject constructor throw. The
                            // exception is only printed, leaving neither the page nor an error
                            // view.
                            val res = JSONObject(response).optBoolean("checked")
                            Logger2.info("webview-check, onSuccess, checked = $res")
                            if (res) {
                                loadUrl(url, needAppendParams)
                            } else {
                                inflateErrorView(url)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFail(id: Int, httpException: Any?) {
                        Logger2.info("webview-check, onFail")
                        // A network failure is treated like a rejected domain.
                        inflateErrorView(url)
                    }
                }
            )
        }
    }

    /**
     * 为 QyWebView 加载页面。
     * @param url 目标页面地址。
     * @param fNeedAppendParams 是否自动拼接公共参数。
     */
    private fun loadQyUrl(url: String, fNeedAppendParams: Boolean) {
        val buffer = StringBuilder(url)
        if (fNeedAppendParams) {
            appendCommonParams(buffer)
        }

        val loadUrl = buffer.toString()
        startLoadingAnimation()

        val wvPanel = qyWebView.mQYWebViewCorePanel
        if (wvPanel != null) {
            wvPanel.loadUrl(loadUrl)
        }
    }

    /**
     * H5 页面的返回上一页处理逻辑。
     */
    private fun handleBackPress2() {
        // Back handling tries these steps in order and stops at the first that applies: exit
        // dialog, help-center return dialog, CartoonWebView history, QyWebView history, and
        // finally the activity.
        val config = webViewConfig

        // The exit dialog appears only when back_to_finish is set and exit tips are present.
        // Otherwise handling falls through to the later steps.
        if (config.isBackToFinished) {
            val text = config.backToFinishTips
            if (!TextHelper.isNullString(text)) {
                showExitDialog()
                return
            }
        }
        // On this fixed help-center page with no history left, the page's js_openReturnDialog is
        // asked to run, and its result decides whether to leave.
        if (TextUtils.equals(config.web_url, "https://www.kids-video.example/common/kids/cartoon_help_center_v3/index.html")) {
            val webview = cartoonWebView
            if (webview != null && !(webview.canGoBack())) {
                webview.evaluateJavascript("javascript:js_openReturnDialog();") {
                    onReturnDialogResult(this, it)
                }
                return
            }
        }

        // When isGoBackDirectly is set, CartoonWebView history is skipped.
        if (!config.isGoBackDirectly) {
            val webview = cartoonWebView
            if (webview != null && webview.canGoBack()) {
                webview.goBack()

                return
            }
        }

        val wvPanel = qyWebView.mQYWebViewCorePanel
        if (wvPanel != null && wvPanel.isCanGoBack) {
            wvPanel.goBack()
            return
        }

        activity?.onBackPressed()
    }

    override fun onNeutralClick(requestCode: Int) {}

    /**
     * QiBubbleWeb reloads the CartoonWebView, but only when loadUrlForCheckNetwork returns true.
     * Every other way reloads the QyWebView panel if it exists.
     */
    private fun reloadPage() {
        val config = webViewConfig

        if (config.webview_way == WebViewContainer.QiBubbleWeb) {
            val webview = cartoonWebView
            if (webview != null && webview.loadUrlForCheckNetwork()) {
                startLoadingAnimation()
                webview.reload()
            }
        } else {
            if (qyWebView.mQYWebViewCorePanel != null) {
                startLoadingAnimation()
                qyWebView.mQYWebViewCorePanel?.reload();
            }
        }
    }

    /**
     * 设置标题文本，处理超长标题截断
     */
    private fun setTitleText(title: String) {
        // A configured title always wins; page titles are used only when config.title is empty.
        // For example, "ABCDEFGHIJKLMNO" becomes "ABCDEFGHIJK...".
        val config = webViewConfig
        if (TextHelper.isNullString(config.title) && !TextHelper.isNullString(title)) {
            if (title.length > titleMaxLength) {
                val titleStr = title.take(titleMaxLength - 1)
                val fString: String = String.format("%s...", titleStr)
                titleView.text = fString

            } else {
                titleView.text = title
            }
        }
    }

    private fun showExitDialog() {
        // Without an attached activity there is no fragment manager, so no dialog appears.
        val activity = activity ?: return
        val builder = MessageDialogFragment.newBuilder(
            AppContext.getContext(),
            activity.supportFragmentManager
        )

        val msg = webViewConfig.backToFinishTips
        builder.setMessage(msg)
            .setPositiveText(R.string.dialog_default_ok)
            .setNegativeText(R.string.dialog_default_cancel)
            .setRequestCode(dialogCode)
            .show()
    }


    /**
     * Only the exit dialog's request code closes the activity. Cancel, handled in onNegativeClick,
     * keeps the page.
     */
    override fun onPositiveClick(requestCode: Int) {
        if (requestCode == dialogCode) {
            activity?.finish()
        }
    }

    override fun onNegativeClick(requestCode: Int) {}


    /* 展示错误视图 */
    private fun inflateErrorView(url: String?) {
        // The error layout is added on top of whatever the container already holds and shows the
        // rejected URL. The animation stops even if the context is gone.
        val context = context
        if (context != null) {
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(R.layout.welfare_error, null)

            webviewContainer.addView(
                view,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            )

            val tvError = view.findViewById<TextView>(R.id.tv_error_text)
            tvError.text = url
        }
        stopLoadingAnimation()
    }

    /**
     * Resetting and reattaching the animation makes every call spin from the first frame, even if
     * a spin is already running.
     */
    private fun startLoadingAnimation() {
        loadingAnimation?.reset();
        refreshButton?.clearAnimation();
        refreshButton?.setAnimation(loadingAnimation);
        loadingAnimation?.startNow();
    }

    private fun stopLoadingAnimation() {
        loadingAnimation?.cancel(); // 停止动画
        refreshButton?.clearAnimation(); // 清除动画状态
    }

    fun loadUrl(adsURL: String, needAppendParams: Boolean) {
        if (TextHelper.isNullString(adsURL)) {
            return
        }

        var targetUrlStr = adsURL
        if (!targetUrlStr.startsWith("http://") &&
            !targetUrlStr.startsWith("https://")
        ) {
            targetUrlStr = "http://$targetUrlStr"
        }
        val buffer = StringBuilder(targetUrlStr)

        if (needAppendParams) {
            appendCommonParams(buffer)
        }
        val finalUrl = buffer.toString()
        startLoadingAnimation()

        // With no CartoonWebView, the animation still starts but nothing loads.
        val webView = cartoonWebView
        if (webView != null) {
            // The landscape flag is set before every load.
            webView.setIsLandscape(webViewConfig.inLandScapeMode())
            webView.loadUrl(rewriteTestUrl(finalUrl))
        }

    }

    /**
     * Delivered on the main thread. For limit 4198, msg.value names a page function that is called
     * with no arguments, e.g. "refresh" posts "javascript:refresh()". For limit 4202 a
     * PosterDialog is shown.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEventMessage(msg: ParamBuilder<Any>) {
        Logger2.info("webView", "handleEventMessage", "eventID:", msg.limit)

        if (msg.limit == 4198) {
            if (cartoonWebView != null) {
                cartoonWebView!!.postUrl("javascript:" + msg.value + "()")
            }
        } else if (msg.limit == 4202) {
            context?.let { PosterDialog(it, babelStatics).show() }
        }
    }

    // 微信分享结果回调
    inner class WXShareResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = intent.getIntExtra("wx_share_res", -1)
            val jsonStr = intent.getStringExtra("wx_share_msg")
            if (cartoonWebView != null && (result != -1)) {
                cartoonWebView?.postShareResult(result, jsonStr)
            }
        }

    }

    /**
     * Both ids share the same back and reload logic used by the companion and the page callbacks.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bottom_iv_left_icon -> handleBackPress2()
            R.id.welfare_decor_refresh_button -> reloadPage()
        }
    }

    /**
     * Tab data must be read before parseArguments, which takes the URL from it. callbackImpl is
     * created before any view exists. EventBus registration is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取传递过来的Tab数据
        arguments?.let { args ->
            // 解析Tab数据用于确定rpage
            tabData = args.getSerializable("tab_data") as? _B
            Logger2.debug(logTag, "onCreate - Tab data parsed with id: ${tabData?._id}")

            // 使用Tab数据设置rpage
            rpage = PingbackComponents.getRpage(tabData)

            setPingbackPage(rpage)
        }

        // 解析传递过来的参数并构建WebViewConfig
        parseArguments()

        // 初始化回调实现
        callbackImpl = CallbackImpl(this)

        EventBusUtils.register(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated without attaching it to the container, and its root becomes the
        // fragment view.
        binding = RoundBannerBinding.inflate(inflater, container, false);
        return getBinding().root;
    }


    /**
     * All cleanup shares one try block, so an exception in one step skips the steps after it and
     * is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // 停止动画
            cartoonWebView?.let { webView ->
                stopLoadingAnimation()
                webView.onDestroy()
            }
            cartoonWebView = null

            if (EventBus.getDefault().isRegistered(this)) {
                EventBusUtils.unregister(this)
            }

            // Listeners registered under logTag are removed, and the passport tracker stops before
            // it is dropped.
            LoginListenerRegistry.getInstance().unregisterListener(logTag)
            passportListener?.stopTracking()
            passportListener = null
            // 移除超时任务
            this.layoutContainer.removeCallbacks(timeoutRunnable)
            rootContentView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)

            // 清理资源
            urlStyleMap.clear()
            // Cuts CallbackImpl off from the fragment so that web callbacks arriving after
            // destruction do nothing.
            callbackImpl.clearFragmentRef()
        } catch (e: Exception) {
            Logger2.error(logTag, "onDestroy处理异常", e)
        }
    }

    /**
     * Only detaches and pauses the web view here. Destroying it is left to onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            webviewContainer.removeAllViews()
            cartoonWebView?.onPause()

            // 清理广播接收器
            shareResultReceiver?.let { receiver ->
                context?.let { ctx ->
                    try {
                        LocalBroadcast.getInstance(ctx).unregisterReceiver(receiver)
                    } catch (e: Exception) {
                        Logger2.error(logTag, "解除WXShareResultReceiver注册失败", e)
                    }
                }
                shareResultReceiver = null
            }
            // The timeout is removed here as well, because the view can be destroyed while the
            // fragment lives on.
            this.layoutContainer.removeCallbacks(timeoutRunnable)
        } catch (e: Exception) {
            Logger2.error(logTag, "onDestroyView处理异常", e)
        }
    }

    override fun onPause() {
        super.onPause()
        cartoonWebView?.onPause()
    }

    /**
     * Pages that set their own nav colour keep it. For any other loaded URL, the title background
     * goes back to the default colour unless the new setting style is used.
     */
    override fun onResume() {
        super.onResume()
        Logger2.debug(logTag, "onResume: 页面[webView Fragment]恢复 rpage $rpage")

        // 恢复WebView
        cartoonWebView?.let { webView ->
            webView.onResume()
            val url = webView.url
            val colorStr = urlStyleMap[url]
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(colorStr)) {
                if (!webViewConfig.isUseNewSettingStyle)
                    titleView.setBackgroundColor(resources.getColor(R.color.color_B48CFF))

            }
        }
    }

    /**
     * Views are bound here, but creating and loading the web view waits for Abi64WebViewCompat to
     * call onCompat. Any exception in that setup finishes the activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webviewContainer = getBinding().banner
        layoutContainer = getBinding().container
        webPageContainer = getBinding().layout
        navRoot = getBinding().content

        // 注册ABI兼容监听器
        Abi64WebViewCompat.registerListener(object : Abi64WebViewCompat.ABICompatListener {
            override fun onCompat() {
                try {
                    // 根据WebViewConfig决定使用哪个WebView容器
                    if (webViewConfig.webview_way == WebViewConfig.WebViewContainer.BaseLineWeb) {
                        // 使用QyWebView加载H5
                        createQyWebView()
                        loadQyUrl(
                            webViewConfig.web_url,
                            webViewConfig.isNeedAppendParams
                        )
                    } else {
                        initWebView(
                            webViewConfig.web_url,
                            webViewConfig.isNeedAppendParams
                        )
                    }

                    // 注册各种监听器
                    setupListeners()

                    // 根据 WebViewConfig 中的配置应用不同样式
                    applyWebViewStyle()

                } catch (e: Exception) {
                    e.printStackTrace()
                    activity?.finish()
                }
            }
        })
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput() {
        // If a view has focus and an input manager exists, the keyboard is hidden from that window
        // and the method returns, whatever the hide call reports. Otherwise it tries the windows
        // of both web views.
        val context = context ?: return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val currentFocus = activity?.currentFocus
        if (currentFocus != null && manager?.hideSoftInputFromWindow(currentFocus.windowToken, 0) != null) {
            return
        }
        cartoonWebView?.exploreView?.let { exploreView ->
            manager?.hideSoftInputFromWindow(exploreView.windowToken, 0)
        }
        qyWebView.mQYWebViewCorePanel?.let { panel ->
            manager?.hideSoftInputFromWindow(panel.windowToken, 0)
        }
    }

    /**
     * 键盘弹出或收起时调整根布局高度
     */
    private fun adjustLayoutForKeyboard() {
        // With a screen of 2000 and a visible height of 1200, the keypad is 800, which is more
        // than 500, so portrait sets the root height to 1200. A visible height of 1900 gives 100
        // and restores 2000.
        val currentVisibleHeight = visibleHeight
        if (currentVisibleHeight != lastVisibleHeight) {
            // 获取根视图高度
            val screenHeight = rootContentView?.rootView?.height ?: 0
            // 使用当前可见高度，让布局填充从状态栏开始到键盘顶部的区域
            val keypadHeight = screenHeight - currentVisibleHeight

            // 如果键盘高度超过屏幕1/4，认为键盘已显示
            val config = this.webViewConfig
            // In landscape with the keyboard showing, the height is left alone. When the keyboard
            // hides in landscape, the page's handleInputDown is called instead of restoring the
            // height.
            if (keypadHeight > screenHeight / 4) {
                // 键盘显示时调整布局
                if (!config.inLandScapeMode()) {
                    // 设置高度为键盘以上的可见高度
                    rootLayoutParams?.height = screenHeight - keypadHeight
                }
            } else {
                val webView = cartoonWebView
                if (config.inLandScapeMode() && webView != null) {
                    webView.loadUrl("javascript:window.handleInputDown();")
                } else {
                    // 键盘隐藏时恢复全屏
                    rootLayoutParams?.height = screenHeight
                }
            }
            // The root is laid out again, and the new height is recorded, so repeated layout
            // passes with the same height do nothing.
            rootContentView?.requestLayout()
            lastVisibleHeight = currentVisibleHeight
        }
    }

    /**
     * 获取当前可用高度（不包括状态栏和键盘）
     */
    private val visibleHeight: Int
        get() {
            // If no root view is bound, the rect stays empty and the height reads 0.
            val rect = Rect()
            // 获取窗口可见显示框（不包括状态栏）
            rootContentView?.getWindowVisibleDisplayFrame(rect)
            val result = rect.bottom - rect.top
            return result
        }

    /**
     * 绑定Activity和布局参数
     */
    private fun bindActivityLayout(activity: Activity) {
        // 获取根布局
        rootContentView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
        // Uses the first child of the activity's content frame, whose layout params are
        // FrameLayout.LayoutParams as the cast below requires.
        rootContentView = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
        // 设置监听器
        if (rootContentView != null) {
            val viewTreeObserver = rootContentView!!.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
            }
        }

        // 获取内容布局参数
        rootLayoutParams =
            rootContentView?.layoutParams as FrameLayout.LayoutParams
    }

    // 添加layoutRule
    private fun addLayoutRule(view: View, rule: Int) {
        // Setting the params back on the view makes the new rule take effect.
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.addRule(rule)
        view.layoutParams = params
    }

    /**
     * 应用拓展后的悬浮样式
     */
    private fun applyFloatStyle() {
        // Turns the page into a side panel that slides in over a half-transparent backdrop.
        // screenWidth*0.534 is passed as the first size, so 2000 gives 1068.
        context?.let {
            // 设置入场动画
            val animation = AnimationUtils.loadAnimation(it, R.anim.welfare_anim_right_to_left)
            animation.duration = 200
            val screenWidth = ScreenUtils.getInstance().screenWidth

            //UI相关
            AdPingbackSender.setViewSize(
                webPageContainer,
                ((screenWidth * 0.534F).toInt()),
                screenWidth
            )
            webPageContainer.setBackgroundColor(
                resources.getColor(
                    com.norvabex.cupid.R.color.white
                )
            )
            webPageContainer.setCornerRadii(
                resources.getDimensionPixelOffset(R.dimen.dp_24),
                0, 0, resources.getDimensionPixelOffset(R.dimen.dp_24)
            )

            webPageContainer.startAnimation(animation)
            layoutContainer.setBackgroundColor(resources.getColor(R.color.transparent50))

            // 调整返回按钮尺寸并垂直居中
            AdPingbackSender.setViewSize(
                backgroundFrescoView,
                resources.getDimensionPixelOffset(R.dimen.dp_36),
                resources.getDimensionPixelOffset(R.dimen.dp_36)
            )

            // Both top-bar buttons become 36dp and are centred vertically in the bar.
            addLayoutRule(backgroundFrescoView, RelativeLayout.CENTER_VERTICAL)

            // 调整刷新按钮尺寸并垂直居中
            refreshButton?.let { button ->
                AdPingbackSender.setViewSize(
                    button,
                    resources.getDimensionPixelOffset(R.dimen.dp_36),
                    resources.getDimensionPixelOffset(R.dimen.dp_36)
                )
                addLayoutRule(button, RelativeLayout.CENTER_VERTICAL)
            }

            // 根据使用新设置样式调整标题宽度
            if (webViewConfig.isUseNewSettingStyle) {
                AdPingbackSender.setViewSize(
                    titleView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    resources.getDimensionPixelOffset(R.dimen.dp_44)
                )

            } else {
                AdPingbackSender.setViewSize(
                    titleView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelOffset(R.dimen.dp_44)
                )
            }

            titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelOffset(R.dimen.dp_24)
                    .toFloat()
            )
        }
    }

    /**
     * 拼接公共参数
     */
    private fun appendCommonParams(builder: StringBuilder): StringBuilder {
        // Builds a query string of app, device and channel values. uid is added only when a user
        // is logged in.
        val buffer = StringBuffer()
        buffer.append("version").append("=").append(DeviceUtils2.getAppVersion())
        buffer.append("&").append("qyid").append("=").append(DeviceIds.getQyId(QyContext.getAppContext()))
        buffer.append("&").append("idfv").append("=").append(QyContext.r(AppContext.getContext()))
        buffer.append("&").append("platform_id").append("=").append(AppInfo.getPlatformId())
        buffer.append("&").append("bi_recommend_switch").append("=").append(AppConfig.getRecommendSwitch(true))
        buffer.append("&").append("channelkey").append("=").append(AppInfo.getChannelKey())
        buffer.append("&src=android")
        if (CartoonPassportUtils.isLoggedIn()) {
            buffer.append("&uid=").append(CartoonPassportUtils.getUserId())
        }

        val url = builder.toString()
        // Joining keeps the URL valid. "a?x=1" gets "&" before the parameters, "a?" or "a?x=1&"
        // get them directly, and a URL without "?" gets "?" then the parameters.
        if (url.contains("?")) {
            if (!url.endsWith("?") && !url.endsWith("&")) {
                builder.append("&")
            }
            builder.append(buffer)
            return builder
        }
        builder.append("?").append(buffer)
        return builder
    }

    /**
     * 注册各种事件监听器。
     */
    private fun setupListeners(
    ) {
        // 初始化登录监听器
        passportListener = object : UserTracker() {
            // Any user change that leaves someone logged in calls the fragment's own
            // onActivityResult with code 6428 and RESULT_OK.
            override fun onCurrentUserChanged(before: UserInfo?, after: UserInfo?) {
                if (CartoonPassportUtils.isLoggedIn()) {
                    this@WebNPadFragment.onActivityResult(6428, Activity.RESULT_OK, null)
                }
            }
        }

        // The receiver object is always created, but it is registered only when a context is
        // present.
        shareResultReceiver = WXShareResultReceiver()
        val intentFilter = IntentFilter("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT")
        context?.let {
            LocalBroadcast.getInstance(it)
                .registerReceiver(shareResultReceiver!!, intentFilter)
        }
    }

    /**
     * 初始化顶部导航栏。
     */
    private fun inflateTopBar() {
        val context = context ?: return
        val config = webViewConfig
        // New setting style picks the extra layout on large screens and the extend layout
        // elsewhere. Otherwise the home layout is used. Each layout must contain the ids looked up
        // below, since the !! lookups throw without them.
        val style: Int = if (config.isUseNewSettingStyle) {
            if (DeviceUtils2.isLargeScreen()) {
                R.layout.top_include_bar_extra
            } else {
                R.layout.top_include_bar_extend
            }
        } else {
            R.layout.top_include_bar_home
        }

        val topBar = LayoutInflater.from(context).inflate(style, null)
        navRoot.addView(topBar)
        titleView = topBar.findViewById<TextView>(R.id.cm_top_bar_title_text)
        refreshButton = topBar.findViewById<ImageView>(R.id.welfare_decor_refresh_button)!!
        backgroundFrescoView = topBar.findViewById<FrescoImageView>(R.id.fresco_background_image)!!
        // The background image serves as the back button and goes through the companion's
        // onBackClick.
        backgroundFrescoView.setOnClickListener({ v -> onBackClick(this, v) })

        // 加载旋转动画资源
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.welfare_anim_rotate)
        // 避免动画到最后又跳回第一帧，设置可以让动画一直运转的插值器
        loadingAnimation?.interpolator = LinearInterpolator()
        // The animation is attached now, but it only spins when startLoadingAnimation starts it.
        refreshButton?.setAnimation(loadingAnimation)
        refreshButton?.setOnClickListener(this)
    }

    /**
     * 初始化 Qy WebView
     */
    private fun createQyWebView() {
        // requireActivity must be an AppCompatActivity. Any exception from this setup is caught in
        // onCompat, which then finishes the activity.
        this.context ?: return
        val webView = qyWebView
        webView.init(requireActivity() as AppCompatActivity, { onPageTimeout(this) })
        webviewContainer.addView(
            webView.mQYWebViewCorePanel,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }


    /**
     * Valid only after onCreateView has assigned binding.
     */
    private fun getBinding(): RoundBannerBinding {
        return binding
    }

}

/**
 * 改写 URL
 * 如果开启了测试 H5 域名开关，将线上地址改写成测试域名。
 */
private fun rewriteTestUrl(origin: String): String {
    // Only active when the debug switch for test H5 hosts is on. It swaps one of the two
    // production path prefixes for the test host, and only loadUrl applies it.
    if (DebugFlags.isH5HostSwitchToTest()) {
        if (origin.startsWith("https://www.kids-video.example/common/kids/")) {
            return origin.replace("https://www.kids-video.example/common/kids/", "http://h5-test.kids-video.example/")
        } else if (origin.startsWith("https://static.kids-video.example/common/kids/")) {
            return origin.replace("https://static.kids-video.example/common/kids/", "http://h5-test.kids-video.example/")
        }
    }
    return origin
}

/**
 * Argument keys read in parseArguments. The companion factory does not set any of them.
 */
private val PARAMS_WEBVIEW_TYPE = "webview_type"
private val PARAMS_CROSS = "cross"
private val PARAMS_CHANGE_UA = "change_ua"
private val PARAMS_USE_NEW_SETTING_TITLE_STYLE = "useNewSettingTitleStyle"
private val PARAMS_IS_GOBACK_DIRECTLY = "isGoBackDirectly"
private val PARAMS_WEBVIEW_STYLE = "webview_style"
private val PARAMS_WEBVIEW_WAY = "webview_way"
private val PARAMS_BACK_TO_FINISH = "back_to_finish"
private val PARAMS_EXIT_TIPS = "exit_tips"
private val PARAMS_TITLE = "title"
private val PARAMS_HIDE_NAVI_BAR = "hideNaviBar"
private val PARAMS_NEED_APPEND_PARAMS = "needAppendParams"
