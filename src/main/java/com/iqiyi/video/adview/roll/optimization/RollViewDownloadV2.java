/*
 * Drives the download button shown on a roll ad. updateAdModel stores the current ad and, only for
 * direct-download click-through ads, its download URL and package name. A click reads the button's
 * current state and starts the ad click flow, pauses, resumes, installs or opens the app; the same
 * click always delivers a Cupid click event. onDownloadCallback posts download status to the
 * button's thread, and updateDownloadButton only applies it when the bean matches the stored URL
 * or package. updateAdModel must run before clicks, because a click with no stored URL returns
 * early.
 */
package com.iqiyi.video.adview.roll.optimization;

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

import logging.Logger2;

public class RollViewDownloadV2 {
    private static final String TAG = "{RollViewDownloadV2}";
    private Context mContext;
    private DownloadButtonView mDownloadButton;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    /**
     * Set at construction and by changeVideoSize. It picks the full or half player page tag for
     * resumes, decides whether to quit full screen, and is sent with the click pingback.
     */
    private boolean mIsFullScreen;

    private AbsRollView mParentView;

    private CupidAD<PreAD> mCupidAd;
    private String mAdEventProperty;
    private IAdAppDownload mAdAppDownload;
    /**
     * Cleared on every updateAdModel and filled only for direct-download ads, so a non-empty value
     * also means mCupidAd is non-null.
     */
    private String mDownloadUrl;
    /**
     * Also overwritten by a state 6 callback whose bean carries a package name, so a later open
     * uses the package the download module reported.
     */
    private String mPackageName;

    RollViewDownloadV2(
        Context context,
        DownloadButtonView downloadButton,
        IAdInvoker adInvoker,
        IQYAdContract.IQYAdPresenter adPresenter,
        IPlayerStatisticsTool iPlayerStatisticsTool,
        boolean isFullScreen,
        AbsRollView parentView
    ) {
        mContext = context;
        mDownloadButton = downloadButton;
        mAdInvoker = adInvoker;
        mAdPresenter = adPresenter;
        mIPlayerStatisticsTool = iPlayerStatisticsTool;
        mIsFullScreen = isFullScreen;
        mParentView = parentView;
        initView();
    }

    /**
     * Styles the button once at construction. The 15dp radius goes through DensityUtil so it
     * scales with screen density. Nothing is styled when no button was passed.
     */
    private void initView() {
        if (mDownloadButton == null) {
            return;
        }
        mDownloadButton.setHasFillForInit(true);
        mDownloadButton.setBackgroundCoverColor(0xFF23D41E);
        mDownloadButton.setBackgroundColor(Color.WHITE);
        mDownloadButton.setTextColor(Color.WHITE);
        mDownloadButton.setButtonRadius(DensityUtil.dpToPx(mContext, 15.0F));
        mDownloadButton.setBorderWidth(0);
    }

    /**
     * True only when an ad is set and getIsAdnAd returns 1. For such ads the click handler returns
     * before sending any pingback.
     */
    private boolean isPangleAd() {
        return mCupidAd != null && mCupidAd.getIsAdnAd() == 1;
    }

    public void bindOnClickListener() {
        if (mDownloadButton != null && mDownloadButtonClickListener != null) {
            mDownloadButton.setOnClickListener(mDownloadButtonClickListener);
        }
    }

