/*
 * Drives the download button shown on a roll ad. It styles the button and remembers the download
 * URL and package name of the current direct-download ad. It turns each button click into a
 * download action chosen by the button's current state. updateAdModel must supply a
 * direct-download ad before clicks do anything, because onDownloadButtonClicked returns early
 * while the URL is empty. Download progress arrives through onDownloadCallback, which only touches
 * the button when the reported bean matches the current URL or package name. A click that passes
 * the early checks sends a click pingback, runs the state's action and then delivers a Cupid click
 * event with the parent view's click locations.
 */
package com.iqiyi.video.adview.roll;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;
import app.screen.DensityUtil;

import java.util.Map;
import java.util.Objects;

import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.adappdownload.IAdAppDownloadSameProcess;
import org.velreren.video.module.v2.ModuleManager;

@Deprecated
public class RollDownloadView
{
    private static final String TAG = "{RollDownloadView}";
    private Context mContext;
    /**
     * Current ad, null until updateAdModel is called; onDownloadButtonClicked reads its
     * click-through type, ad id and creative.
     */
    private CupidAD<PreAD> mCupidAd;

    private DownloadButtonView mDownloadButton;
    private IAdAppDownload mAdAppDownload;

    /**
     * Set only for direct-download ads and cleared on every updateAdModel; an empty value makes
     * clicks do nothing.
     */
    private String mDownloadUrl;
    /**
     * Starts as the creative's package name, but updateDownloadButton may replace it with the one
     * a status-6 bean reports, which a later click then launches.
     */
    private String mPackageName;

    private boolean mIsFullScreen;

    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private String mAdEventProperty;
    private IAdInvoker mAdInvoker;

    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    private GPhoneRollAdView mParentView;

