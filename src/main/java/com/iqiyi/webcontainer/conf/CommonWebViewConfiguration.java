/*
 * Holds the launch options of a web container page as one Parcelable object. A Builder collects
 * values through chained setters, and build() passes them by position into the long constructor.
 * It then fills the few fields that constructor has no parameter for, and finally hands the object
 * and its load URL to UrlConfigParser. The object is flattened by writeToParcel and rebuilt by the
 * Parcel constructor: each runs the parent class's part first, then moves this class's fields in
 * one fixed order, with booleans carried as the ints 1 and 0. toString joins most fields into a
 * single label:value string for logs.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.webcontainer.interactive.QYWebContainerConf;

import webview.util.UrlConfigParser;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/**
 * Every field is public and mutable, so any holder of the object can change it after build().
 * Several names assigned below, such as mUrl, mTitleText, mLockTitleText, mTitleBarStyle,
 * mWndClassName and the navigation bar colours, are not declared in this class and come from
 * QYWebContainerConf.
 */
public class CommonWebViewConfiguration extends QYWebContainerConf {

    /**
     * Separate from mImmersion further down. setImmersionMode feeds this flag and setImmersion
     * feeds the other, and each has its own slot in the parcel.
     */
    public boolean mIsImmersionMode;

    /**
     * The default is the literal text "undefined", not null. The builder and the Parcel
     * constructor use the same literal, so a caller that never sets the text still gets this
     * string.
     */
    public String mNavigationBarFinishBtnText = "undefined";
    /**
     * -1 is the starting value here, in the builder's finishBtnDrawableLeft and in the Parcel
     * constructor's defaults, so all three paths agree when no drawable is chosen.
     */
    public int mNavigationBarFinishBtnDrawableLeft = -1;
    // 是否IsPortrait
    public boolean mIsPortrait;
    /**
     * Filled only through Builder.setTitleBarRightBtn together with the right-hand text and
     * action, and null when that setter is never called. It is stored by reference, so later
     * changes the caller makes to the same Bundle show through here.
     */
    public Bundle mActionParaMeters;
    /**
     * Neither the builder nor the long constructor sets this or mQycTitleStyle. Both keep their
     * defaults ("" and -1) unless something assigns the public field directly, yet both are still
     * parceled and printed.
     */
    public String mQycTitleContent = "";
    /**
     * Defaults to "", but build() passes the builder's packageName, which starts as null, so a
     * built object holds null here unless setPackageName was called.
     */
    public String mPackageName = "";
    public boolean mUseNewMenuColor = false;

    public String mExperienceUrl = "";
    public String mExperienceTitle = "";
    /**
     * The values from here to mJumpType arrive from the builder's public m-prefixed fields, which
     * carry the same names and the same defaults as these.
     */
    public boolean mHideShareBtn = false;
    public boolean mShouldDownLoadAuto = false;
    public boolean mForbidDownLoadOrJump = false;
    public int mEnterAnimAnimal = 0;
    public int mExitAnim = 0;
    public String mNegativeFeedBackData = "";
    public boolean mHidePregessBar = false;
    public String mAPPUA = "";
    /**
     * -1 is the default here, in the builder and in the Parcel constructor. Any other value the
     * caller sets is copied through unchanged.
     */
    public int mJumpType = -1;

    /**
     * An int rather than a boolean, so callers may use values other than 0 and 1. It is parceled
     * with writeInt and read back exactly.
     */
    public int mSkipDownloadDialog = 0;

    public String mOriginUrlParams = "";
    public String mPluginClassList = "";
    public String mPluginConfigJSON = "";
    /**
     * -100 is the starting value for both this and mOriginTextColor, in the builder and in the
     * Parcel constructor. Code reading these fields gets -100 whenever no colour was supplied.
     */
    public int mBodyBackgroundColor = -100;
    public int mOriginTextColor = -100;
    /**
     * mPreCamera is not a constructor parameter, has no builder setter and is not among the
     * parceled fields. The Parcel constructor sets it to false, so an object rebuilt from a Parcel
     * always holds false here.
     */
    public boolean mPreCamera = false;

    public String mLocationPermissionNotification = "";

    /**
     * A free-form string, distinct from the boolean mIsPortrait. The builder sets it with
     * setScreenOrientation, and it may be null because the builder gives it no default.
     */
    public String mScreenOrientation;

    public String mADMonitorExtra;
    public String mServerId;
    public String mADAppName;
    public String mADAppIconUrl;
    public boolean mFinishToMainActivity = false;

    /**
     * Starts true here, in the builder and in the Parcel defaults. It is the one flag in this
     * group whose unset value is true, alongside mShowOrigin and mUseOldJavaScriptOrScheme in the
     * builder.
     */
    public boolean mFilterToNativePlayer = true;

    /**
     * Both status bar colours start at 0 in this class, in the builder and in the Parcel defaults.
     * They are plain ints passed through without conversion.
     */
    public int mStatusBarStartColor;
    public int mStatusBarEndColor;

    public boolean mIsShouldAddJs;

    public boolean mDisableAutoAddParams;
    public boolean mDisableAutoAddUnsafeParams;
    public boolean mShowOrigin;
    public boolean mUseOldJavaScriptOrScheme;
    public boolean mIsOnlyInvokeVideo;
    public boolean mDisableHardwareAcceleration;
    public boolean mShouldLoadPageInBg;
    public boolean mIsCatchJSError;
    /**
     * -1 until something assigns it. No builder method touches it, so the value written to the
     * parcel is normally -1.
     */
    public int mQycTitleStyle = -1;
    public String mInjectJSUrl;
    public String mDownloadUrl;
    public boolean mShowCloseBtn;
    public boolean mShowBottomBtn;
    public String mAdExtrasInfo;
    public boolean mImmersion;
    public boolean mIsOnlineServie;
    public boolean mNeedAudio;
    public boolean mStatusBarSameColor;
    public boolean mNeedFinishWebKit;
    public String mEntrancesClass;
    public String mFirstEntrance;
    public String mSecondEntrance;
    public int mStatusbarFontBlack;
    public int mTitleBarIconColor;
    public boolean mThemeTransparent;
    public boolean mFitSideScroll;
    public boolean mSupportRefresh;
    public int mDownloadBtnColor;
    public int mPermissionTvColor;
    public boolean mCheckUrlSecurity;
    public boolean mSupportWBH5FaceVerify;
    public boolean mShowViewBackBtn;
    /**
     * This field and mPageInfoPage, mAddJsToken and mBizStatistics have no constructor parameter.
     * build() assigns them after the constructor returns, so code that creates an object with the
     * long constructor must set them itself.
     */
    public boolean mShowLoading = false;
    public String mLaunchFrom;
    public String mPageInfoPage = "";
    public String mAddJsToken = "";
    public String mBizStatistics = "";
    public String mPlaySource;
    public String mTitleBarRightText;
    public String mTitleBarRightAction;
    /**
     * Both of these are ints, not booleans. The builder's setIsCommercial and setForbidScheme pass
     * any value through, and they are parceled with writeInt.
     */
    public int mIsCommercial;
    public int mForbidScheme;

