/*
 * Carries what the player needs to handle a click on a Cupid ad: ad identity, click-through type
 * and URL, video IDs, app download details, display switches and reporting data. All fields are
 * public and mutable, and the default constructor leaves them at their declared defaults. The copy
 * constructor makes a second instance with its own locations map. CupidAdPingbackParams.getParams
 * reads the click type, package name, APK URL and locations from this object to build pingback
 * parameters.
 */
package com.iqiyi.video.qyplayersdk.model.cupid;

import java.util.HashMap;
import java.util.Map;

public class PlayerCupidAdParams {
    /**
     * Values for mCupidFromPageType; 0 is also the default for instances that never set it.
     */
    public static final int FROM_PAGE_TYPE_UNKNOW = 0;              // 未知页面来源
    public static final int FROM_PAGE_TYPE_FULL_PLAYER = 100;       // 传统版ad-full
    public static final int FROM_PAGE_TYPE_HALF_PLAYER = 101;       // 传统版ad-half
    public static final int FROM_PAGE_TYPE_HOT_FULL_PLAYER = 102;   // 热区片ad-full
    public static final int FROM_PAGE_TYPE_HOT_HALF_PLAYER = 103;   // 热区片ad-half
    public static final int FROM_PAGE_TYPE_OUTSITE_PLAYER = 104;    // 站外播放源ad-outsite

    public int mAdId;
    /**
     * Compared against CupidClickThroughType values. For deep-link and direct-download types,
     * CupidAdPingbackParams checks whether mPackageName is installed.
     */
    public int mCupidClickThroughType;
    public String mCupidClickThroughUrl;
    public int mCupidType;
    public String mCupidTunnel;
    public String mQiXiuAdType;
    public String mGamaCenterAdType;
    public String mVideoAlbumId;            // albumId
    public String mVideoTvId;               // tvId
    public String mQipuId;
    public String mAppName;                 // 应用名称
    public String mAppIcon;                 // 应用图标 URL 地址
    /**
     * When this is empty, CupidAdPingbackParams skips the install check for every click type.
     */
    public String mPackageName;             // App packageName
    public int mDeliverType;                // 智能分发广告Tag，1-普通广告，2-智能分发广告
    public boolean mIsShowHalf;
    public String mPlaySource;
    public int mScaleType;
    public String mDetailPage;
    public String mTitle;
    public String mDeeplink;
    /**
     * A non-empty value makes a web-view click count as a download ad in
     * CupidAdPingbackParams.getParams.
     */
    public String mApkDownloadUrl;
    public int mCupidFromPageType = FROM_PAGE_TYPE_UNKNOW;      // 页面来源 100：传统版，101：小窗，102：热区整片，103：热区半屏，104：站外播放
    public String mCupidCardId;
    public int mOrderItemType;
    public boolean mNeedDialog;
    public String mAdExtrasInfo;
    /**
     * Unlike most flags, this one starts true, so download handling is on unless a caller turns it
     * off. The copy constructor carries over whatever value the source holds.
     */
    public boolean mEnableDownloadForDownloadTypeAd = true;
    public boolean mEnableWebviewForDownloadTypeAd = false;
    /**
     * 针对下载类，如果原先竖屏，点击广告，退出全屏
     */
    public boolean mForceQuitFullScreenForDownloadAd = false;
    public boolean mEnableAwardDetailForDownloadAd = false; //针对下载类，点击下载的时候，是否播放激励视频
    public boolean mForbidScheme;
    /**
     * Also starts true, so the download button shows unless it is switched off.
     */
    public boolean mShowDownloadButton = true; //是否显示下载按钮
    public int mOrderChargeType;
    public String mAwardDetailPage;
    public String mWebviewTitle;
    public int cloudGaming;//是否支持云游戏
    public String cloudGameRegis;//云游戏广告注册
    public String cloudGameBtnTitle;//云游戏广告按钮文案
    public boolean showCloudGameBtn;//下载广告是否显示游戏按钮
    public boolean showDownloadGameButton;//是否显示下载按钮  如果是云游戏应该是下载按钮不显示
    /**
     * 负反馈信息
     */
    public String negativeFeedbackConfigs;
    //是否使用广告列表Json数据填充，此时mCupidCardId会无效
    public boolean useDataFromAdRepository = false;
    /**
     * Starts as an empty map. The copy constructor copies the source's entries into its own map.
     */
    public Map<String, Object> locations = new HashMap<>();
    /**
     * 横半屏广告落地页样式：0：半屏落地页 1：全屏落地页
     */
    public String lpShowType;
    /**
     * 直播广告点击区域： 0 全图(默认)， 1 全图， 2 红包左上角， 3 红包区域
     * 视频播放小窗口点击区域：全图 0，1； 左上角 3
     */
    public String clickArea;
    public String deeplinkNewFlag;  //还原下载deeplinkNewFlag到po

    /**
     * Leaves every field at its declared default, including an empty locations map.
     */
    public PlayerCupidAdParams() {

    }

