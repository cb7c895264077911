package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.interactive.FileChooserWebChromeClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.IScrollChangeListener;
import com.iqiyi.webview.core.ScrollWebView;
import com.iqiyi.webview.event.EventDispatcher;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.widget.WebEmptyView;
import com.iqiyi.webview.widget.WebErrorView;
import com.iqiyi.webview.widget.WebSafeLottieView;
import com.velreren.baselib.utils.StringUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import app.share.ShareCallback;
import app.share.ShareItem2;
import app.storage4.PreferencesRegistry;
import app.utils.ExceptionLogger;
import common.listener.Config2;
import common.listener.EventListener2;
import common.listener.Handler2;
import common.listener.ViewClickEventListener;
import log.Logger2;
import app.calendar.JsItem;
import webview.hooks.JsSdkInterceptor;
import webview.util.DisplayUtil;
import widget.NativeWidget;

public class QYWebviewCorePanel extends WebContainerView {
    //自动点击下载按钮
    private boolean mAutoDownloadClick = false;
    private String mImgUrl;
    //弹窗
    private Dialog mPopDialog;
    //分享弹窗
    public ShareCallback mSharePopWindow;

    private boolean canGoBack = true;

    // 小程序曝光打点已上报的 gameid，清空后可对同一 gameid 重新上报
    private String mLightAppExposeReportedGameId = "";
    private boolean mHasReTry = false;
    /** 鉴权未通过时缓存的待加载地址，reload 时重新加载 */
    private volatile String mPendingGameLoadUrl = "";
    volatile boolean mGameAuthFailedForPendingLoad = false;

    private volatile JSONObject mGameInitData;
    private Runnable mAfterGameInit;
    private boolean mGameInitSettled = false;

    // Engine / Mode
    protected CommonWebViewConfiguration webViewConfiguration;

    private String mLoadUrl = "";

    private String originUA = "";

    //空页面，顶部图标
    private View mEmptyPageLayout;
    private TextView mEmptyPageText;
    private TextView mHeadView;
    private WebSafeLottieView mRefreshHeadLoading;

    private IScrollChangeListener mNativeWidgetScrollChangeListener;

    private String mH5FeedbackInfo = "";

    private boolean mFilterToNativePlayer = true;

    private boolean catchJSError = true;

    private String mPlaysource = "";

    private JSONObject mLongPressedEventArguments = null;

    private boolean mJustDownloadClick = false;

    private QYWebviewCoreCallback mQYWebviewCoreCallback = null;

    private JSCallback mJSCallBack = null;
    private H5LoadingCallback mH5LoadingCallback;

    // Internal manipulation
    protected FileChooserWebChromeClient commonWebChromeClient;
    private final EventDispatcher webViewEventDispatcher = new EventDispatcher();

    public Activity mHostActivity = null;
    private BridgeImpl webEngine;

    private QYWebviewCore mWebCore = null;

    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();

    private int mTopOcclusionHeightPx;

    private boolean disableGesture = false;

    public String mCurrentPagerUrl = null;
    public String lastPagerUrl = null;

    /**
     * ＵＩ模式，切换浮层全屏／半屏沉浸式效果
     */
    @Deprecated
    public enum UIStyle {
        Default,
        /**
         * 半屏沉浸式
         */
        Immersive
    }

    private UIStyle mUIStyle = UIStyle.Default;

    private ShareItem2 mFallbackWebViewShareItem = null;
    private UIDelegate mUiDelegate;

    //js sdk拦截管理类
    private JsSdkInterceptor mLocalJsSdkInterceptor;

    public interface H5LoadingCallback {
        void onRequestHideLoadingFromH5();
    }

    public void setJSCallBack(JSCallback jsCallBack) {
        mJSCallBack = jsCallBack;
    }