    /**
     * Called with arguments by position; in the shown code the caller is Builder.build(). Many
     * neighbouring parameters share a type, so swapping two booleans or two strings still compiles
     * and silently moves values between fields. The parameter names repeat the field names, which
     * is why each assignment needs "this.". The parent class is built by its no-argument
     * constructor, because no super call is written.
     */
    public CommonWebViewConfiguration(boolean mFinishToMainActivity, boolean mDisableAutoAddParams,
            boolean mDisableAutoAddUnsafeParams, boolean mFilterToNativePlayer, boolean mShowOrigin,
            boolean mLockTitleText, boolean mUseOldJavaScriptOrScheme, boolean mIsImmersionMode, boolean mIsShouldAddJs,
            boolean mIsOnlyInvokeVideo, boolean mDisableHardwareAcceleration, boolean mShouldLoadPageInBg,
            boolean mIsCatchJSError, String mScreenOrientation, String mUrl, String mTitleText, String mWndClassName,
            String mWndClassPackageClassName, String mPlaySource, String mADMonitorExtra, String mServerId,
            String mADAppName, String mADAppIconUrl, String mBridgerClassName, String mBridgerClassPackageClassName,
            String mNavigationBarFinishBtnText, String mTitleBarRightText, String mTitleBarRightAction,
            String mInjectJSUrl, String mDownloadUrl, int mIsCommercial, int mForbidScheme, String mPackageName,
            int mTitleBarStyle, int mNavigationBarBackgroundColor, int mNavigationBarFinishBtnColor,
            int mNavigationBarFinishBtnDrawableLeft, int mTitleTextColor, int mNavigationBarCloseBtnColor,
            Bundle mActionParaMeters, boolean mIsPortrait, boolean mShowCloseBtn, boolean mShowBottomBtn,
            String mAdExtrasInfo, boolean mNeedAudio, boolean mStatusBarSameColor, boolean mNeedFinishWebKit,
            boolean mUseNewMenuColor, String mEntrancesClass, String mFirstEntrance, String mSecondEntrance,
            boolean mImmersion, boolean mIsOnlineServie, int mStatusbarFontBlack, int mStatusBarStartColor,
            int mStatusBarEndColor, int mTitleBarIconColor, boolean mThemeTransparent, String mExperienceUrl,
            String mExperienceTitle, boolean mHideShareBtn, boolean mShouldDownLoadAuto, boolean mForbidDownLoadOrJump,
            int mEnterAnimAnimal, int mExitAnim, String mNegativeFeedBackData, boolean mHidePregessBar, String mAPPUA,
            int mJumpType, boolean mFitSideScroll, boolean mSupportRefresh, int mDownloadBtnColor,
            int mPermissionTvColor, int mSkipDownloadDialog, boolean mCheckUrlSecurity, String mOriginUrlParams,
            String mPluginClassList, String mPluginConfigJSON, boolean mSupportWBH5FaceVerify,
            String mLocationPermissionNotification, int mBodyBackgroundColor, int mOriginTextColor,
            boolean mShowViewBackBtn, String mLaunchFrom) {
        // Each line copies one argument into the field of the same name. Primitives are copied by
        // value, while strings and the Bundle are shared references.
        this.mFinishToMainActivity = mFinishToMainActivity;
        this.mDisableAutoAddParams = mDisableAutoAddParams;
        this.mDisableAutoAddUnsafeParams = mDisableAutoAddUnsafeParams;
        this.mFilterToNativePlayer = mFilterToNativePlayer;
        this.mShowOrigin = mShowOrigin;
        this.mLockTitleText = mLockTitleText;
        this.mUseOldJavaScriptOrScheme = mUseOldJavaScriptOrScheme;
        this.mIsImmersionMode = mIsImmersionMode;
        this.mIsShouldAddJs = mIsShouldAddJs;
        this.mIsOnlyInvokeVideo = mIsOnlyInvokeVideo;
        this.mDisableHardwareAcceleration = mDisableHardwareAcceleration;
        this.mShouldLoadPageInBg = mShouldLoadPageInBg;
        this.mIsCatchJSError = mIsCatchJSError;
        this.mScreenOrientation = mScreenOrientation;
        // mUrl, mTitleText, mWndClassName, mWndClassPackageClassName and the bridger class names
        // are assigned here, but their fields belong to QYWebContainerConf.
        this.mUrl = mUrl;
        this.mTitleText = mTitleText;
        this.mWndClassName = mWndClassName;
        this.mWndClassPackageClassName = mWndClassPackageClassName;
        this.mPlaySource = mPlaySource;
        this.mADMonitorExtra = mADMonitorExtra;
        this.mServerId = mServerId;
        this.mADAppName = mADAppName;
        this.mADAppIconUrl = mADAppIconUrl;
        this.mBridgerClassName = mBridgerClassName;
        this.mBridgerClassPackageClassName = mBridgerClassPackageClassName;
        this.mNavigationBarFinishBtnText = mNavigationBarFinishBtnText;
        this.mTitleBarRightText = mTitleBarRightText;
        this.mTitleBarRightAction = mTitleBarRightAction;
        this.mInjectJSUrl = mInjectJSUrl;
        this.mDownloadUrl = mDownloadUrl;
        this.mIsCommercial = mIsCommercial;
        this.mForbidScheme = mForbidScheme;
        this.mPackageName = mPackageName;
        // From the builder, titleBarStyle lands here, titleBarColor becomes
        // mNavigationBarBackgroundColor, finishBtnColor becomes mNavigationBarFinishBtnColor,
        // titleTextColor becomes mTitleTextColor and closeBtnColor becomes
        // mNavigationBarCloseBtnColor.
        this.mTitleBarStyle = mTitleBarStyle;
        this.mNavigationBarBackgroundColor = mNavigationBarBackgroundColor;
        this.mNavigationBarFinishBtnColor = mNavigationBarFinishBtnColor;
        this.mNavigationBarFinishBtnDrawableLeft = mNavigationBarFinishBtnDrawableLeft;
        this.mTitleTextColor = mTitleTextColor;
        this.mNavigationBarCloseBtnColor = mNavigationBarCloseBtnColor;
        // Stored by reference, so a null from the builder stays null. writeBundle and readBundle
        // carry that null through a parcel round trip.
        this.mActionParaMeters = mActionParaMeters;
        this.mIsPortrait = mIsPortrait;
        this.mShowCloseBtn = mShowCloseBtn;
        this.mShowBottomBtn = mShowBottomBtn;
        this.mAdExtrasInfo = mAdExtrasInfo;
        this.mNeedAudio = mNeedAudio;
        this.mStatusBarSameColor = mStatusBarSameColor;
        this.mNeedFinishWebKit = mNeedFinishWebKit;
        this.mUseNewMenuColor = mUseNewMenuColor;
        this.mEntrancesClass = mEntrancesClass;
        this.mFirstEntrance = mFirstEntrance;
        this.mSecondEntrance = mSecondEntrance;
        this.mImmersion = mImmersion;
        this.mIsOnlineServie = mIsOnlineServie;
        this.mStatusbarFontBlack = mStatusbarFontBlack;
        this.mStatusBarStartColor = mStatusBarStartColor;
        this.mStatusBarEndColor = mStatusBarEndColor;
        this.mTitleBarIconColor = mTitleBarIconColor;
        this.mThemeTransparent = mThemeTransparent;
        this.mExperienceUrl = mExperienceUrl;
        this.mExperienceTitle = mExperienceTitle;
        this.mHideShareBtn = mHideShareBtn;
        this.mShouldDownLoadAuto = mShouldDownLoadAuto;
        this.mForbidDownLoadOrJump = mForbidDownLoadOrJump;
        this.mEnterAnimAnimal = mEnterAnimAnimal;
        this.mExitAnim = mExitAnim;
        this.mNegativeFeedBackData = mNegativeFeedBackData;
        this.mHidePregessBar = mHidePregessBar;
        this.mAPPUA = mAPPUA;
        this.mJumpType = mJumpType;
        this.mFitSideScroll = mFitSideScroll;
        this.mSupportRefresh = mSupportRefresh;
        this.mDownloadBtnColor = mDownloadBtnColor;
        this.mPermissionTvColor = mPermissionTvColor;
        this.mSkipDownloadDialog = mSkipDownloadDialog;
        this.mCheckUrlSecurity = mCheckUrlSecurity;
        this.mOriginUrlParams = mOriginUrlParams;
        this.mPluginClassList = mPluginClassList;
        this.mPluginConfigJSON = mPluginConfigJSON;
        this.mSupportWBH5FaceVerify = mSupportWBH5FaceVerify;
        this.mLocationPermissionNotification = mLocationPermissionNotification;
        this.mBodyBackgroundColor = mBodyBackgroundColor;
        this.mOriginTextColor = mOriginTextColor;
        this.mShowViewBackBtn = mShowViewBackBtn;
        this.mLaunchFrom = mLaunchFrom;
    }

