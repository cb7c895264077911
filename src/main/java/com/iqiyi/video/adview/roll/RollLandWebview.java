/*
 * Shows a landscape ad web page inside a given layout. The constructor builds a web panel,
 * registers a JS bridge handler under JSBRIDGE_AD_INTERACT and registers a click callback. load()
 * then configures the panel from CupidTransmitData and opens its URL. The click callbacks read the
 * transmit data that load() stores, so they report nothing until a load has run. A soft-keyboard
 * listener ties the ad player's play state to the keyboard. release() tears down the panel and its
 * registrations, and a later load() rebuilds them because it re-runs panel setup when the panel is
 * null.
 */
package com.iqiyi.video.adview.roll;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.screen.ScreenUtil;

import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.util.LandWebviewResizeHelper;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.Cupid;
import com.velreren.video.child.utils.StringUtils;

import webview.util.ClickCallback;
import webview.util.ClickCallbackRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class RollLandWebview {

    private static final String TAG = "{RollLandWebview}";

    private FragmentActivity mActivity;
    private ViewGroup mAdWebviewLayout;
    private QYWebviewCorePanel mWebviewCorePanel;
    private CupidTransmitData mCupidTransmitData;
    private LandWebviewResizeHelper mWebviewResizeHelper;
    private IAdInvoker mAdInvoker;

    /**
     * The field initializers for mResizeListener and webviewCallback run before this body, so both
     * are already non-null when handed to the resize helper and the bridge. If adWebviewLayout is
     * null, no panel is built and load() also returns early.
     */
    public RollLandWebview(FragmentActivity activity, ViewGroup adWebviewLayout, IAdInvoker adInovker) {
        this.mActivity = activity;
        this.mAdWebviewLayout = adWebviewLayout;
        this.mAdInvoker = adInovker;
        this.mWebviewResizeHelper = new LandWebviewResizeHelper();
        this.mWebviewResizeHelper.setResizeListener(mResizeListener);
        initWebviewCorePanel();
    }

    private LandWebviewResizeHelper.ResizeSoftKeyboardListener mResizeListener
            = new LandWebviewResizeHelper.ResizeSoftKeyboardListener() {
        @Override
        public void softKeyboardShow() {
            // Only a landscape keyboard show passes false to playOrPause, while a keyboard hide
            // passes true in either orientation.
            boolean isFullScreen = ScreenUtil.isLandscape(mActivity);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "softKeyboardShow isFullScreen ? ", isFullScreen);
            if (isFullScreen && mAdInvoker != null) {
                mAdInvoker.playOrPause(false);
            }
        }

        @Override
        public void softKeyboardHide() {
            if (mAdInvoker != null) {
                mAdInvoker.playOrPause(true);
            }
        }
    };

    /**
     * Returns without building anything when there is no layout. Otherwise it replaces whatever
     * the layout holds with a panel sized MATCH_PARENT in both directions (-1).
     */
    private void initWebviewCorePanel() {
        if (mAdWebviewLayout == null) {
            return;
        }
        mWebviewCorePanel = new QYWebviewCorePanel(mActivity, mActivity);
        mAdWebviewLayout.removeAllViews();
        mAdWebviewLayout.addView(mWebviewCorePanel, new FrameLayout.LayoutParams(-1, -1));

        // Each panel setup creates a fresh helper, so after release() and a new load() the helper
        // is a new instance carrying the same listener.
        mWebviewResizeHelper = new LandWebviewResizeHelper();
        mWebviewResizeHelper.setResizeListener(mResizeListener);

        // The cache mode is set only when both the web view and its settings exist; otherwise the
        // panel keeps its default mode.
        if (mWebviewCorePanel.getWebview() != null && mWebviewCorePanel.getWebview().getSettings() != null) {
            mWebviewCorePanel.getWebview().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // This handler is registered again on every panel setup, and release() drops all handlers
        // under this name with unregisterAll.
        QYWebviewCoreBridgerAgent.shareIntance().register("JSBRIDGE_AD_INTERACT", webviewCallback);
        registerClickCallback();
    }

    /**
     * 规范js
     */
    private QYWebviewCoreBridgerAgent.Callback webviewCallback = new QYWebviewCoreBridgerAgent.Callback() {
        @Override
        public void invoke(Activity activity, QYWebviewCorePanel panel, final JSONObject arguments, QYWebviewCoreCallback callback) {
            // A null payload or a released panel is ignored. Parsing is posted to the panel's
            // message queue so it runs on the panel's UI thread.
            if (arguments == null || mWebviewCorePanel == null) return;
            mWebviewCorePanel.post(new Runnable() {
                @Override
                public void run() {
                    parseADCreative(arguments);
                }
            });
        }
    };

    /**
     * optString returns an empty string for absent keys, so a payload missing ad_action, reason or
     * ad_close_reason is still logged without throwing.
     */
    private void parseADCreative(JSONObject data) {
        String action = data.optString("ad_action");
        String close_reason = data.optString("ad_close_reason");
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " h5 invoke native [action]:", action, " [reason]:",
                data.optString("reason"), " [close_reason]:", close_reason);
    }

    private void registerClickCallback() {
        ClickCallbackRegistry.getInstance().register(new ClickCallback("PlayerLandAutoOpenDetailClickTag") {
            @Override
            public void hasclick() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, ", auto open detail webview onclick");
                // A click before the first load, or after release, reports nothing because the
                // transmit data is null at those times.
                if (mCupidTransmitData != null) {
                    CupidDeliver.deliverCupidClickEvent(mCupidTransmitData.getAdId(), "half_webview");
                }
            }
        });
    }

    public void load(CupidTransmitData data) {
        // A load needs data, a non-empty URL and a layout. When any is missing, the panel and the
        // stored data stay unchanged.
        if (data == null || StringUtils.isEmpty(data.getUrl()) || mAdWebviewLayout == null) {
            return;
        }
        if (mWebviewCorePanel == null) {
            initWebviewCorePanel();
        }
        // For example, charge type 2 sets hasReward, which hides the bottom button, passes an
        // empty download URL and registers the award click callback. Any other type shows the
        // button and passes the APK download URL.
        boolean hasReward = data.getOrderChargeType() == 2 ? true : false;

        // The data is stored before the page opens, so the click callbacks can read its ad id as
        // soon as the page is shown.
        mCupidTransmitData = data;
        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
        builder.setLoadUrl(data.getUrl())
                .setIsCommercial(data.isAd ? 1 : 0)
                .setAdExtrasInfo(data.getAdExtrasInfo())
                .setADMonitorExtra(data.getAdTunnel())
                .setForbidScheme(data.isForbidScheme() ? 1 : 0)
                .setJumpType(data.getClickThroughType())
                .setPackageName(data.getPackageName())
                .setEntrancesClass("RollLandWebview")
                .setDisableAutoAddParams(AdUiUtils.adDisableAutoAddParamsSwitch())
                .setDisableAutoAddUnsafeParams(true)
                .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE);
        if (!hasReward) {
            builder.setShowBottomBtn(true);
        } else {
            builder.setShowBottomBtn(false);
        }
        String url = "";
        if (!hasReward) {
            url = data.getApkDownloadUrl();
        }
        builder.setDownloadUrl(url);

        CommonWebViewConfiguration configuration = builder.build();
        // The configuration is applied before loadUrl so the page opens with these entrance,
        // scheme and download settings.
        mWebviewCorePanel.setWebViewConfiguration(configuration);
        mWebviewCorePanel.loadUrl(data.getUrl());

        if (hasReward) {
            // This callback replaces any earlier one under the same tag on each load of a reward
            // order and is unregistered in release, like the auto-open-detail callback.
            ClickCallbackRegistry.getInstance().register(new ClickCallback("PlayerLandAwardAdClickTag") {
                @Override
                public void hasclick() {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, ", click button on land award webview");
                    JSONObject extraObject = new JSONObject();
                    try {
                        extraObject.put("has_award_task", true);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // Sends the JSON text {"has_award_task":true} to Cupid as the SDK status.
                    Cupid.setSdkStatus(extraObject.toString());
                }
            });
        }
        // The resize helper is told the web view is showing only after a successful load, and
        // release() balances this with onWebviewHide.
        mWebviewResizeHelper.onWebviewShow(mActivity, mAdWebviewLayout);
    }

    public void release() {
        if (mWebviewCorePanel != null) {
            // Unregistration sits inside the null check, so a second release() skips it and only
            // hides the helper and clears the data again.
            QYWebviewCoreBridgerAgent.shareIntance().unregisterAll("JSBRIDGE_AD_INTERACT");
            ClickCallbackRegistry.getInstance().unregister("PlayerLandAutoOpenDetailClickTag");
            ClickCallbackRegistry.getInstance().unregister("PlayerLandAwardAdClickTag");
            mWebviewCorePanel.destroy();
            mWebviewCorePanel = null;
        }
        mWebviewResizeHelper.onWebviewHide();
        mCupidTransmitData = null;
    }

    public void resume() {
        // Does nothing after release() until a load() has rebuilt the panel.
        if (mWebviewCorePanel != null) {
            mWebviewCorePanel.onResume();
        }
    }
}