    public void reload() {
        if (mGameAuthFailedForPendingLoad && !StringUtils.isEmpty(mPendingGameLoadUrl)) {
            loadUrl(mPendingGameLoadUrl);
            return;
        }
        if (mUIStyle == UIStyle.Immersive) {
            keepImmersiveWidget = true;
        }
        if (mWebCore != null) {
            setUserAgent("reload");
            mWebCore.reload();
        }
    }

    /**
     * destroy nativeWidget with type and position
     *
     * @param type        type of nativeWidget
     * @param orientation position of nativeWidget
     */
    public boolean removeNativeWidget(String type, int orientation) {
        NativeWidget widget = getNativeWidget(type, orientation);
        if (widget == null) {
            return false;
        }

        widget.onDestroy();
        View view = widget.getView();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        mNativeWidgetList.remove(widget);
        if (!hasBackgroundVideoWidget()) {
            clearBgVideoOverscrollListener();
        }
        //没有剩余控件时移除滚动监听
        if (mNativeWidgetList.isEmpty()) {
            if (getWebview() != null && mNativeWidgetScrollChangeListener != null) {
                getWebview().removeScrollChangeListener(mNativeWidgetScrollChangeListener);
                mNativeWidgetScrollChangeListener = null;
            }
            if (mWebCore != null) {
                mWebCore.setSupportNativeWidget(false);
            }
        }
        return true;
    }

    private boolean keepImmersiveWidget = false;

    public void requestHideLoadingFromH5() {
        Logger2.d("", "requestHideLoadingFromH5");
        hideLoadingView();
        if (mH5LoadingCallback != null) {
            mH5LoadingCallback.onRequestHideLoadingFromH5();
        }
    }

    public void setH5LoadingCallback(H5LoadingCallback callback) {
        mH5LoadingCallback = callback;
    }

    /** 重新进入沙盒：先清同一 gameid 的打点去重标记，再重新加载 */
    public void restartLightAppFromShare() {
        if (!StringUtils.isEmpty(getSandboxGameId())) {
            mLightAppExposeReportedGameId = "";
        }
        reload();
    }

    /**
     * 游戏初始化已完成时直接投递到 UI 线程执行，否则先暂存
     */
    public void runAfterGameInit(Runnable action) {
        if (action != null) {
            boolean settled;
            synchronized (this) {
                settled = mGameInitSettled;
                if (!settled) {
                    mAfterGameInit = action;
                }
            }
            if (settled) {
                postToUiThread(action);
            }
        }
    }

    public synchronized void setGameInitData(JSONObject gameInitData) {
        this.mGameInitData = gameInitData;
    }

    public void setTopOcclusionHeight(int heightPx) {
        mTopOcclusionHeightPx = Math.max(0, heightPx);
        if (!mNativeWidgetList.isEmpty()) {
            for (NativeWidget widget : mNativeWidgetList) {
                applyTopOcclusionHeight(widget);
            }
        }
    }

    /*
     * 是否是空页面展示
     */
    public void setIsEmptyLayout(boolean mIsEmptyLayout) {
        this.mIsEmptyLayout = mIsEmptyLayout;
        if (getWebview() != null)
            getWebview().setIsEmptyLayout(mIsEmptyLayout);
    }