    /**
     * 0 tells the Parcelable framework that the flattened form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 打印QYWebContainer对外参数，以便查错
     */
    @Override
    public String toString() {
        // Builds one label:value string per field with ";" after most pairs, in a fixed order that
        // differs from the parcel order. Null strings print as "null" and booleans as true or
        // false. The Bundle prints through its own toString. The pair labelled mIsImmersion prints
        // mIsImmersionMode, while mImmersion has its own pair further on. Adding a field here has
        // no effect on parceling.
        return "mFinishToMainActivity:"
                + mFinishToMainActivity
                + ";"
                + "mDisableAutoAddParams:"
                + mDisableAutoAddParams
                + ";"
                + "mDisableAutoAddUnsafeParams:"
                + mDisableAutoAddUnsafeParams
                + ";"
                + "mFilterToNativePlayer:"
                + mFilterToNativePlayer
                + ";"
                + "mShowOrigin:"
                + mShowOrigin
                + ";"
                + "mLockTitleText:"
                + mLockTitleText
                + ";"
                + "mUseOldJavaScriptOrScheme:"
                + mUseOldJavaScriptOrScheme
                + ";"
                + "mIsImmersion:"
                + mIsImmersionMode
                + ";"
                + "mIsShouldAddJs:"
                + mIsShouldAddJs
                + ";"
                + "mIsOnlyInvokeVideo:"
                + mIsOnlyInvokeVideo
                + ";"
                + "mDisableHardwareAcceleration:"
                + mDisableHardwareAcceleration
                + ";"
                + "mShouldLoadPageInBg:"
                + mShouldLoadPageInBg
                + ";"
                + "mIsCatchJSError"
                + mIsCatchJSError
                + ";"
                + "mScreenOrientation:"
                + mScreenOrientation
                + ";"
                + "mLoadUrl:"
                + mUrl
                + ";"
                + "mTitleText:"
                + mTitleText
                + ";"
                + "mPlaySource:"
                + mPlaySource
                + ";"
                + "mDownloadUrl:"
                + mDownloadUrl
                + ";"
                + "mADMonitorExtra:;"
                + "mServerId:"
                + mServerId
                + ";"
                + "mADAppName:"
                + mADAppName
                + ";"
                + "mADAppIconUrl:"
                + mADAppIconUrl
                + ";"
                + "mIsCommercial:"
                + mIsCommercial
                + ";"
                + "mForbidScheme:"
                + mForbidScheme
                + ";"
                + "mPackageName:"
                + mPackageName
                + ";"
                + "mBridgerClassName:"
                + mBridgerClassName
                + ";"
                + "mBridgerClassPackageClassName:"
                + mBridgerClassPackageClassName
                + ";"
                + "mInjectJSUrl:"
                + mInjectJSUrl
                + ";"
                + "mNavigationBarFinishBtnText:"
                + mNavigationBarFinishBtnText
                + ";"
                + "mTitleBarRightText:"
                + mTitleBarRightText
                + ";"
                + "mTitleBarRightAction:"
                + mTitleBarRightAction
                + ";"
                + "mQycTitleStyle:"
                + mQycTitleStyle
                + ";"
                + "mQycTitleContent:"
                + mQycTitleContent
                + ";"
                + "mTitleBarStyle:"
                + mTitleBarStyle
                + ";"
                + "mNavigationBarFinishBtnDrawableLeft:"
                + mNavigationBarFinishBtnDrawableLeft
                + ";"
                + "mNavigationBarCloseBtnColor:"
                + mNavigationBarCloseBtnColor
                + ";"
                + "mActionParaMeters"
                + mActionParaMeters
                + ";"
                + "mShowCloseBtn"
                + mShowCloseBtn
                + ";"
                + "mShowBottomBtn"
                + mShowBottomBtn
                + "mNeedAudio"
                + mNeedAudio
                + ";"
                + "mIsPortrait "
                + mIsPortrait
                + "mStatusBarSameColor "
                + mStatusBarSameColor
                + ";"
                + "mNeedFinishWebKit "
                + mNeedFinishWebKit
                + ";"
                + "mUseNewMenuColor "
                + mUseNewMenuColor
                + ";"
                + "mEntrancesClass "
                + mEntrancesClass
                + ";"
                + "mFirstEntrance "
                + mFirstEntrance
                + ";"
                + "mSecondEntrance "
                + mSecondEntrance
                + ";"
                + "mImmersion"
                + mImmersion
                + ";"
                + "mIsOnlineServie "
                + mIsOnlineServie
                + ";;"
                + "mStatusbarFontBlack "
                + mStatusbarFontBlack
                + ";"
                + "mStatusBarStartColor "
                + mStatusBarStartColor
                + ";"
                + "mStatusBarEndColor "
                + mStatusBarEndColor
                + ";"
                + "mTitleBarIconColor "
                + mTitleBarIconColor
                + ";"
                + "mThemeTransparent "
                + mThemeTransparent
                + ";"
                + "mExperienceUrl "
                + mExperienceUrl
                + ";"
                + "mExperienceTitle "
                + mExperienceTitle
                + ";"
                + "mHideShareBtn "
                + mHideShareBtn
                + ";"
                + "mShouldDownLoadAuto "
                + mShouldDownLoadAuto
                + ";"
                + "mForbidDownLoadOrJump "
                + mForbidDownLoadOrJump
                + ";"
                + "mEnterAnimAnimal "
                + mEnterAnimAnimal
                + ";"
                + "mExitAnim "
                + mExitAnim
                + ";"
                + "mNegativeFeedBackData"
                + mNegativeFeedBackData
                + ";"
                + "mHidePregessBar"
                + mHidePregessBar
                + ";"
                + "mAPPUA"
                + mAPPUA
                + ";"
                + "mJumpType"
                + mJumpType
                + "mFitSideScroll"
                + mFitSideScroll
                + "mAdExtrasInfo "
                + mAdExtrasInfo
                + ";"
                + "mSupportRefresh "
                + mSupportRefresh
                + ";"
                + "mDownloadBtnColor "
                + mDownloadBtnColor
                + ";"
                + "mPermissionTvColor "
                + mPermissionTvColor
                + ";"
                + "mSkipDownloadDialog "
                + mSkipDownloadDialog
                + ";"
                + "mCheckUrlSecurity "
                + mCheckUrlSecurity
                + ";"
                + "mOriginUrlParams "
                + mOriginUrlParams
                + ";"
                + "mPluginClassList "
                + mPluginClassList
                + ";"
                + "mPluginConfigJSON "
                + mPluginConfigJSON
                + ";"
                + "mSupportWBH5FaceVerify "
                + mSupportWBH5FaceVerify
                + ";"
                + "mLocationPermissionNotification "
                + mLocationPermissionNotification
                + ";"
                + "mBodyBackgroundColor "
                + mBodyBackgroundColor
                + ";"
                + "mOriginTextColor "
                + mOriginTextColor
                + ";"
                + "mShowViewBackBtn "
                + mShowViewBackBtn
                + ";"
                + "mShowLoading "
                + mShowLoading
                + ";"
                + "mLaunchFrom "
                + mLaunchFrom
                + ";"
                + "mPageInfoPage "
                + mPageInfoPage
                + ";"
                + "mBizStatistics "
                + mBizStatistics
                + ";";
    }

