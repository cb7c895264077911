/*
 * Shows a pause ad's H5 page in a web view panel placed inside the given container and reports
 * what the page does to the H5PauseAdRender parent. loadCupidAd creates the panel on first use,
 * registers a JS bridge handler, configures and hides the panel, then loads the ad URL. The page
 * then reports back in two ways: bridge messages handled by parseADCreative, and, for outer H5
 * creatives only, the chrome and web view client callbacks. Two flags are shared by these paths:
 * mCanClick gates click handling and mIsError suppresses success reports after a load error.
 * release destroys the panel, so the next load builds a new one.
 */
package com.iqiyi.video.adview.pause.render;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.commonverlay.GPhoneCommonOverlayView;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PauseAdWebView {
    /**
     * Schemes that urlLoading reloads inside the same web view; they are matched exactly against
     * Uri.getScheme(), so a URL whose scheme is "HTTP" is not in the list.
     */
    private static List<String> allowList = new ArrayList<>();
    private static final String TAG = "{PauseAdWebView}";
    private static final int JS_LOAD_TIMEOUT = 3000;
    private final FragmentActivity mActivity;
    private QYWebviewCorePanel mWebviewPanel;
    private RelativeLayout mWebViewContainer;
    private CupidAD<CommonPauseAD> mCupidPauseAd;
    private H5PauseAdRender mParentView;
    private ProgressBar mProgressBar;

    /**
     * Set by onReceivedError and cleared before each load; while it is set, progress callbacks do
     * not report success to the parent.
     */
    private boolean mIsError;
    /**
     * Reset to false on each loadCupidAd. It becomes true on the "ad_start_animate_finish" bridge
     * message or on page progress above 85, and until then "ad_jump" messages and link overrides
     * are ignored.
     */
    private boolean mCanClick = false;

    static {
        allowList.add("http");
        allowList.add("https");
        allowList.add("about");
        allowList.add("javascript");
    }

    /**
     * Only stores references; the web view is built later by loadCupidAd or loadEmptyPage.
     */
    public PauseAdWebView(FragmentActivity mActivity, RelativeLayout mWebViewContainer, ProgressBar mProgressBar, CupidAD<CommonPauseAD> mCupidPauseAd, H5PauseAdRender parentView) {
        this.mActivity = mActivity;
        this.mWebViewContainer = mWebViewContainer;
        this.mProgressBar = mProgressBar;
        this.mCupidPauseAd = mCupidPauseAd;
        this.mParentView = parentView;
    }

    /**
     * Removing all views first keeps the panel as the container's only child, so repeated init
     * calls re-add the same panel instead of stacking copies. If the container is null, the panel
     * is never attached.
     */
    private void clearContainerAndAddWebView() {
        if (mWebViewContainer != null) {
            mWebViewContainer.setBackgroundColor(Color.TRANSPARENT);
            mWebViewContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebViewContainer.addView(mWebviewPanel, params);
        }
    }

    /**
     * Maps the page's jump action onto the ad's download flags before opening details. "1" enables
     * only download, "2" only the web view, "3" both, and "0" leaves the flags unchanged. "4" only
     * sends a click pingback, and any other value, including the empty string that optString
     * returns for a missing key, does nothing.
     */
    private void dealClickEvent(String jumpAction, String clickArea) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " h5 invoke native : ad_jump ; jump_action:", jumpAction, ", clickArea:", clickArea);
        switch (jumpAction) {
            case "0":
                mParentView.handleClickDetails(clickArea, true);
                break;
            case "1":
                mCupidPauseAd.setEnableWebviewForDownloadTypeAd(false);
                mCupidPauseAd.setEnableDownloadForDownloadTypeAd(true);
                mParentView.handleClickDetails(clickArea, true);
                break;
            case "2":
                mCupidPauseAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidPauseAd.setEnableDownloadForDownloadTypeAd(false);
                mParentView.handleClickDetails(clickArea, true);
                break;
            case "3":
                mCupidPauseAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidPauseAd.setEnableDownloadForDownloadTypeAd(true);
                mParentView.handleClickDetails(clickArea, true);
                break;
            case "4":
                mParentView.sendClickPingback(clickArea);
                break;
            default:
                break;
        }
    }

    /**
     * Applied after the panel is attached. Each level is null-checked, so the settings are skipped
     * when the panel has no inner WebView.
     */
    private void doWebViewSettings() {
        if (mWebviewPanel != null) {
            WebView myWebView = mWebviewPanel.getWebview();
            if (myWebView != null) {
                WebSettings mWebSettings = myWebView.getSettings();
                if (mWebSettings != null) {
                    mWebSettings.setDefaultTextEncodingName("utf-8");
                    mWebSettings.setUseWideViewPort(true);
                    mWebSettings.setLoadWithOverviewMode(true);
                    mWebSettings.setLoadsImagesAutomatically(true);
                    mWebSettings.setDatabaseEnabled(true);
                    mWebSettings.setDomStorageEnabled(true);
                    mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    // Skips the HTTP cache, so each creative load goes to the network.
                    mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    mWebSettings.setMediaPlaybackRequiresUserGesture(false);
                    mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
        }
    }

    /**
     * Order matters: setDownloadListener dereferences mWebviewPanel without a null check, so the
     * early return after creation guards it.
     */
    private void initWebView() {
        newWebViewIfNull();
        if (mWebviewPanel == null) {
            return;
        }
        setWebViewBackgroudAndStyle();
        clearContainerAndAddWebView();
        setDownloadListener();
        doWebViewSettings();
    }

    /**
     * resolveActivity is checked first so that a device without a dialer does nothing instead of
     * throwing. ACTION_DIAL only pre-fills the number and never places the call.
     */
    private void jump2DialPage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mActivity != null && intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * The bridge handler is registered only when the panel is created, so repeated loads on the
     * same panel do not register it twice; release removes it again.
     */
    private void newWebViewIfNull() {
        if (mWebviewPanel == null) {
            mWebviewPanel = new QYWebviewCorePanel(mActivity, mActivity);
            QYWebviewCoreBridgerAgent.shareIntance().register("JSBRIDGE_AD_INTERACT", new QYWebviewCoreBridgerAgent.Callback() {
                @Override
                public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject jsonObject, QYWebviewCoreCallback qyWebviewCoreCallback) {
                    if (jsonObject != null && mWebviewPanel != null) {
                        // Posting to the panel moves the message from the bridge callback onto the
                        // view's UI thread before parseADCreative touches views.
                        mWebviewPanel.post(new Runnable() {
                            @Override
                            public void run() {
                                parseADCreative(jsonObject);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Dispatches on the "ad_action" value. Messages that arrive after release are dropped by the
     * mWebviewPanel check, and unknown actions are ignored.
     */
    private void parseADCreative(JSONObject jsonObject) {
        if (mWebviewPanel != null) {
            String adAction = jsonObject.optString("ad_action");
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " h5 invoke native [ad_action]:", adAction, " [ad_close_reason]:", jsonObject.optString("ad_close_reason"), ", [ad_click_area]:", jsonObject.optString("ad_click_area"));
            if (StringUtils.equals("ad_load_success", adAction)) {
                mParentView.onH5LoadSucceed();
            } else if (StringUtils.equals("ad_load_failed", adAction)) {
                mParentView.onH5LoadFailed();
                // A failure reported by the page is also delivered as an HTTP-error creative
                // event, the same event onReceivedError sends.
                CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCupidPauseAd.getCreativeObject().getUrl());
            } else if (StringUtils.equals("ad_start_animate_finish", adAction)) {
                mCanClick = true;
            } else if (StringUtils.equals("ad_close", adAction)) {
                mParentView.closeAd();
            } else if (StringUtils.equals("ad_jump", adAction)) {
                // Jumps are ignored until the page finishes its start animation or progress passes
                // 85.
                if (mCanClick) {
                    String clickArea = jsonObject.optString("ad_click_area");
                    dealClickEvent(jsonObject.optString("ad_jump_action"), clickArea);
                }
            } else if (StringUtils.equals("ad_feedback", adAction)) {
                mParentView.onFeedbackIconClicked();
            }
        }
    }

    /**
     * Hands each download URL to an external ACTION_VIEW handler, but only while the write-storage
     * permission is held; otherwise the download is silently dropped.
     */
    private void setDownloadListener() {
        if (mWebviewPanel.getWebview() != null) {
            mWebviewPanel.getWebview().setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    if (mActivity != null && PermissionUtil.hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Installed only for creatives that are not inner H5 pages, which do not report progress
     * through the bridge.
     */
    private void setOuterH5WebviewClient() {
        if (mWebviewPanel != null && mWebviewPanel.getWebview() != null) {
            mWebviewPanel.getWebview().setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onProgressChanged ", newProgress, "");
                    // Success can be reported more than once per load; for example, progress
                    // values 86 and 100 each call onH5LoadSucceed unless an error has been seen.
                    if (newProgress > 85) {
                        mCanClick = true;
                        if (mParentView != null && !mIsError) {
                            mParentView.onH5LoadSucceed();
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });

            mWebviewPanel.getWebview().setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    PlayerSdkLog.e("PLAY_SDK_AD_PAUSE", TAG, " loading url failure, url : ", failingUrl, " code :", errorCode);
                    // Setting the flag before notifying the parent keeps later progress callbacks
                    // from reporting success for the failed page.
                    mIsError = true;
                    if (mParentView != null) {
                        mParentView.onH5LoadFailed();
                    }
                    if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null) {
                        CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCupidPauseAd.getCreativeObject().getUrl());
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Before clicks are enabled, returning false lets the WebView follow the URL
                    // itself.
                    if (mCanClick && mWebviewPanel != null) {
                        return urlLoading(view, url);
                    }
                    return false;
                }
            });
        }
    }

    private void setWebViewBackgroudAndStyle() {
        if (mWebviewPanel != null) {
            mWebviewPanel.setBackgroundColor(Color.TRANSPARENT);
            mWebviewPanel.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }
    }

    /**
     * Returns true when the URL was handled here and false when the WebView should load it. Empty
     * URLs and unknown schemes return false.
     */
    private boolean urlLoading(WebView view, String loadUrl) {
        if (TextUtils.isEmpty(loadUrl)) {
            return false;
        }
        // URLs carrying this marker are counted as a click and opened in a separate ad web
        // container instead of this view.
        if (loadUrl.contains("qyps=AUDXSID")) {
            CupidAdUtils.getAndSaveFV(loadUrl);
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_CLICK);
            CupidTransmitData data = new CupidTransmitData();
            data.setPlaySource(mCupidPauseAd.getCreativeObject().getPlaySource());
            WebviewTool.openAdWebviewContainer(mActivity, loadUrl, data);
            return true;
        }

        Uri uri = Uri.parse(loadUrl);
        String scheme = uri.getScheme();
        if (allowList.contains(scheme)) {
            mIsError = false;
            view.loadUrl(loadUrl);
            return true;
        } else if ("wtai".equals(scheme) && loadUrl.indexOf(';') > -1) {
            int sindex = loadUrl.indexOf(';') + 1;
            if (loadUrl.length() > sindex) {
                uri = Uri.parse("tel:" + loadUrl.substring(sindex));
                jump2DialPage(uri);
            }
            return true;
        } else if ("tel".equals(scheme)) {
            jump2DialPage(uri);
            return true;
        }
        return false;
    }

    /**
     * Returns without building the web view when the ad, its creative or its URL is missing.
     */
    public void loadCupidAd(CupidAD<CommonPauseAD> cupidAD) {
        if (cupidAD == null || cupidAD.getCreativeObject() == null || StringUtils.isEmpty(cupidAD.getCreativeObject().getUrl())) {
            return;
        }
        initWebView();
        mCupidPauseAd = cupidAD;
        String loadUrl = cupidAD.getCreativeObject().getUrl();
        if (!loadUrl.startsWith("http://") && !loadUrl.startsWith("https://")) {
            loadUrl = "http://" + loadUrl;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " loadCupidAd adUrl:", loadUrl);
        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder()
                .setPlaySource(mCupidPauseAd.getCreativeObject().getPlaySource())           //播放来源
                .setADAppName(mCupidPauseAd.getCreativeObject().getAppName())              //广告包名
                .setADMonitorExtra(mCupidPauseAd.getTunnel())                               //广告监播
                .setAdExtrasInfo(mCupidPauseAd.getAdExtrasInfo())                   // 扩展信息
                .setIsCatchJSError(false)
                .setLoadUrl(loadUrl)                                                        //广告URL
                .setServerId("webivew")                                            //服务器ID
                .setIsCommercial(1)                                                         //是否是广告
                .setShowOrigin(false)
                .setShowBottomBtn(false)
                .setThemeTransparent(true)
                .setEntrancesClass(GPhoneCommonOverlayView.class.getName() + ",PauseAdWebView")
                .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                .setDisableAutoAddParams(AdUiUtils.adDisableAutoAddParamsSwitch())
                .setDisableAutoAddUnsafeParams(true)
                .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE);

        mWebviewPanel.setWebViewConfiguration(builder.build());
        // The panel stays hidden until the parent calls setWebviewPanelVisibility(true).
        mWebviewPanel.setVisibility(View.GONE);
        // Inner H5 creatives get no custom clients and depend on bridge messages for load and
        // click handling.
        if (!mCupidPauseAd.getCreativeObject().isInnerH5()) {
            setOuterH5WebviewClient();
        }
        // Both flags are reset just before loading so that state from a previous ad cannot enable
        // clicks or block success reports.
        mIsError = false;
        mCanClick = false;
        mWebviewPanel.loadUrl(loadUrl);
    }

    /**
     * Loads a blank page into the same panel, creating it if needed. mCanClick is left as it was.
     */
    public void loadEmptyPage() {
        initWebView();
        mIsError = false;
        mWebviewPanel.loadUrl("about:blank");
    }

    /**
     * Unregisters every handler under the bridge key and clears the field, so a later load creates
     * and registers a fresh panel.
     */
    public void release() {
        if (mWebviewPanel != null) {
            mWebviewPanel.destroy();
            QYWebviewCoreBridgerAgent.shareIntance().unregisterAll("JSBRIDGE_AD_INTERACT");
            mWebviewPanel = null;
        }
    }

    /**
     * Does nothing before the first load or after release.
     */
    public void setWebviewPanelVisibility(boolean isVisible) {
        if (mWebviewPanel != null) {
            mWebviewPanel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
