package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a banner ad shown in the IM chat (the ad server's "creativeObject"): what the
 * parser reads from it. Colours come in pairs, the plain one for the light theme and the "D" one
 * for the dark theme.
 */
public class BannerAD {

    private String mUrl;
    private int mType;
    private String mCheckFrom;
    private String mAppName;
    private String mPackageName;
    private String mDeepLink;
    private String mAppIcon;
    private boolean mNeedAdBadge;
    private String mShowStatus;
    private String mPlaySource;
    private String mDuration;
    private String mBorderWith;
    private String mBorderColor;
    private String mBorderColorD;
    private String mDetailPage;
    private String mTitleFontSize;
    private String mTitleTextColor;
    private String mTitleTextColorD;
    private String mButtonTitleFontSize;
    private String mButtonTitleTextColor;
    private String mButtonTitleTextColorD;
    private String mBackColor;
    private String mBackColorD;
    private String mProgressWithColor;
    private String mLabel;
    private String mButtonIcon;
    private String mButtonTitle;
    private String mDspName;
    private String mTitle;
    private boolean mShowClickButton;
    private String mDlButtonTitle;
    private String mQipuid;
    private String mDeeplinkNewFlag;
    private int mWidth;
    private int mHeight;
    private String mCreativeStyle;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setCheckFrom(String checkFrom) {
        this.mCheckFrom = checkFrom;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setDeepLink(String deepLink) {
        this.mDeepLink = deepLink;
    }

    public void setAppIcon(String appIcon) {
        this.mAppIcon = appIcon;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.mNeedAdBadge = needAdBadge;
    }

    public void setShowStatus(String showStatus) {
        this.mShowStatus = showStatus;
    }

    public void setPlaySource(String playSource) {
        this.mPlaySource = playSource;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    public void setBorderWith(String borderWith) {
        this.mBorderWith = borderWith;
    }

    public void setBorderColor(String borderColor) {
        this.mBorderColor = borderColor;
    }

    public void setBorderColorD(String borderColorD) {
        this.mBorderColorD = borderColorD;
    }

    public void setDetailPage(String detailPage) {
        this.mDetailPage = detailPage;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.mTitleFontSize = titleFontSize;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.mTitleTextColor = titleTextColor;
    }

    public void setTitleTextColorD(String titleTextColorD) {
        this.mTitleTextColorD = titleTextColorD;
    }

    public void setButtonTitleFontSize(String buttonTitleFontSize) {
        this.mButtonTitleFontSize = buttonTitleFontSize;
    }

    public void setButtonTitleTextColor(String buttonTitleTextColor) {
        this.mButtonTitleTextColor = buttonTitleTextColor;
    }

    public void setButtonTitleTextColorD(String buttonTitleTextColorD) {
        this.mButtonTitleTextColorD = buttonTitleTextColorD;
    }

    public void setBackColor(String backColor) {
        this.mBackColor = backColor;
    }

    public void setBackColorD(String backColorD) {
        this.mBackColorD = backColorD;
    }

    public void setProgressWithColor(String progressWithColor) {
        this.mProgressWithColor = progressWithColor;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public void setButtonIcon(String buttonIcon) {
        this.mButtonIcon = buttonIcon;
    }

    public void setButtonTitle(String buttonTitle) {
        this.mButtonTitle = buttonTitle;
    }

    public void setDspName(String dspName) {
        this.mDspName = dspName;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setShowClickButton(boolean showClickButton) {
        this.mShowClickButton = showClickButton;
    }

    public void setDlButtonTitle(String dlButtonTitle) {
        this.mDlButtonTitle = dlButtonTitle;
    }

    public void setQipuid(String qipuid) {
        this.mQipuid = qipuid;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.mDeeplinkNewFlag = deeplinkNewFlag;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setCreativeStyle(String creativeStyle) {
        this.mCreativeStyle = creativeStyle;
    }
}