    /**
     * The write order below must match the read order in the Parcel constructor field by field. A
     * Parcel has no names, so adding, removing or reordering a write without the same change to
     * the matching read shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The parent class writes its part first, and the Parcel constructor calls super(parcel)
        // first, so the parent's data is consumed before this class reads anything.
        super.writeToParcel(parcel, flag);
        // Booleans are written as int 1 or 0. The reader treats only 1 as true, so the two sides
        // stay symmetric.
        parcel.writeInt(mFinishToMainActivity ? 1 : 0);
        parcel.writeInt(mDisableAutoAddParams ? 1 : 0);
        parcel.writeInt(mDisableAutoAddUnsafeParams ? 1 : 0);
        parcel.writeInt(mFilterToNativePlayer ? 1 : 0);
        parcel.writeInt(mShowOrigin ? 1 : 0);
        parcel.writeInt(mLockTitleText ? 1 : 0);
        parcel.writeInt(mUseOldJavaScriptOrScheme ? 1 : 0);
        parcel.writeInt(mIsImmersionMode ? 1 : 0);
        parcel.writeInt(mIsShouldAddJs ? 1 : 0);
        parcel.writeInt(mIsOnlyInvokeVideo ? 1 : 0);
        parcel.writeInt(mDisableHardwareAcceleration ? 1 : 0);
        parcel.writeInt(mShouldLoadPageInBg ? 1 : 0);
        parcel.writeInt(mIsCatchJSError ? 1 : 0);
        // writeString accepts null, and readString returns null for it. Fields such as
        // mScreenOrientation, which may be null after build(), therefore come back as null rather
        // than "".
        parcel.writeString(mScreenOrientation);
        parcel.writeString(mUrl);
        parcel.writeString(mTitleText);
        parcel.writeString(mPlaySource);
        parcel.writeString(mADMonitorExtra);
        parcel.writeString(mServerId);
        parcel.writeString(mADAppName);
        parcel.writeString(mADAppIconUrl);
        parcel.writeString(mBridgerClassName);
        parcel.writeString(mBridgerClassPackageClassName);
        parcel.writeString(mNavigationBarFinishBtnText);
        parcel.writeString(mTitleBarRightText);
        parcel.writeString(mTitleBarRightAction);
        // One int sits between two runs of strings. Its read at the matching position in the
        // constructor must also be readInt, otherwise the stream falls out of step.
        parcel.writeInt(mQycTitleStyle);
        parcel.writeString(mQycTitleContent);
        parcel.writeString(mInjectJSUrl);
        parcel.writeString(mDownloadUrl);
        parcel.writeInt(mIsCommercial);
        parcel.writeInt(mForbidScheme);
        parcel.writeString(mPackageName);
        parcel.writeInt(mTitleBarStyle);
        parcel.writeInt(mNavigationBarFinishBtnDrawableLeft);
        parcel.writeInt(mNavigationBarCloseBtnColor);
        // writeBundle copes with a null Bundle. The reader passes this class's class loader so
        // that custom Parcelable values inside the Bundle can be unmarshalled.
        parcel.writeBundle(mActionParaMeters);
        parcel.writeInt(mIsPortrait ? 1 : 0);
        parcel.writeInt(mShowCloseBtn ? 1 : 0);
        parcel.writeInt(mShowBottomBtn ? 1 : 0);
        parcel.writeString(mAdExtrasInfo);
        parcel.writeInt(mNeedAudio ? 1 : 0);
        parcel.writeInt(mStatusBarSameColor ? 1 : 0);
        parcel.writeInt(mNeedFinishWebKit ? 1 : 0);
        parcel.writeInt(mUseNewMenuColor ? 1 : 0);
        parcel.writeString(mEntrancesClass);
        parcel.writeString(mFirstEntrance);
        parcel.writeString(mSecondEntrance);
        parcel.writeInt(mImmersion ? 1 : 0);
        parcel.writeInt(mIsOnlineServie ? 1 : 0);
        parcel.writeInt(mStatusbarFontBlack);
        parcel.writeInt(mStatusBarStartColor);
        parcel.writeInt(mStatusBarEndColor);
        parcel.writeInt(mTitleBarIconColor);
        parcel.writeInt(mThemeTransparent ? 1 : 0);
        parcel.writeString(mExperienceUrl);
        parcel.writeString(mExperienceTitle);
        parcel.writeInt(mHideShareBtn ? 1 : 0);
        parcel.writeInt(mShouldDownLoadAuto ? 1 : 0);
        parcel.writeInt(mForbidDownLoadOrJump ? 1 : 0);
        parcel.writeInt(mEnterAnimAnimal);
        parcel.writeInt(mExitAnim);
        parcel.writeString(mNegativeFeedBackData);
        parcel.writeInt(mHidePregessBar ? 1 : 0);
        parcel.writeString(mAPPUA);
        parcel.writeInt(mJumpType);
        parcel.writeInt(mFitSideScroll ? 1 : 0);
        parcel.writeInt(mSupportRefresh ? 1 : 0);
        parcel.writeInt(mDownloadBtnColor);
        parcel.writeInt(mPermissionTvColor);
        parcel.writeInt(mSkipDownloadDialog);
        parcel.writeInt(mCheckUrlSecurity ? 1 : 0);
        parcel.writeString(mOriginUrlParams);
        parcel.writeString(mPluginClassList);
        parcel.writeString(mPluginConfigJSON);
        parcel.writeInt(mSupportWBH5FaceVerify ? 1 : 0);
        parcel.writeString(mLocationPermissionNotification);
        parcel.writeInt(mBodyBackgroundColor);
        parcel.writeInt(mOriginTextColor);
        parcel.writeInt(mShowViewBackBtn ? 1 : 0);
        // mShowLoading is the last boolean. The four strings after it are the fields that build()
        // sets after the constructor, and they close the stream in the same order they are read.
        parcel.writeInt(mShowLoading ? 1 : 0);
        parcel.writeString(mLaunchFrom);
        parcel.writeString(mPageInfoPage);
        parcel.writeString(mAddJsToken);
        parcel.writeString(mBizStatistics);
    }

    /**
     * The Parcelable framework looks up this static field by name to rebuild instances, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CommonWebViewConfiguration> CREATOR = new Parcelable.Creator<CommonWebViewConfiguration>() {
        @Override
        public CommonWebViewConfiguration createFromParcel(Parcel parcel) {
            // Delegates to the protected Parcel constructor, which reads the parent's data and
            // then this class's fields in write order.
            return new CommonWebViewConfiguration(parcel);
        }

        @Override
        public CommonWebViewConfiguration[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null. The framework
            // fills them itself.
            return new CommonWebViewConfiguration[size];
        }
    };

    /**
     * Rebuilds an object from the stream made by writeToParcel. super(parcel) must run first
     * because the parent's data sits at the front of the stream.
     */
    protected CommonWebViewConfiguration(Parcel parcel) {
        super(parcel);
        // These assignments hold only until the matching read further down replaces them. They fix
        // each field's value before reading begins, so the object never sees a field initializer
        // and a parcel value mixed in a partial state.
        this.mFinishToMainActivity = false;

        this.mDisableAutoAddParams = false;
        this.mDisableAutoAddUnsafeParams = false;
        this.mFilterToNativePlayer = true;
        this.mShowOrigin = true;
        this.mUseOldJavaScriptOrScheme = true;
        this.mIsImmersionMode = false;
        this.mIsShouldAddJs = false;
        this.mIsOnlyInvokeVideo = false;
        // No read follows for mPreCamera, so this false is the value an unparceled object keeps.
        this.mPreCamera = false;
        this.mDisableHardwareAcceleration = false;
        this.mShouldLoadPageInBg = false;
        this.mIsCatchJSError = true;
        this.mNavigationBarFinishBtnText = "undefined";
        this.mQycTitleStyle = -1;
        this.mQycTitleContent = "";
        this.mInjectJSUrl = "";
        this.mDownloadUrl = "";
        this.mPackageName = "";
        this.mNavigationBarFinishBtnDrawableLeft = -1;
        this.mShowCloseBtn = false;
        this.mShowBottomBtn = false;
        this.mAdExtrasInfo = "";
        this.mImmersion = false;
        this.mIsOnlineServie = false;
        this.mNeedAudio = true;
        this.mStatusBarSameColor = false;
        this.mNeedFinishWebKit = false;
        this.mUseNewMenuColor = false;
        this.mEntrancesClass = "";
        this.mFirstEntrance = "";
        this.mSecondEntrance = "";
        this.mStatusbarFontBlack = -1;
        this.mStatusBarStartColor = 0;
        this.mStatusBarEndColor = 0;
        this.mTitleBarIconColor = 0;
        this.mThemeTransparent = false;
        this.mExperienceUrl = "";
        this.mExperienceTitle = "";
        this.mHideShareBtn = false;
        this.mShouldDownLoadAuto = false;
        this.mForbidDownLoadOrJump = false;
        this.mEnterAnimAnimal = 0;
        this.mExitAnim = 0;
        this.mNegativeFeedBackData = "";
        this.mHidePregessBar = false;
        this.mAPPUA = "";
        this.mJumpType = -1;
        this.mFitSideScroll = false;
        this.mSupportRefresh = false;
        this.mDownloadBtnColor = -1;
        this.mPermissionTvColor = -1;
        this.mSkipDownloadDialog = 0;
        this.mCheckUrlSecurity = false;
        this.mOriginUrlParams = "";
        this.mPluginClassList = "";
        this.mPluginConfigJSON = "";
        this.mSupportWBH5FaceVerify = false;
        this.mLocationPermissionNotification = "";
        this.mBodyBackgroundColor = -100;
        this.mOriginTextColor = -100;
        this.mShowViewBackBtn = false;
        this.mShowLoading = false;
        this.mLaunchFrom = "";
        this.mPageInfoPage = "";
        this.mAddJsToken = "";
        this.mBizStatistics = "";

        // From here each read mirrors writeToParcel one for one. A boolean is true only when the
        // stored int is exactly 1, so any other int reads as false.
        this.mFinishToMainActivity = (parcel.readInt() == 1);
        this.mDisableAutoAddParams = (parcel.readInt() == 1);
        this.mDisableAutoAddUnsafeParams = (parcel.readInt() == 1);
        this.mFilterToNativePlayer = (parcel.readInt() == 1);
        this.mShowOrigin = (parcel.readInt() == 1);
        this.mLockTitleText = (parcel.readInt() == 1);
        this.mUseOldJavaScriptOrScheme = (parcel.readInt() == 1);
        this.mIsImmersionMode = (parcel.readInt() == 1);
        this.mIsShouldAddJs = (parcel.readInt() == 1);
        this.mIsOnlyInvokeVideo = (parcel.readInt() == 1);
        this.mDisableHardwareAcceleration = (parcel.readInt() == 1);
        this.mShouldLoadPageInBg = (parcel.readInt() == 1);
        this.mIsCatchJSError = (parcel.readInt() == 1);
        this.mScreenOrientation = parcel.readString();
        this.mUrl = parcel.readString();
        this.mTitleText = parcel.readString();
        this.mPlaySource = parcel.readString();
        this.mADMonitorExtra = parcel.readString();
        this.mServerId = parcel.readString();
        this.mADAppName = parcel.readString();
        this.mADAppIconUrl = parcel.readString();
        this.mBridgerClassName = parcel.readString();
        this.mBridgerClassPackageClassName = parcel.readString();
        this.mNavigationBarFinishBtnText = parcel.readString();
        this.mTitleBarRightText = parcel.readString();
        this.mTitleBarRightAction = parcel.readString();
        // The int read that matches the writeInt of mQycTitleStyle, placed between the
        // mTitleBarRightAction and mQycTitleContent strings.
        this.mQycTitleStyle = parcel.readInt();
        this.mQycTitleContent = parcel.readString();
        this.mInjectJSUrl = parcel.readString();
        this.mDownloadUrl = parcel.readString();
        this.mIsCommercial = parcel.readInt();
        this.mForbidScheme = parcel.readInt();
        this.mPackageName = parcel.readString();
        this.mTitleBarStyle = parcel.readInt();
        this.mNavigationBarFinishBtnDrawableLeft = parcel.readInt();
        this.mNavigationBarCloseBtnColor = parcel.readInt();
        // Uses this class's loader, not the system default, so Bundle values whose classes live in
        // the app can be recreated.
        this.mActionParaMeters = parcel.readBundle(getClass().getClassLoader());
        this.mIsPortrait = (parcel.readInt() == 1);
        this.mShowCloseBtn = (parcel.readInt() == 1);
        this.mShowBottomBtn = (parcel.readInt() == 1);
        this.mAdExtrasInfo = parcel.readString();
        this.mNeedAudio = (parcel.readInt() == 1);
        this.mStatusBarSameColor = (parcel.readInt() == 1);
        this.mNeedFinishWebKit = (parcel.readInt() == 1);
        this.mUseNewMenuColor = (parcel.readInt() == 1);
        this.mEntrancesClass = parcel.readString();
        this.mFirstEntrance = parcel.readString();
        this.mSecondEntrance = parcel.readString();
        this.mImmersion = (parcel.readInt() == 1);
        this.mIsOnlineServie = (parcel.readInt() == 1);
        // mStatusbarFontBlack is read as a raw int, so its -1 default and any other value survive
        // the round trip unchanged.
        this.mStatusbarFontBlack = parcel.readInt();
        this.mStatusBarStartColor = parcel.readInt();
        this.mStatusBarEndColor = parcel.readInt();
        this.mTitleBarIconColor = parcel.readInt();
        this.mThemeTransparent = (parcel.readInt() == 1);
        this.mExperienceUrl = parcel.readString();
        this.mExperienceTitle = parcel.readString();
        this.mHideShareBtn = (parcel.readInt() == 1);
        this.mShouldDownLoadAuto = (parcel.readInt() == 1);
        this.mForbidDownLoadOrJump = (parcel.readInt() == 1);
        this.mEnterAnimAnimal = parcel.readInt();
        this.mExitAnim = parcel.readInt();
        this.mNegativeFeedBackData = parcel.readString();
        this.mHidePregessBar = (parcel.readInt() == 1);
        this.mAPPUA = parcel.readString();
        this.mJumpType = parcel.readInt();
        this.mFitSideScroll = (parcel.readInt() == 1);
        this.mSupportRefresh = (parcel.readInt() == 1);
        this.mDownloadBtnColor = parcel.readInt();
        this.mPermissionTvColor = parcel.readInt();
        this.mSkipDownloadDialog = parcel.readInt();
        this.mCheckUrlSecurity = (parcel.readInt() == 1);
        this.mOriginUrlParams = parcel.readString();
        this.mPluginClassList = parcel.readString();
        this.mPluginConfigJSON = parcel.readString();
        this.mSupportWBH5FaceVerify = (parcel.readInt() == 1);
        this.mLocationPermissionNotification = parcel.readString();
        this.mBodyBackgroundColor = parcel.readInt();
        this.mOriginTextColor = parcel.readInt();
        this.mShowViewBackBtn = (parcel.readInt() == 1);
        this.mShowLoading = (parcel.readInt() == 1);
        // The final four strings may be null if the sender held null there, even though build()
        // gives mPageInfoPage and mBizStatistics "" for null input.
        this.mLaunchFrom = parcel.readString();
        this.mPageInfoPage = parcel.readString();
        this.mAddJsToken = parcel.readString();
        this.mBizStatistics = parcel.readString();
    }


