package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * Creative of a banner ad, as IMFeiGeChatAdParser reads it: the creative, the app it promotes,
 * its landing page and the banner's colours and font sizes (the D variants for the dark mode).
 */
public class BannerAD {

    private String url;
    private int type;
    private String checkFrom;
    private String appName;
    private String packageName;
    private String deepLink;
    private String appIcon;
    private boolean needAdBadge;
    private String showStatus;
    private String playSource;
    private String duration;
    private String borderWith;
    private String borderColor;
    private String borderColorD;
    private String detailPage;
    private String titleFontSize;
    private String titleTextColor;
    private String titleTextColorD;
    private String buttonTitleFontSize;
    private String buttonTitleTextColor;
    private String buttonTitleTextColorD;
    private String backColor;
    private String backColorD;
    private String progressWithColor;
    private String label;
    private String buttonIcon;
    private String buttonTitle;
    private String dspName;
    private String title;
    private boolean showClickButton;
    private String dlButtonTitle;
    private String qipuid;
    private String deeplinkNewFlag;
    private int width;
    private int height;
    private String creativeStyle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCheckFrom(String checkFrom) {
        this.checkFrom = checkFrom;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setBorderWith(String borderWith) {
        this.borderWith = borderWith;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderColorD(String borderColorD) {
        this.borderColorD = borderColorD;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public String getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextColorD(String titleTextColorD) {
        this.titleTextColorD = titleTextColorD;
    }

    public void setButtonTitleFontSize(String buttonTitleFontSize) {
        this.buttonTitleFontSize = buttonTitleFontSize;
    }

    public void setButtonTitleTextColor(String buttonTitleTextColor) {
        this.buttonTitleTextColor = buttonTitleTextColor;
    }

    public void setButtonTitleTextColorD(String buttonTitleTextColorD) {
        this.buttonTitleTextColorD = buttonTitleTextColorD;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setBackColorD(String backColorD) {
        this.backColorD = backColorD;
    }

    public void setProgressWithColor(String progressWithColor) {
        this.progressWithColor = progressWithColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setButtonIcon(String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getDspName() {
        return dspName;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowClickButton(boolean showClickButton) {
        this.showClickButton = showClickButton;
    }

    public String getDlButtonTitle() {
        return dlButtonTitle;
    }

    public void setDlButtonTitle(String dlButtonTitle) {
        this.dlButtonTitle = dlButtonTitle;
    }

    public void setQipuid(String qipuid) {
        this.qipuid = qipuid;
    }

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.deeplinkNewFlag = deeplinkNewFlag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCreativeStyle(String creativeStyle) {
        this.creativeStyle = creativeStyle;
    }
}