    /**
     * Kept in a field so that notifySetClickListener, bindOnClickListener and updateAdModel all
     * attach the same instance, and unbindClickListener can detach it.
     */
    private View.OnClickListener mDownloadButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onDownloadButtonClicked();
        }
    };
    /**
     * The constructor only styles the button through initView; no click listener is attached until
     * one of the attach methods runs.
     */
    RollDownloadView(Context context, DownloadButtonView downloadButton,
                     IAdInvoker adInvoker,
                     IQYAdContract.IQYAdPresenter adPresenter,
                     IPlayerStatisticsTool iPlayerStatisticsTool,
                     boolean isFullScreen,
                     GPhoneRollAdView parentView) {
        mContext = context;
        mDownloadButton = downloadButton;
        mAdInvoker = adInvoker;
        mAdPresenter = adPresenter;
        mIsFullScreen = isFullScreen;
        mIPlayerStatisticsTool = iPlayerStatisticsTool;
        mParentView = parentView;
        initView();
    }

    private void initView() {
        if (mDownloadButton == null) {
            return;
        }
        mDownloadButton.setHasFillForInit(true);
        mDownloadButton.setBackgroundCoverColor(0xFF23D41E);
        mDownloadButton.setBackgroundColor(Color.WHITE);
        mDownloadButton.setTextColor(Color.WHITE);
        // The 15dp radius is converted to pixels for the device density, so the corner looks the
        // same on every screen.
        mDownloadButton.setButtonRadius(DensityUtil.dpToPx(mContext, 15.0F));
        mDownloadButton.setBorderWidth(0);
    }

    void setAdEventProperty(String adEventProperty) {
        mAdEventProperty = adEventProperty;
    }

    void notifySetClickListener() {
        if (mDownloadButton != null) {
            mDownloadButton.setOnClickListener(mDownloadButtonClickListener);
        }
    }

    /**
     * Only stores the flag; it is read later for the click pingback, the resume page name and
     * quitFullScreenIfDownloadAdNeed.
     */
    void changeVideoSize(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    /**
     * 更新mCupidAd对象
     */
    void updateAdModel(CupidAD<PreAD> mCupidAd) {
        this.mCupidAd = mCupidAd;
        // Both values are reset first, so an ad that is not a direct download keeps no URL from
        // the previous ad and its clicks return early.
        mPackageName = null;
        mDownloadUrl = null;
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                && mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            mDownloadUrl = mCupidAd.getClickThroughUrl();
            mPackageName = mCupidAd.getCreativeObject().getPackageName();
            if (mDownloadButton != null) {
                mDownloadButton.setOnClickListener(mDownloadButtonClickListener);
            }
        }
    }

    /**
     * Pangle平台的广告必须使用它里面下载按钮才能实现下载功能。点击穿山甲的广告不需要我们自己的下载功能。
     */
    private boolean isPangleAd() {
        // adn type 4: Pangle
        return mCupidAd!= null && mCupidAd.getAdnType() == 4;
    }

    /**
     * 更新下载按钮
     */
    void onDownloadCallback(final AdAppDownloadBean result){
        if(mDownloadButton != null) {
            // View.post queues the update on the button's UI thread, whichever thread delivered
            // the download callback.
            mDownloadButton.post(new Runnable() {
                @Override
                public void run() {
                    updateDownloadButton(result);
                }
            });
        }
    }

    void updateDownloadButton(AdAppDownloadBean bean) {
        // Example: a bean for another app, with a different URL and a different package, resets
        // the button to state -2 instead of showing that app's progress.
        if (isSameDownloadApk(bean, mDownloadUrl, mPackageName)) {
            int status = bean.getStatus();
            mDownloadButton.setState(status, true);
            // Progress is only refreshed for states -2, 1 and 0; for state 6 a non-empty package
            // name from the bean is stored for the launch branch in onDownloadButtonClicked.
            if(status == -2 || status == 1 || status == 0){
                mDownloadButton.setProgress(bean.getProgress());
            }else if(status == 6){
                if(!StringUtils.isEmpty(bean.getPackageName())){
                    mPackageName = bean.getPackageName();
                }
            }
        } else {
            mDownloadButton.setState(-2, true);
        }
    }

    /**
     * 绑定事件
     */
    public void bindOnClickListener(){
        if(mDownloadButton!= null && mDownloadButtonClickListener != null){
            mDownloadButton.setOnClickListener(mDownloadButtonClickListener);
        }
    }

    /**
     * 移除事件
     */
    public void unbindClickListener(){
        if(mDownloadButton!= null){
            mDownloadButton.setOnClickListener(null);
        }
    }

    public void onDownloadButtonClicked() {
        // Pangle平台，不使用我们这个按钮
        if (isPangleAd()) {
            return;
        }
        // mCupidAd is non-null here because updateAdModel only sets a non-empty URL when the ad is
        // non-null.
        if(mDownloadButton == null || StringUtils.isEmpty(mDownloadUrl)
                || mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_UNKNOWN.value()){
            return ;
        }
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        if (mIPlayerStatisticsTool != null) {
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 10), mIsFullScreen);
        }
        // The download module is looked up on the first click that gets this far and then reused.
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }
        AdAppDownloadExBean adAppDownloadExBean = new AdAppDownloadExBean();
        adAppDownloadExBean.setPackageName(mPackageName);
        adAppDownloadExBean.setDownloadUrl(mDownloadUrl);
        // The action depends on the button state: -2 or -1 run the ad click, 0 or 3 resume, 6
        // opens the app, 1 pauses and 2 installs.
        int state = mDownloadButton.getState();
        switch (state) {
            case -2:
            case -1:
                PlayerCupidAdParams playerCupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo, false, true);
                // For award new-style ads, the parent's guide item click fires only if the params
                // allow award detail; the flag is then cleared before onAdClicked in every case.
                if (mParentView.isAwardNewStyleAd()) {
                    if (playerCupidAdParams.mEnableAwardDetailForDownloadAd) {
                        mParentView.onPortraitAwardAdGuideItemClicked(mAdEventProperty, 11);
                    }
                    playerCupidAdParams.mEnableAwardDetailForDownloadAd = false;
                }
                CupidClickEvent.onAdClicked(mContext, playerCupidAdParams, mAdInvoker);
                quitFullScreenIfDownloadAdNeed(playerCupidAdParams);
                break;
            case 0:
            case 3:
                // With an Activity, the same-process module resumes the download using a page name
                // taken from the fullscreen flag; otherwise the cached module resumes it without
                // one.
                if (mAdInvoker != null && mAdInvoker.getActivity() != null) {
                    String rPage = mIsFullScreen ? "full_ply" : "half_ply";
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " ResumeDownload  rPage: ", rPage);
                    ModuleManager.getModule("adappdownload_same_process", IAdAppDownloadSameProcess.class)
                            .resumeDownloadTask(adAppDownloadExBean, rPage, mAdInvoker.getActivity());
                } else {
                    mAdAppDownload.resumeDownloadTask(adAppDownloadExBean);
                }
                break;
            case 6:
                // A deeplink is tried only when both a package name and a deeplink exist; it is
                // bound to that package, and any failure is logged rather than thrown.
                if(mCupidAd != null
                        && mCupidAd.getCreativeObject() != null
                        && !TextUtils.isEmpty(mPackageName)
                        && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getDeeplink())) {
                    try {
                        Uri uri = Uri.parse(mCupidAd.getCreativeObject().getDeeplink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage(mPackageName);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL",TAG,e.toString());
                    }
                } else {
                    // Fallback: launch the package's default entry; if the package has no launch
                    // intent, nothing happens.
                    PackageManager packageManager = mContext.getPackageManager();
                    if (packageManager != null && !TextUtils.isEmpty(mPackageName)) {
                        Intent intent = packageManager
                                .getLaunchIntentForPackage(mPackageName);
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    }
                }
                break;
            case 1:
                mAdAppDownload.pauseDownloadTask(adAppDownloadExBean);
                break;
            case 2:
                adAppDownloadExBean.setInstallFromSource(4);
                mAdAppDownload.installApp(adAppDownloadExBean);
                break;
            default:
                break;
        }
        // The click event is delivered after every state branch, including states the switch
        // ignores.
        if (mCupidAd != null) {
            Map<String, Object> clickLocations = null;
            if (mParentView!=null &&Objects.nonNull(mParentView)) {
                clickLocations=mParentView.getLocations();
            }
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL",TAG,"locations "+clickLocations);
            CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), mAdEventProperty, CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd),clickLocations);
        }
    }
    /**
     * Returns -2 when there is no button, the same value updateDownloadButton sets for an
     * unrelated bean.
     */
    int getCurrentFwDownloadState() {
        int status = -2;
        if (mDownloadButton != null) {
            status = mDownloadButton.getState();
        }
        return status;
    }

    /**
     * A URL match is checked first, then the package name. Empty values never match and a null
     * bean always returns false. Example: with an empty URL and package "a.b", a bean with package
     * "a.b" counts as the same.
     */
    boolean isSameDownloadApk(AdAppDownloadBean bean, String downloadUrl, String pkgName) {
        boolean same = false;
        if (bean != null) {
            if (!StringUtils.isEmpty(downloadUrl) && StringUtils.equals(bean.getDownloadUrl(), downloadUrl)) {
                same = true;
            } else if (!StringUtils.isEmpty(pkgName) && StringUtils.equals(bean.getPackageName(), pkgName)) {
                same = true;
            }
        }
        return same;
    }

    void quitFullScreenIfDownloadAdNeed(PlayerCupidAdParams playerCupidAdParams) {
        // All four conditions must hold; a download ad clicked in half screen, or without the
        // force-quit flag, stays as it is.
        if(mIsFullScreen
                && playerCupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()
                && playerCupidAdParams.mForceQuitFullScreenForDownloadAd
                && mAdPresenter != null) {
            mAdPresenter.adUIEvent(1, null);
        }
    }
}