    /**
     * Collects values and turns them into a configuration with build(). The m-prefixed fields are
     * public and can be assigned directly, while the rest can only be reached through setters.
     * Some builder defaults differ from the Parcel constructor's defaults, for example
     * showBottomBtn and statusBarSameColor start true here and mTitleBarIconColor starts at 100,
     * so a built object and an empty parcel default do not match.
     */
    public static class Builder {
        /**
         * No default, so mUrl is null and UrlConfigParser receives null unless setLoadUrl was
         * called.
         */
        private String loadUrl;
        private String title;
        private String screenOrientation;
        private boolean finishToMainActivity = false;


        private boolean disableAutoAddParams = false;
        private boolean disableAutoAddUnsafeParams = false;
        private boolean lockTitleText;
        private boolean filterToNativePlayer = true;
        private boolean showOrigin = true;
        private boolean immersionMode = false;
        private boolean addJs = false;
        /**
         * Starts true and, being public, can be assigned without its setter. The same goes for
         * mIsOnlyInvokeVideo below.
         */
        public boolean mUseOldJavaScriptOrScheme = true;
        private int isCommercial;
        private int forbidScheme;
        public boolean mIsOnlyInvokeVideo = false;
        private boolean disableHardwareAcceleration = false;
        private boolean shouldLoadPageInBg = false;
        private boolean isCatchJSError = true;
        /**
         * titleBarStyle, titleBarColor, finishBtnColor, titleTextColor and closeBtnColor are
         * passed unchanged into the matching navigation bar fields. finishBtnColor and
         * closeBtnColor share the same starting int.
         */
        private int titleBarStyle = 1;
        private int titleBarColor = 100;
        private int finishBtnColor = -5197648;
        private int finishBtnDrawableLeft = -1;
        private int titleTextColor = 100;
        private int closeBtnColor = -5197648;
        private boolean showCloseBtn = false;
        /**
         * Defaults to true here, while the configuration's Parcel defaults use false. An object
         * from build() therefore shows the bottom button unless setShowBottomBtn(false) is called.
         */
        private boolean showBottomBtn = true;
        private String packageName;
        private String wndClassName;
        private String wndClassPackageClassName;
        private String playSource;
        private String adMonitorExtra;
        private String serverId;
        private String adAppName;
        private String adAppIconUrl;
        /**
         * The two bridger names start as "", while the other class and window names start as null.
         * Code reading mBridgerClassName after build() sees "" rather than null by default.
         */
        private String bridgerClassName = "";
        private String bridgerClassPackageClassName = "";
        private String finishBtnText = "undefined";
        private String titleBarRightText;
        private String titleBarRightAction;
        private String injectJsUrl;
        private String downloadUrl = "";
        /**
         * Set only by setTitleBarRightBtn and passed on by reference to mActionParaMeters.
         */
        private Bundle actionParaMeters = null;
        private String adExtrasInfo = "";
        private boolean portrait;
        private boolean needAudio = true;
        /**
         * True here but false in the configuration's Parcel defaults, so a built object reports
         * the same status bar colour unless the setter turns it off.
         */
        private boolean statusBarSameColor = true;
        private boolean needFinishWebKit = false;
        private boolean useNewMenuColor = false;
        private String entrancesClass = "";
        public String mFirstEntrance = "";
        public String mSecondEntrance = "";
        private boolean immersion = false;
        private boolean isOnlineService = false;
        public int mStatusbarFontBlack = -1;
        public int mStatusBarStartColor = 0;
        public int mStatusBarEndColor = 0;
        public int mTitleBarIconColor = 100;
        public boolean mThemeTransparent = false;
        public String mExperienceUrl = "";
        public String mExperienceTitle = "";
        public boolean mHideShareBtn = false;
        public boolean mShouldDownLoadAuto = false;
        public boolean mForbidDownLoadOrJump = false;
        public int mEnterAnimAnimal = 0;
        public int mExitAnim = 0;
        public String mNegativeFeedBackData = "";
        public boolean mHidePregessBar = false;
        public String mAPPUA = "";
        public int mJumpType = -1;
        public boolean mFitSideScroll = false;
        public boolean mSupportRefresh = false;
        public int mDownloadBtnColor = -1;
        public int mPermissionTvColor = -1;
        public int mSkipDownloadDialog = 0;
        private boolean checkUrlSecurity = false;
        private String originUrlParams = "";

