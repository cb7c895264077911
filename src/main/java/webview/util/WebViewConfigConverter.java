package webview.util;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/**
 * Turns the old web view configuration into the container's CommonWebViewConfiguration, field by
 * field, for the deprecated entry points that still take the old type.
 */
public final class WebViewConfigConverter {

    private WebViewConfigConverter() {
    }

    /**
     * A null source gives null. Settings the old type lacks keep the new type's defaults.
     */
    public static CommonWebViewConfiguration toCommonConfiguration(WebViewConfiguration source) {
        if (source == null) {
            return null;
        }
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration.Builder().build();
        conf.mFinishToMainActivity = source.finishToMainActivity;
        conf.mDisableAutoAddParams = source.disableAutoAddParams;
        conf.mFilterToNativePlayer = source.filterToNativePlayer;
        conf.mShowOrigin = source.showOrigin;
        conf.mUseOldJavaScriptOrScheme = source.useOldJavaScriptOrScheme;
        conf.mIsImmersionMode = source.immersionMode;
        conf.mIsShouldAddJs = source.addJs;
        conf.mIsOnlyInvokeVideo = source.onlyInvokeVideo;
        conf.mDisableHardwareAcceleration = source.disableHardwareAcceleration;
        conf.mShouldLoadPageInBg = source.shouldLoadPageInBg;
        conf.mIsCatchJSError = source.catchJsError;
        conf.mScreenOrientation = source.screenOrientation;
        conf.mUrl = source.loadUrl;
        conf.mTitleText = source.title;
        conf.mWndClassName = source.wndClassName;
        conf.mWndClassPackageClassName = source.wndClassPackageClassName;
        conf.mPlaySource = source.playSource;
        conf.mADMonitorExtra = source.adMonitorExtra;
        conf.mServerId = source.serverId;
        conf.mADAppName = source.adAppName;
        conf.mADAppIconUrl = source.adAppIconUrl;
        conf.mBridgerClassName = source.bridgerClassName;
        conf.mBridgerClassPackageClassName = source.bridgerClassPackageClassName;
        conf.mNavigationBarFinishBtnText = source.backTvText;
        conf.mTitleBarRightText = source.titleBarRightText;
        conf.mTitleBarRightAction = source.titleBarRightAction;
        conf.mInjectJSUrl = source.injectJsUrl;
        conf.mDownloadUrl = source.downloadUrl;
        conf.mIsCommercial = source.isCommercia;
        conf.mForbidScheme = source.forbidScheme;
        conf.mPackageName = source.packageName;
        conf.mNavigationBarBackgroundColor = source.titleBarColor;
        conf.mNavigationBarFinishBtnColor = source.backTvTextColor;
        conf.mNavigationBarFinishBtnDrawableLeft = source.backTvDrawableLeft;
        conf.mTitleTextColor = source.titleTextColor;
        conf.mNavigationBarCloseBtnColor = source.closeTvTextColor;
        conf.mActionParaMeters = source.actionParameters;
        conf.mIsPortrait = source.isPortrait;
        conf.mShowCloseBtn = source.showCloseBtn;
        conf.mShowBottomBtn = source.showBottomBtn;
        conf.mAdExtrasInfo = source.adExtrasInfo;
        conf.mNeedAudio = source.needAudio;
        conf.mStatusBarSameColor = source.statusBarSameColor;
        conf.mNeedFinishWebKit = source.needFinishWebKit;
        conf.mUseNewMenuColor = source.useNewMenuColor;
        conf.mEntrancesClass = source.entrancesClass;
        conf.mFirstEntrance = source.firstEntrance;
        conf.mSecondEntrance = source.secondEntrance;
        conf.mImmersion = source.immersion;
        conf.mIsOnlineServie = source.onlineService;
        conf.mStatusbarFontBlack = source.statusbarFontBlack;
        conf.mStatusBarStartColor = source.statusBarStartColor;
        conf.mStatusBarEndColor = source.statusBarEndColor;
        conf.mTitleBarIconColor = source.titleBarIconColor;
        conf.mThemeTransparent = source.themeTransparent;
        conf.mExperienceUrl = source.experienceUrl;
        conf.mExperienceTitle = source.experienceTitle;
        conf.mHideShareBtn = source.hideShareBtn;
        conf.mShouldDownLoadAuto = source.shouldDownLoadAuto;
        conf.mForbidDownLoadOrJump = source.forbidDownLoadOrJump;
        conf.mEnterAnimAnimal = source.enterAnimAnimal;
        conf.mExitAnim = source.exitAnim;
        conf.mNegativeFeedBackData = source.negativeFeedBackData;
        conf.mHidePregessBar = source.hidePregessBar;
        conf.mAPPUA = source.apUa;
        conf.mJumpType = source.jumpType;
        conf.mFitSideScroll = source.fitSideScroll;
        conf.mSupportRefresh = source.supportRefresh;
        conf.mDownloadBtnColor = source.downloadBtnColor;
        conf.mPermissionTvColor = source.permissionTvColor;
        conf.mAddJsToken = source.addJsToken;
        return conf;
    }
}