    void changeVideoSize(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    /**
     * Returns -2 when there is no button. The click switch and the mismatch case in
     * updateDownloadButton also use -2 as the not-started state.
     */
    int getCurrentFwDownloadState() {
        if (mDownloadButton != null) {
            return mDownloadButton.getState();
        }
        return -2;
    }

    /**
     * Matches by URL first, then by package; either non-empty key that equals the bean's value is
     * enough. Example: empty URL, package "p", bean package "p" gives true. A null bean, or two
     * empty keys, gives false.
     */
    boolean isSameDownloadApk(AdAppDownloadBean adAppDownloadBean, String downLoadUrl, String pkgName) {
        if (adAppDownloadBean == null) {
            return false;
        }
        if (!StringUtils.isEmpty(downLoadUrl) && StringUtils.isEqual(adAppDownloadBean.getDownloadUrl(), downLoadUrl)) {
            return true;
        }
        if (!StringUtils.isEmpty(pkgName) && StringUtils.isEqual(adAppDownloadBean.getPackageName(), pkgName)) {
            return true;
        }
        return false;
    }

    /**
     * The listener field is initialized before the constructor body runs, so it is already set
     * whenever this is called.
     */
    void notifySetClickListener() {
        //设置点击事件
        if (mDownloadButton != null) {
            mDownloadButton.setOnClickListener(mDownloadButtonClickListener);
        }
    }

    private View.OnClickListener mDownloadButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDownloadButtonClicked();
        }
    };

    /**
     * The guards run in order: ADN ad, missing button or URL, then unknown click-through type. The
     * click pingback (code 10) is sent before the state dispatch, so it goes out even for states
     * the switch ignores.
     */
    public void onDownloadButtonClicked() {
        if (isPangleAd()) {
            return;
        }
        if (mDownloadButton == null || StringUtils.isEmpty(mDownloadUrl)) {
            return;
        }
        if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_UNKNOWN.value()) {
            return;
        }
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        if (mIPlayerStatisticsTool != null) {
            mIPlayerStatisticsTool.onAdShowOrClick(
                    AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 10), mIsFullScreen);
        }

        // The download module is fetched lazily and cached for later clicks.
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }

        AdAppDownloadExBean adAppDownloadExBean = new AdAppDownloadExBean();
        adAppDownloadExBean.setPackageName(mPackageName);
        adAppDownloadExBean.setDownloadUrl(mDownloadUrl);

        switch (mDownloadButton.getState()) {
            // Not started: the click goes through the normal ad click flow. In the award style,
            // the award guide may be opened with code 11, and the flag is then forced to false, so
            // the params passed to onAdClicked always carry false.
            case -2:
            case -1:{
                PlayerCupidAdParams playerCupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo, false, true);
                if (mParentView.isAwardNewStyleAd()) {
                    if (playerCupidAdParams.mEnableAwardDetailForDownloadAd) {
                        mParentView.onPortraitAwardAdGuideItemClicked(mAdEventProperty, 11);
                    }
                    //强制把值设置成false
                    playerCupidAdParams.mEnableAwardDetailForDownloadAd = false;
                }
                CupidClickEvent.onAdClicked(mContext, playerCupidAdParams, mAdInvoker);
                quitFullScreenIfDownloadAdNeed(playerCupidAdParams);
                break;
            }
            // Downloading, so the click pauses the task.
            case 1:
                mAdAppDownload.pauseDownloadTask(adAppDownloadExBean);
                break;
            // Paused or failed-style states resume. When an activity is available, the
            // same-process module resumes with the page tag and that activity; otherwise the
            // cached module resumes without them.
            case 0:
            case 3:
            {
                if (mAdInvoker != null && mAdInvoker.getActivity() != null) {
                    String rPage = mIsFullScreen ? "full_ply" : "half_ply";
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " ResumeDownload  rPage: ", rPage);
                    ModuleManager.getModule("adappdownload_same_process", IAdAppDownloadSameProcess.class)
                            .resumeDownloadTask(adAppDownloadExBean, rPage, mAdInvoker.getActivity());
                } else {
                    mAdAppDownload.resumeDownloadTask(adAppDownloadExBean);
                }
                break;
            }
            // Install source 4 marks an install started from this button.
            case 2:{
                //当前已经下载过apk了，这回点击只是要执行安装
                adAppDownloadExBean.setInstallFromSource(4);
                mAdAppDownload.installApp(adAppDownloadExBean);
                break;
            }
            // Installed: a deeplink is tried only when both the deeplink and the package are
            // non-empty. The intent is pinned to the package and any launch error is only logged.
            // Otherwise the package's launch intent is used, if one exists.
            case 6:{
                //先判断有没有deeplink全路径
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null && !TextUtils.isEmpty(mPackageName)
                    && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getDeeplink())) {
                    try {
                        Uri uri = Uri.parse(mCupidAd.getCreativeObject().getDeeplink());
                        Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                        deeplinkIntent.setPackage(mPackageName);
                        deeplinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(deeplinkIntent);
                    } catch (Exception e) {
                        Logger2.log(TAG, e.toString());
                    }
                } else {
                    PackageManager packageManager = mContext.getPackageManager();
                    if (packageManager != null && !TextUtils.isEmpty(mPackageName)) {
                       Intent launchingIntent = packageManager.getLaunchIntentForPackage(mPackageName);
                       if (launchingIntent != null) {
                            mContext.startActivity(launchingIntent);
                       }
                    }
                }
                break;
            }
        }
        // The Cupid click event is delivered after every state branch, with parent view locations
        // when a parent exists, or null otherwise.
        if (mCupidAd != null) {
            Map<String, Object> location = null;
            if (mParentView != null && Objects.nonNull(mParentView)) {
                location = mParentView.getLocations();
            }
            Logger2.log(TAG, "locations " + location);
            CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), mAdEventProperty,
                CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd), location);
        }
    }

    /**
     * Download callbacks are posted to the button's view so that state and progress change on the
     * UI thread. Nothing happens without a button.
     */
    void onDownloadCallback(final AdAppDownloadBean adAppDownloadBean) {
        //更新fw state
        if (mDownloadButton != null) {
            mDownloadButton.post(new Runnable() {
                @Override
                public void run() {
                    updateDownloadButton(adAppDownloadBean);
                }
            });
        }
    }

    /**
     * Only called from the not-started branch. It quits only when all three conditions hold: full
     * screen, a direct-download click-through type, and the force-quit flag. It then sends UI
     * event 1 to the presenter.
     */
    void quitFullScreenIfDownloadAdNeed(PlayerCupidAdParams playerCupidAdParams) {
        if (mIsFullScreen && playerCupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()
            && playerCupidAdParams.mForceQuitFullScreenForDownloadAd) {
            if (mAdPresenter != null) {
                mAdPresenter.adUIEvent(1, null);
            }
        }
    }

    void setAdEventProperty(String adEventProperty) {
        this.mAdEventProperty = adEventProperty;
    }

    public void unbindClickListener() {
        if (mDownloadButton != null) {
            mDownloadButton.setOnClickListener(null);
        }
    }

    /**
     * URL and package are reset first so a previous ad's values never carry over. Ads without a
     * creative or without direct download keep them null, which makes clicks return early.
     */
    void updateAdModel(CupidAD<PreAD> mAdModel) {
        mCupidAd = mAdModel;
        mDownloadUrl = null;
        mPackageName = null;
        if (mAdModel == null || mAdModel.getCreativeObject() == null) {
            return;
        }
        if (mAdModel.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            mDownloadUrl = mAdModel.getClickThroughUrl();
            mPackageName = mAdModel.getCreativeObject().getPackageName();
            if (mDownloadButton != null) {
                mDownloadButton.setOnClickListener(mDownloadButtonClickListener);
            }
        }
    }

    /**
     * When the bean matches, the button takes the bean's status and, for -2, 1 and 0, its
     * progress. State 6 keeps the stored package unless the bean has a non-empty one. A bean for a
     * different app, or a null bean, puts the button back to -2.
     */
    void updateDownloadButton(AdAppDownloadBean adAppDownloadBean) {
        if (isSameDownloadApk(adAppDownloadBean, mDownloadUrl, mPackageName)) {
            int state = adAppDownloadBean.getStatus();
            mDownloadButton.setState(state, true);
            switch (state) {
                case -2:
                case 1:
                case 0:
                    mDownloadButton.setProgress(adAppDownloadBean.getProgress());
                    break;
                case 6:
                    if (!StringUtils.isEmpty(adAppDownloadBean.getPackageName())) {
                        mPackageName = adAppDownloadBean.getPackageName();
                    }
                    break;
        default:
                break;
            }
        } else {
            mDownloadButton.setState(-2, true);
        }
    }
}