        /**
         * Starts as "" so that addPluginClass can call length() on it. setPluginClassList can
         * replace it with any string, null included.
         */
        private String pluginClassList = "";
        private String pluginConfigJson = "";
        public boolean mSupportWBH5FaceVerify = false;

        public String mLocationPermissionNotification = "";
        public int mBodyBackgroundColor = -100;
        public int mOriginTextColor = -100;
        public boolean mShowViewBackBtn = false;
        public boolean mShowLoading = false;
        private String launchFrom = "";
        private String pageInfoPage = "";
        /**
         * No setter writes this field, so it stays "" until build() stores the process-wide token
         * in it.
         */
        private String addJsToken = "";
        private String bizStatistics = "";

        /**
         * Each call creates a new configuration from the builder's current values. The builder
         * stays usable afterwards, and later setter calls do not reach objects built earlier.
         */
        public CommonWebViewConfiguration build() {

            // 未设置addJsToken时使用进程的addJsToken
            if (addJsToken == null
                    || addJsToken.length() == 0) {
                addJsToken = WebViewConfiguration.getProcessAddJsToken();
            }

            // Every argument goes in by position, in the order of the long constructor's parameter
            // list. A new field added there needs its builder value placed at exactly the same
            // position here.
            CommonWebViewConfiguration localConfiguration = new CommonWebViewConfiguration(
                    this.finishToMainActivity, this.disableAutoAddParams, this.disableAutoAddUnsafeParams,
                    this.filterToNativePlayer, this.showOrigin,
                    this.lockTitleText, this.mUseOldJavaScriptOrScheme,
                    this.immersionMode, this.addJs,
                    this.mIsOnlyInvokeVideo, this.disableHardwareAcceleration,
                    this.shouldLoadPageInBg, this.isCatchJSError,
                    this.screenOrientation, this.loadUrl, this.title,
                    this.wndClassName, this.wndClassPackageClassName,
                    this.playSource, this.adMonitorExtra, this.serverId,
                    this.adAppName, this.adAppIconUrl,
                    bridgerClassName,bridgerClassPackageClassName,
                    finishBtnText,
                    titleBarRightText, titleBarRightAction,
                    injectJsUrl, downloadUrl,
                    isCommercial, forbidScheme,
                    packageName,
                    titleBarStyle, titleBarColor, finishBtnColor, finishBtnDrawableLeft, titleTextColor, closeBtnColor, actionParaMeters, portrait, showCloseBtn, showBottomBtn, adExtrasInfo, needAudio, statusBarSameColor, needFinishWebKit, useNewMenuColor, entrancesClass, mFirstEntrance, mSecondEntrance, immersion, isOnlineService,
                    mStatusbarFontBlack, mStatusBarStartColor,
                    mStatusBarEndColor, mTitleBarIconColor, mThemeTransparent, mExperienceUrl, mExperienceTitle, mHideShareBtn, mShouldDownLoadAuto, mForbidDownLoadOrJump, mEnterAnimAnimal, mExitAnim,
                    mNegativeFeedBackData, mHidePregessBar, mAPPUA, mJumpType, mFitSideScroll, mSupportRefresh, mDownloadBtnColor,
                    mPermissionTvColor, mSkipDownloadDialog, checkUrlSecurity, originUrlParams, pluginClassList,
                    pluginConfigJson, mSupportWBH5FaceVerify, mLocationPermissionNotification, mBodyBackgroundColor, mOriginTextColor, mShowViewBackBtn,launchFrom);
            // These four fields have no constructor parameter, so they are copied onto the new
            // object by hand.
            localConfiguration.mShowLoading = this.mShowLoading;
            localConfiguration.mAddJsToken = this.addJsToken;
            localConfiguration.mPageInfoPage = this.pageInfoPage;
            // This is the last builder-side assignment. Anything UrlConfigParser.applyUrlParams
            // then writes to the configuration overrides the builder's values. It receives the
            // builder's loadUrl, which is null when setLoadUrl was never called.
            localConfiguration.mBizStatistics = this.bizStatistics;

            //解析url里的动态参数
            UrlConfigParser.applyUrlParams(this.loadUrl, localConfiguration);

            // The returned object already reflects both the builder values and whatever the URL
            // parsing step changed.
            return localConfiguration;
        }