    /**
     * A field-by-field copy with no null check, so a null argument throws NullPointerException.
     * locations gets its own map holding the source's entries, and String fields are shared by reference. Any new
     * field must be added here by hand, or copies silently fall back to its default.
     */
    public PlayerCupidAdParams(PlayerCupidAdParams trueParams) {
        mAdId = trueParams.mAdId;
        mCupidClickThroughType = trueParams.mCupidClickThroughType;
        mCupidClickThroughUrl = trueParams.mCupidClickThroughUrl;
        mCupidType = trueParams.mCupidType;
        mCupidTunnel = trueParams.mCupidTunnel;
        mQiXiuAdType = trueParams.mQiXiuAdType;
        mGamaCenterAdType = trueParams.mGamaCenterAdType;
        mVideoAlbumId = trueParams.mVideoAlbumId;
        mVideoTvId = trueParams.mVideoTvId;
        mQipuId = trueParams.mQipuId;
        mAppName = trueParams.mAppName;
        mAppIcon = trueParams.mAppIcon;
        mPackageName = trueParams.mPackageName;
        mDeliverType = trueParams.mDeliverType;
        mIsShowHalf = trueParams.mIsShowHalf;
        mPlaySource = trueParams.mPlaySource;
        mScaleType = trueParams.mScaleType;
        mDetailPage = trueParams.mDetailPage;
        mTitle = trueParams.mTitle;
        mDeeplink = trueParams.mDeeplink;
        mApkDownloadUrl = trueParams.mApkDownloadUrl;
        mCupidFromPageType = trueParams.mCupidFromPageType;
        mCupidCardId = trueParams.mCupidCardId;
        mOrderItemType = trueParams.mOrderItemType;
        mNeedDialog = trueParams.mNeedDialog;
        mAdExtrasInfo = trueParams.mAdExtrasInfo;
        mEnableDownloadForDownloadTypeAd = trueParams.mEnableDownloadForDownloadTypeAd;
        mEnableWebviewForDownloadTypeAd = trueParams.mEnableWebviewForDownloadTypeAd;
        mForceQuitFullScreenForDownloadAd = trueParams.mForceQuitFullScreenForDownloadAd;
        mEnableAwardDetailForDownloadAd = trueParams.mEnableAwardDetailForDownloadAd;
        mForbidScheme = trueParams.mForbidScheme;
        mShowDownloadButton = trueParams.mShowDownloadButton;
        mOrderChargeType = trueParams.mOrderChargeType;
        mAwardDetailPage = trueParams.mAwardDetailPage;
        mWebviewTitle = trueParams.mWebviewTitle;
        cloudGaming = trueParams.cloudGaming;
        cloudGameRegis = trueParams.cloudGameRegis;
        cloudGameBtnTitle = trueParams.cloudGameBtnTitle;
        showCloudGameBtn = trueParams.showCloudGameBtn;
        showDownloadGameButton = trueParams.showDownloadGameButton;
        negativeFeedbackConfigs = trueParams.negativeFeedbackConfigs;
        useDataFromAdRepository = trueParams.useDataFromAdRepository;
        // If the source's locations is null, the copy keeps its own empty map, so the copy's
        // locations is never null after construction.
        if (trueParams.locations != null) {
            locations.putAll(trueParams.locations);
        }
        lpShowType = trueParams.lpShowType;
        clickArea = trueParams.clickArea;
        deeplinkNewFlag = trueParams.deeplinkNewFlag;
    }

    /**
     * Logs only a subset of the fields. The embedded newline splits the output across two lines,
     * and locations prints through the map's own toString.
     */
    @Override
    public String toString() {
        return "mAdId: " + mAdId + ", mCupidClickThroughType: " + mCupidClickThroughType + ", mCupidType: " + mCupidType +
                ", mDeliverType: " + mDeliverType + ", mCupidClickThroughUrl: " + mCupidClickThroughUrl +
                ", mAppName: " + mAppName + ", mPackageName: " + mPackageName + ", mDetailPage: " + mDetailPage +
                ", mTitle: " + mTitle + ", mNeedDialog: " + mNeedDialog + ", mApkDownloadUrl: " + mApkDownloadUrl +
                ", mEnableDownloadForDownloadTypeAd: " + mEnableDownloadForDownloadTypeAd +
                ", mEnableWebviewForDownloadTypeAd: " + mEnableWebviewForDownloadTypeAd + "\n" +
                ", mForceQuitFullScreenForDownloadAd: " + mForceQuitFullScreenForDownloadAd +
                ", mDeeplink: " + mDeeplink + ", mOrderItemType: " + mOrderItemType +
                ", mIsShowHalf: " + mIsShowHalf + ", mOrderChargeType: " + mOrderChargeType +
                ", mAwardDetailPage" + mAwardDetailPage + ", lpShowType: " + lpShowType +
                ", LocationData: " + locations + ", clickArea: " + clickArea + ", deeplinkNewFlag: " + deeplinkNewFlag;
    }
}