    /**
     * 显示或隐藏空页面；显示时设置为网络错误并响应提示点击
     */
    public void setEmptyLayout(boolean isEmpty) {
        if (isEmpty) {
            if (!isEmptyLayout()) {
                setIsEmptyLayout(true);
                if (getEmptyPageLayout() != null) {
                    getEmptyPageLayout().setVisibility(View.VISIBLE);
                    if (getEmptyPageLayout() instanceof WebEmptyView) {
                        ((WebEmptyView) getEmptyPageLayout()).setNetError(true);
                        ((WebEmptyView) getEmptyPageLayout()).setTipsClickListener(new WebEmptyView.TipsClickListener() {
                            @Override
                            public void onTipsClick() {
                                QYIntent intent = new QYIntent("iqiyi://router/net_error_tips");
                                intent.withParams("url", QYWebviewCorePanel.this.getCurrentUrl());
                                ActivityRouter.getInstance().start(QYWebviewCorePanel.this.getContext(), intent);
                            }
                        });
                    }
                }
            }
        } else if (isEmptyLayout()) {
            setIsEmptyLayout(false);
            if (getEmptyPageLayout() != null) {
                getEmptyPageLayout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * set parent activity
     *
     * @param activity —— parent activity
     */
    public void setHostActivity(FragmentActivity activity) {
        mHostActivity = activity;
        attachLightAppPingbackLifecycle();
    }

    /**
     * set origin's value
     */
    public void setOriginView(String originText) {
        setCurrentPagerUrl(originText);
        String host = null;
        Uri uri = Uri.parse(originText);
        if (uri != null) {
            host = uri.getHost();
        }
        if (TextUtils.isEmpty(host)) {
            host = "";
        } else {
            host = String.format("", host);
        }

        getHeadView().setText(host);
    }

    /**
     * set bizStatistics
     */
    private String mBizStatistics;

    public void setBizStatistics(String bizStatistics) {
        this.mBizStatistics = bizStatistics;
    }

    private boolean mIsShouldAddJs = false;

    public void setIsShouldAddJs(boolean isAdd) {
        this.mIsShouldAddJs = isAdd;
    }

    /**
     * set canGoBack flag
     */
    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    /**
     * set url
     *
     * @param url —— loaded url
     */
    public void setURL(String url) {
        keepImmersiveWidget = false;
        if (!StringUtils.isNotEmpty(url) || url.startsWith("javascript:")) {
            return;
        }
        mLoadUrl = url;

        if (webEngine != null) {
            webEngine.setStartUri(Uri.parse(url));
        }

        // 更新js sdk拦截逻辑
        if (mLocalJsSdkInterceptor != null) {
            mLocalJsSdkInterceptor.setPageUrl(url);
        }

        JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(mLoadUrl);
        if (jsItem != null) {
            jsItem.pageUrl = url;
            jsItem.initStartTime = getInitStartTime();
            if (webViewConfiguration != null) {
                jsItem.entrancesClass = webViewConfiguration.mEntrancesClass;
                jsItem.entrance = webViewConfiguration.mFirstEntrance + "||" + webViewConfiguration.mSecondEntrance;
            }
        }
        if (mWebCore == null) {
            return;
        }
        if (webViewConfiguration != null && webViewConfiguration.mSupportRefresh
                || cloudSupportRefresh(mLoadUrl)) {
            mWebCore.setSupportRefresh(true);
            mWebCore.setPushCallback(new ScrollWebView.PushCallback() {
                @Override
                public void callback() {
                    Logger2.log("", "PushCallback  relaod");
                    reload();
                }
            });
        }
    }

    /**
     * set allow file access for the WebView
     *
     * @param isAllow — allowed file access or not
     */
    public void setAllowFileAccess(boolean isAllow) {
        if (getWebview() != null) {
            getWebview().getSettings().setAllowFileAccess(isAllow);
            try {
                getWebview().getSettings().setAllowFileAccessFromFileURLs(false);
                getWebview().getSettings().setAllowUniversalAccessFromFileURLs(false);
            } catch (Exception e) {
                ExceptionLogger.report(e);
                Logger2.e("", e);
            }
        }
    }

    /**
     * set auto download click event;自动点击下载按钮
     */
    public void setAutoDownloadClick(boolean clickFlag) {
        this.mAutoDownloadClick = clickFlag;
    }

    /**
     * set emptyPageLayout instance
     */
    public void setEmptyPageLayout(RelativeLayout layout) {
        mEmptyPageLayout = (WebErrorView) layout;
    }

    public void setEmptyPageText(TextView text) {
        mEmptyPageText = text;
    }

    public void setHeadView(TextView headView) {
        mHeadView = headView;
    }

    public void setImgUrl(String url) {
        mImgUrl = url;
    }

    public void setH5FeedbackInfo(String feedbackInfo) {
        this.mH5FeedbackInfo = feedbackInfo;
    }

    /**
     * disable the hardware acceleration
     *
     * @param disable — disable hardware acceleration
     */
    public void setHardwareAccelerationDisable(boolean disable) {
        if (disable) {
            if (getWebview() != null) {
                getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    public void setDisablePullBehavior(boolean enable) {
        if (getWebview() != null) {
            getWebview().setDisablePullBehavior(enable);
        }
    }

    private String downloadOverrideUrl;

    public void setDownloadOverrideUrl(String downloadOverrideUrl) {
        this.downloadOverrideUrl = downloadOverrideUrl;
    }

    public void setJustDownloadClick(boolean passDownload) {
        this.mJustDownloadClick = passDownload;
    }

    public void setDisableGesture(boolean disable) {
        disableGesture = disable;
    }

    public void setUiDelegate(UIDelegate uiDelegate) {
        mUiDelegate = uiDelegate;
    }

    public void setShowOrigin(boolean keep) {
        if (getWebview() != null) {
            getWebview().setShowOrigin(keep);
        }
    }

    /**
     * set default webview fullscreen style
     */
    @Deprecated
    public void setUIStyle(UIStyle style) {
        mUIStyle = style;
    }

    public void setCurrentPagerUrl(String s) {
        this.mCurrentPagerUrl = s;
    }

    public void setLastPagerUrl(String url) {
        this.lastPagerUrl = url;
    }

    public void setPlaysource(String playsource) {
        this.mPlaysource = playsource;
    }

    public void setFilterToNativePlayer(boolean flag) {
        this.mFilterToNativePlayer = flag;
    }

    public void setCatchJSError(boolean catchJSError) {
        this.catchJSError = catchJSError;
    }

    public void setLongPressedEventArguments(JSONObject args) {
        this.mLongPressedEventArguments = args;
    }

    public void setFallbackWebViewShareItem(ShareItem2 shareItem2) {
        mFallbackWebViewShareItem = shareItem2;
        Logger2.log("", "setFallbackWebViewShareItem link=" + (shareItem2 == null ? "null" : shareItem2.getLink()) + ", title=" + (shareItem2 == null ? "null" : shareItem2.getTitle()) + ", platform=" + (shareItem2 == null ? "null" : shareItem2.getPlatform()) + ", lastPlatforms=" + (shareItem2 != null ? Arrays.toString(shareItem2.getLastSharePlatforms()) : "null"));
    }

    public void setPageLoadFinishedEventListener(EventListener2 listener2) {
        webViewEventDispatcher.setPageLoadListener(listener2);
    }

    public void setViewClickEventListener(ViewClickEventListener listener) {
        webViewEventDispatcher.setViewClickListener(listener);
    }

    private boolean isValidClick = false;

    public void setIsValidClick(boolean mValidClick) {
        this.isValidClick = mValidClick;
    }

    private boolean mIsEmptyLayout = false;

    public void setQYWebviewCoreCallback(QYWebviewCoreCallback callback) {
        this.mQYWebviewCoreCallback = callback;
    }

    public void setHasReTry(boolean reTry) {
        this.mHasReTry = reTry;
    }

    /**
     * set up specified ua
     */
    public void setAPPSpecialUA() {
        Logger2.d("", "webViewConfiguration.mAPPUA ", webViewConfiguration != null ? webViewConfiguration.mAPPUA : null);
        if (webViewConfiguration != null && !StringUtils.isEmpty(webViewConfiguration.mAPPUA)) {
            if (mWebCore != null) {
                mWebCore.getSettings().setUserAgentString(originUA + " " + webViewConfiguration.mAPPUA);
                Logger2.d("", " mWebCore.getSettings().getUserAgentString() ", mWebCore.getSettings().getUserAgentString());
            }
        }
    }

    /**
     * @param ua "reload": 重新设置WEB UA的配置, "virtualApp": 沙盒游戏设置无头模式; 其他非空值: 配置固定UA;
     *           为空时记录原始UA并追加通用UA
     */
    public void setUserAgent(String ua) {
        if (mWebCore != null) {
            if (ua != null && !"".equals(ua)) {
                if (ua.equals("virtualApp"))
                {
                    String userAgent = mWebCore.getSettings().getUserAgentString();
                    if (!StringUtils.isEmpty(userAgent))
                        mWebCore.getSettings().setUserAgentString(userAgent + " " + ua);
                    return;
                }

                if (!"reload".equals(ua)) {
                    mWebCore.getSettings().setUserAgentString(ua);
                    return;
                }
                //未配置 APP 专用 UA 时才追加通用 UA
                if (webViewConfiguration != null && StringUtils.isEmpty(webViewConfiguration.mAPPUA)) {
                    String userAgentString = mWebCore.getSettings().getUserAgentString();
                    if (userAgentString.contains("") && DelegateUtil.getInstance().initUserAgent() != null && !userAgentString.contains(DelegateUtil.getInstance().initUserAgent())) {
                        String darkMode = getDarkMode();
                        userAgentString = userAgentString + DelegateUtil.getInstance().initUserAgent() + darkMode;
                        mWebCore.getSettings().setUserAgentString(userAgentString);
                    }
                }
            } else {
                String userAgentString = mWebCore.getSettings().getUserAgentString();
                if (StringUtils.isEmpty(originUA) && !StringUtils.isEmpty(userAgentString)) {
                    originUA = userAgentString;
                    Logger2.d("", "originUA ", originUA);
                }
                if (DelegateUtil.getInstance().initUserAgent() != null && !userAgentString.contains(DelegateUtil.getInstance().initUserAgent())) {
                    String darkMode = getDarkMode();
                    String newUserAgent = userAgentString + DelegateUtil.getInstance().initUserAgent() + darkMode;
                    mWebCore.getSettings().setUserAgentString(newUserAgent);
                    PreferencesRegistry.getStoreByName("").put("", newUserAgent);
                }
            }
        }
    }

    public void setSharePopWindow(ShareCallback sharePopWindow) {
        this.mSharePopWindow = sharePopWindow;
        if (mHostActivity != null && mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer) mHostActivity).setFullscreenFlag(true);
        }
    }

    /**
     * 设置刷新加载态动画高度
     *
     * @param topHeightDp
     */
    public void setRefreshHeadLoadingHeightDp(int topHeightDp) {
        if (mRefreshHeadLoading == null || topHeightDp <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRefreshHeadLoading.getLayoutParams();
        float heightDp = topHeightDp;
        int topHeightPx = DisplayUtil.dip2px(getContext(), heightDp);
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeightPx);
        } else {
            layoutParams.height = topHeightPx;
        }

        mRefreshHeadLoading.setLayoutParams(layoutParams);
        mRefreshHeadLoading.setScale(heightDp / 120.0f);
        mRefreshHeadLoading.requestLayout();
    }

    public void setStoreAlertDialog(Dialog popupWindow) {
        mPopDialog = popupWindow;
    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bridgerBundle) {
        if (mWebCore != null) {
            mWebCore.setBridgerBundle(bridgerBundle);
        }
    }

    /**
     * 关闭定位权限申请入口
     *
     * @param isForbiddenGeoPermissionRequest true：禁止webview（含h5页面）发起定位权限申请，false：不禁止
     */
    public void setForbiddenGeoPermissionRequest(boolean isForbiddenGeoPermissionRequest) {
        if (commonWebChromeClient != null) {
            commonWebChromeClient.setForbiddenGeoPermissionRequest(isForbiddenGeoPermissionRequest);
        }
    }

    /**
     * @param config
     */
    public void setLaunchAppResolvedEventListener(Config2 config) {
        webViewEventDispatcher.dispatchLaunchAppEvent(config);
    }

    /**
     * @param handler
     */
    public void setLaunchAppResultEventListener(Handler2 handler) {
        webViewEventDispatcher.setLaunchAppResultListener(handler);
    }

}