        /**
         * Reads the builder's current value. build() has not run yet, so the URL parser cannot
         * have changed it.
         */
        public int getSkipDownloadDialog() {
            return mSkipDownloadDialog;
        }

        public Builder setADAppIconUrl(String adAppIconUrl) {
            this.adAppIconUrl = adAppIconUrl;
            return this;
        }

        public Builder setADAppName(String adAppName) {
            this.adAppName = adAppName;
            return this;
        }

        public Builder setADMonitorExtra(String adMonitorExtra) {
            this.adMonitorExtra = adMonitorExtra;
            return this;
        }

        /**
         * Writes the public mAPPUA field, the same one a caller could assign directly.
         */
        public Builder setAPPUA(String appUa) {
            this.mAPPUA = appUa;
            return this;
        }

        public Builder setAdExtrasInfo(String adExtrasInfo) {
            this.adExtrasInfo = adExtrasInfo;
            return this;
        }

        public Builder setAddJs(boolean addJs) {
            this.addJs = addJs;
            return this;
        }

        /**
         * A null argument is stored as "", so mBizStatistics never becomes null through this
         * setter.
         */
        public Builder setBizStatistics(String statistics) {
            this.bizStatistics = statistics == null ? "" : statistics;
            return this;
        }

        public Builder setBodyBackgroundColor(int bodyBackgroundColor) {
            this.mBodyBackgroundColor = bodyBackgroundColor;
            return this;
        }

        public Builder setBridgerClassName(String bridgerClassName) {
            this.bridgerClassName = bridgerClassName;
            return this;
        }

        public Builder setBridgerClassPackageClassName(String bridgerClassPackageClassName) {
            this.bridgerClassPackageClassName = bridgerClassPackageClassName;
            return this;
        }

        public Builder setCheckUrlSecurity(boolean checkUrlSecurity) {
            this.checkUrlSecurity = checkUrlSecurity;
            return this;
        }

        public Builder setCloseBtnColor(int closeBtnColor) {
            this.closeBtnColor = closeBtnColor;
            return this;
        }

        /**
         * The value goes straight into the disable flag, so passing true turns automatic parameter
         * adding off.
         */
        public Builder setDisableAutoAddParams(boolean autoAddParams) {
            this.disableAutoAddParams = autoAddParams;
            return this;
        }

        @Deprecated
        public Builder setDisableAutoAddUnsafeParams(boolean autoAddUnsafeParams) {
            // Still writes disableAutoAddUnsafeParams, which reaches the configuration and the
            // parcel like any other flag.
            this.disableAutoAddUnsafeParams = autoAddUnsafeParams;
            return this;
        }

        public Builder setDisableHardwareAcceleration(boolean hardwareAcceleration) {
            // Passing true sets mDisableHardwareAcceleration, so true means acceleration is off.
            this.disableHardwareAcceleration = hardwareAcceleration;
            return this;
        }

        public Builder setDownloadBtnColor(int downloadBtnColor) {
            this.mDownloadBtnColor = downloadBtnColor;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            // Accepts null, replacing the "" default, and the configuration then holds null in
            // mDownloadUrl.
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setEnterAnimAnimal(int enterAnim) {
            this.mEnterAnimAnimal = enterAnim;
            return this;
        }

        public Builder setEntrancesClass(String entrancesClass) {
            this.entrancesClass = entrancesClass;
            return this;
        }

        public Builder setExitAnimal(int exitAnim) {
            // Despite its name, this sets the exit animation int mExitAnim, the partner of
            // setEnterAnimAnimal.
            this.mExitAnim = exitAnim;
            return this;
        }

        public Builder setExperienceTitle(String experienceTitle) {
            this.mExperienceTitle = experienceTitle;
            return this;
        }

        public Builder setExperienceUrl(String experienceUrl) {
            this.mExperienceUrl = experienceUrl;
            return this;
        }

        public Builder setFilterToNativePlayer(boolean filterToNativePlayer) {
            this.filterToNativePlayer = filterToNativePlayer;
            return this;
        }

        public Builder setFinishBtnColor(int finishBtnColor) {
            this.finishBtnColor = finishBtnColor;
            return this;
        }

        public Builder setFinishBtnDrawableLeft(int finishBtnDrawableLeft) {
            this.finishBtnDrawableLeft = finishBtnDrawableLeft;
            return this;
        }

        public Builder setFinishBtnText(String finishBtnText) {
            this.finishBtnText = finishBtnText;
            return this;
        }

        public Builder setFinishToMainActivity(boolean finishToMainActivity) {
            this.finishToMainActivity = finishToMainActivity;
            return this;
        }

        public Builder setFirstEntrance(String firstEntrance) {
            this.mFirstEntrance = firstEntrance;
            return this;
        }

        public Builder setFitSideScroll(boolean fitSideScroll) {
            this.mFitSideScroll = fitSideScroll;
            return this;
        }

        public Builder setForbidDownLoadOrJump(boolean forbidDownLoadOrJump) {
            this.mForbidDownLoadOrJump = forbidDownLoadOrJump;
            return this;
        }

        public Builder setForbidScheme(int forbidScheme) {
            this.forbidScheme = forbidScheme;
            return this;
        }

        public Builder setHidePregessBar(boolean hideProgressBar) {
            this.mHidePregessBar = hideProgressBar;
            return this;
        }

        public Builder setHideShareBtn(boolean hideShareBtn) {
            this.mHideShareBtn = hideShareBtn;
            return this;
        }

        public Builder setImmersion(boolean immersion) {
            // Sets mImmersion. setImmersionMode just below sets the separate mIsImmersionMode, and
            // the two never affect each other.
            this.immersion = immersion;
            return this;
        }

        public Builder setImmersionMode(boolean immersionMode) {
            this.immersionMode = immersionMode;
            return this;
        }

        public Builder setInjectJSUrl(String injectJsUrl) {
            this.injectJsUrl = injectJsUrl;
            return this;
        }

        public Builder setIsCatchJSError(boolean catchJSError) {
            this.isCatchJSError = catchJSError;
            return this;
        }

        public Builder setIsCommercial(int isCommercial) {
            this.isCommercial = isCommercial;
            return this;
        }

        public Builder setIsOnlineService(boolean isOnlineService) {
            this.isOnlineService = isOnlineService;
            return this;
        }

        public Builder setJumpType(int jumpType) {
            this.mJumpType = jumpType;
            return this;
        }

        public Builder setLaunchFrom(String launchFrom) {
            this.launchFrom = launchFrom;
            return this;
        }

        public Builder setLoadUrl(String loadUrl) {
            // This value becomes mUrl and is also the input that build() hands to
            // UrlConfigParser.applyUrlParams.
            this.loadUrl = loadUrl;
            return this;
        }

        public Builder setLocationPermissionNotification(String locationPermissionNotification) {
            this.mLocationPermissionNotification = locationPermissionNotification;
            return this;
        }

        public Builder setLockTitleText(boolean lockTitleText) {
            // The only way to set lockTitleText, which has no initializer and so is false unless
            // this is called.
            this.lockTitleText = lockTitleText;
            return this;
        }

        public Builder setNeedAudio(boolean needAudio) {
            this.needAudio = needAudio;
            return this;
        }

        public Builder setNeedFinishWebkit(boolean needFinishWebKit) {
            this.needFinishWebKit = needFinishWebKit;
            return this;
        }

        public Builder setNegativeFeedBackData(String negativeFeedBackData) {
            this.mNegativeFeedBackData = negativeFeedBackData;
            return this;
        }

        public Builder setOnlyInvokeVideo(boolean onlyInvokeVideo) {
            this.mIsOnlyInvokeVideo = onlyInvokeVideo;
            return this;
        }

        public Builder setOrientation(boolean portrait) {
            // Sets the boolean mIsPortrait. It does not touch the screenOrientation string, which
            // only setScreenOrientation changes.
            this.portrait = portrait;
            return this;
        }

        public Builder setOriginTextColor(int originTextColor) {
            this.mOriginTextColor = originTextColor;
            return this;
        }

        public Builder setOriginUrlParams(String originUrlParams) {
            this.originUrlParams = originUrlParams;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * 设置网页对应的页面
         */
        public Builder setPageInfoPage(String page) {
            // A null page is stored as "", in the same way setBizStatistics treats null.
            this.pageInfoPage = page == null ? "" : page;
            return this;
        }

        public Builder setPermissionTvColor(int permissionTvColor) {
            this.mPermissionTvColor = permissionTvColor;
            return this;
        }

        public Builder setPlaySource(String playSource) {
            this.playSource = playSource;
            return this;
        }

        public Builder setPluginClassList(String pluginClassList) {
            // Replaces the whole list, including anything built by addPluginClass. If null is
            // passed, a later addPluginClass call throws NullPointerException on length().
            this.pluginClassList = pluginClassList;
            return this;
        }

        public Builder setPluginConfigJSON(String pluginConfigJson) {
            this.pluginConfigJson = pluginConfigJson;
            return this;
        }

        public Builder setScreenOrientation(String screenOrientation) {
            // A string with no default, separate from the boolean set by setOrientation.
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setSecondEntrance(String secondEntrance) {
            this.mSecondEntrance = secondEntrance;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setShouldDownLoadAuto(boolean shouldDownLoadAuto) {
            this.mShouldDownLoadAuto = shouldDownLoadAuto;
            return this;
        }

        public Builder setShouldLoadPageInBg(boolean loadPageInBg) {
            this.shouldLoadPageInBg = loadPageInBg;
            return this;
        }

        public Builder setShowBottomBtn(boolean showBottomBtn) {
            this.showBottomBtn = showBottomBtn;
            return this;
        }

        public Builder setShowCloseBtn(boolean showCloseBtn) {
            this.showCloseBtn = showCloseBtn;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.mShowLoading = showLoading;
            return this;
        }

        public Builder setShowOrigin(boolean showOrigin) {
            this.showOrigin = showOrigin;
            return this;
        }

        public Builder setShowViewBackBtn(boolean showViewBackBtn) {
            this.mShowViewBackBtn = showViewBackBtn;
            return this;
        }

        public Builder setSkipDownloadDialog(int skipDownloadDialog) {
            this.mSkipDownloadDialog = skipDownloadDialog;
            return this;
        }

        public Builder setStatusBarEndColor(int statusBarEndColor) {
            this.mStatusBarEndColor = statusBarEndColor;
            return this;
        }

        public Builder setStatusBarSameColor(boolean statusBarSameColor) {
            this.statusBarSameColor = statusBarSameColor;
            return this;
        }

        public Builder setStatusBarStartColor(int statusBarStartColor) {
            this.mStatusBarStartColor = statusBarStartColor;
            return this;
        }

        public Builder setStatusbarFontBlack(int statusbarFontBlack) {
            this.mStatusbarFontBlack = statusbarFontBlack;
            return this;
        }

        public Builder setSupportRefresh(boolean supportRefresh) {
            this.mSupportRefresh = supportRefresh;
            return this;
        }

        public Builder setSupportWBH5FaceVerify(boolean supportWBH5FaceVerify) {
            this.mSupportWBH5FaceVerify = supportWBH5FaceVerify;
            return this;
        }

        public Builder setThemeTransparent(boolean themeTransparent) {
            this.mThemeTransparent = themeTransparent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleBarColor(int titleBarColor) {
            // The value ends up in mNavigationBarBackgroundColor, because of where build() passes
            // titleBarColor.
            this.titleBarColor = titleBarColor;
            return this;
        }

        public Builder setTitleBarIconColor(int titleBarIconColor) {
            this.mTitleBarIconColor = titleBarIconColor;
            return this;
        }

        public Builder setTitleBarRightBtn(String title, String action, Bundle parameters) {
            // Sets text, action and parameters together. Calling it again replaces all three, and
            // a null Bundle leaves mActionParaMeters null.
            this.titleBarRightText = title;
            this.titleBarRightAction = action;
            this.actionParaMeters = parameters;
            return this;
        }

        public Builder setTitleBarStyle(int titleBarStyle) {
            this.titleBarStyle = titleBarStyle;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setUseNewMenuColor(boolean useNewMenuColor) {
            this.useNewMenuColor = useNewMenuColor;
            return this;
        }

        public Builder setUseOldJavaScriptOrScheme(boolean useOldJavaScriptOrScheme) {
            // Writes the public field, whose default is true, so only an explicit false turns this
            // option off.
            this.mUseOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
            return this;
        }

        public Builder setWndClassName(String wndClassName) {
            this.wndClassName = wndClassName;
            return this;
        }

        public Builder setWndClassPackageClassName(String wndClassPackageClassName) {
            this.wndClassPackageClassName = wndClassPackageClassName;
            return this;
        }

        /**
         * Appends one entry to the comma-separated plugin list. An entry is the class name,
         * followed by ";1" when flagged is true. For example, starting from "" and adding ("A",
         * true) then ("B", false) gives "A;1" and then "A;1,B".
         */
        public Builder addPluginClass(String pluginClass, boolean flagged) {
            // A comma goes in only when the list already has content, so the first entry has no
            // leading comma. The list must not be null here.
            if (this.pluginClassList.length() > 0) {
                this.pluginClassList += ",";
            }
            // String concatenation turns a null pluginClass into the text "null" in the list.
            this.pluginClassList = this.pluginClassList + pluginClass;
            if (flagged) {
                // The flag suffix is attached to the entry just added, before any comma that a
                // later call inserts.
                this.pluginClassList += ";1";
            }
            return this;
        }
    }
}
