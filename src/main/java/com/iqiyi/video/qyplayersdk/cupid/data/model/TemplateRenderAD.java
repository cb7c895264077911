/*
 * Holds the rendering parameters of one template-rendered ad as a plain mutable bean. Each private
 * field has a getter and a setter that store and return the value unchanged, with no parsing,
 * range check or conversion. Fields keep Java defaults until set (null Strings, zero numbers,
 * false booleans), except playSource and showStatus, which have initializers. The only logic is
 * isShowHalf, which reads showStatus through its getter, and toString, which joins a chosen subset
 * of fields into one line.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so default Java serialization can write the whole
 * object. Adding a field of a non-serializable type would make serializing an instance throw
 * NotSerializableException.
 */
public class TemplateRenderAD implements Serializable {
    private String url;
    private int width;
    private int height;
    /**
     * Starts as an empty string rather than null, so getPlaySource returns "" on an object that
     * was never filled. Calling setPlaySource(null) still replaces it with null.
     */
    private String playSource = "";
    private String category;
    /**
     * category, qipuid and tvid are plain Strings with no format check, and none of the three is
     * printed by toString.
     */
    private String qipuid;
    private String tvid;
    private String packageName;
    private String appName;
    private String appIcon;
    private String appleId;
    private String dspName;
    /**
     * deepLink and deeplinkNewFlag live in separate fields and are never read together inside this
     * class.
     */
    private String deepLink;
    private String icon;
    private String buttonTitle;
    private String buttonStyle;
    private String dlButtonTitle;
    private String detailPage;
    private String checkFrom;
    private String title;
    private String creativeTitle;
    private String rewardMsg;
    /**
     * A primitive boolean, so an unset value reads as false through isNeedAdBadge. The class
     * cannot tell "never set" apart from an explicit false.
     */
    private boolean needAdBadge;
    private String label;
    /**
     * Colors are kept as Strings and passed on exactly as given. Each color field has a sibling
     * with a D suffix that is stored separately. This class never falls back from one to the other
     * when one of them is null.
     */
    private String backColor;
    private String backColorD;
    private String titleTextColor;
    private String titleTextColorD;
    private String appNameTextColor;
    private String appNameTextColorD;
    /**
     * Font sizes and the border width are Strings, not numbers, so whoever reads them has to parse
     * them. A non-numeric value is stored here without complaint.
     */
    private String appNameFontSize;
    private String buttonTitleTextColor;
    private String buttonTitleTextColorD;
    private String buttonTitleFontSize;
    private String buttonBackColor;
    private String buttonBackColorD;
    private String borderWidth;
    private String borderColor;
    private String borderColorD;
    /**
     * An int that is 0 when never set. It is independent of the double maxHeightScale further
     * down, and nothing here derives one from the other.
     */
    private int maxHeight;
    private String streamline;
    private String promotion;
    // "full" by default, "half" for half-screen display
    private String showStatus="full";
    /**
     * Defaults to false, so a value that is never filled in reads as off through
     * isAutoOpenLandingPage.
     */
    private boolean autoOpenLandingPage;
    private String attachButtonTitle;
    private String backgroud;//半屏广告背景图
    private String awardTitle;
    private String awardIcon;
    private String awardDetailPage;
    private String cardUrl;
    private String feedbackLocation;
    /**
     * These three values use three different numeric types (double, float, int), and the setters
     * take the same types. A caller holding a double for attenuatorZ must narrow it to float
     * before calling setAttenuatorZ.
     */
    private double minA;
    private float attenuatorZ;
    private int maxShakeCount;
    private boolean isShowClickButton;

    /**
     * Four ints that default to 0, with no ordering check between them. For example,
     * interTouchEndTime may be set below interTouchTime and is kept as given.
     */
    private int interTouchTime;
    private int gteTimes;
    private int interTouchEndTime;
    private int lteMs;

    /**
     * An int defaulting to 0. Unlike the four values above, it is printed by toString.
     */
    private int btnColorChangeTime;
    private String titleFontSize;//标题字体大小
    private String buttonIcon;
    private String progressWithColor;//进度条颜色
    private String maskViewColor;
    /**
     * The Lottie values are raw floats and are not clamped to any range. A value such as 1.5 for
     * lottieWScale is kept as is.
     */
    private float lottieXScale;//动画绘制起点x坐标比例
    private float lottieYScale;//动画绘制起点y坐标比例
    private float lottieWScale;//绘制动画的宽度比例
    private float lottieAspectRatio;//绘制动画的宽高比
    private String lottieId;//动画id
    private String btnLottieId;//按钮动画id
    /**
     * An int flag rather than a boolean. The class never interprets it, so what any value other
     * than 0 means is left to the caller of getNeedShowMaskView.
     */
    private int needShowMaskView;//是否需要展示口罩
    /**
     * Kept as text, like overlayDuration, so no unit or numeric format is enforced when it is set.
     */
    private String duration;//时长


    //hotArea
    private float hotXScale;//热区起点X坐标比例
    /**
     * The main hot area and the sub hot area each use four separate floats. Nothing requires the
     * sub area to lie inside the main one. All eight values, plus needSubHotArea, appear in
     * toString.
     */
    private float hotYScale;//热区起点Y坐标比例
    private float hotWScale;//热区的宽度比例
    private float hotHScale;//热区的高度比例

    //subHotArea
    private float subHotXScale;//次热区起点X坐标比例
    private float subHotYScale;//次热区起点Y坐标比例
    private float subHotWScale;//次热区的宽度比例
    private float subHotHScale;//次热区的高度比例
    /**
     * A String, not a boolean, so any check against it is a text comparison made by the caller. A
     * null here stays distinct from an empty string.
     */
    private String needSubHotArea;//是否需要绘制次热区

    /**
     * These four scales are doubles, while the hot-area and Lottie scales are floats, so
     * arithmetic mixing them widens to double. None of these four is printed by toString.
     */
    private double maxWidthScale;
    private double maxHeightScale;
    private double xScale;
    private double yScale;

    private String pictureRatio;//图片比例
    /**
     * An int flag stored beside the String fields overlayDuration and overlayH5Url. None of the
     * three overlay fields appears in toString.
     */
    private int needOverlay;//是否需要下层浮层
    private String overlayDuration;//下层浮层时长
    private String overlayH5Url;//下层浮层h5链接
    private String navigationBar;
    /**
     * titleStartTime and titleEndTime are ints with no ordering check, and neither appears in
     * toString.
     */
    private int titleStartTime;
    private int titleEndTime;

    private String deeplinkNewFlag;

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQipuid() {
        return qipuid;
    }

    public void setQipuid(String qipuid) {
        this.qipuid = qipuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Width and height default to 0. A returned 0 means either "never set" or "set to 0"; the
     * class keeps no separate marker to tell them apart.
     */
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppleId() {
        return appleId;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }

    public String getDspName() {
        return dspName;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getDlButtonTitle() {
        return dlButtonTitle;
    }

    public void setDlButtonTitle(String dlButtonTitle) {
        this.dlButtonTitle = dlButtonTitle;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public void setDetailPage(String detail_page) {
        this.detailPage = detail_page;
    }

    public String getCheckFrom() {
        return checkFrom;
    }

    public void setCheckFrom(String check_from) {
        this.checkFrom = check_from;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreativeTitle() {
        return creativeTitle;
    }

    public void setCreativeTitle(String creativeTitle) {
        this.creativeTitle = creativeTitle;
    }

    public String getRewardMsg() {
        return rewardMsg;
    }

    public void setRewardMsg(String rewardMsg) {
        this.rewardMsg = rewardMsg;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns a field declared further down the class body. Java allows a member to be used before
     * its declaration, so the placement has no effect on behavior.
     */
    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public int getTitleStartTime() {
        return titleStartTime;
    }

    public void setTitleStartTime(int titleStartTime) {
        this.titleStartTime = titleStartTime;
    }

    public int getTitleEndTime() {
        return titleEndTime;
    }

    public void setTitleEndTime(int titleEndTime) {
        this.titleEndTime = titleEndTime;
    }

    public int getBtnColorChangeTime() {
        return btnColorChangeTime;
    }

    public void setBtnColorChangeTime(int btnColorChangeTime) {
        this.btnColorChangeTime = btnColorChangeTime;
    }

    /**
     * Defaults to null like the other String fields. It is not included in toString.
     */
    private String addition;

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackColorD() {
        return backColorD;
    }

    public void setBackColorD(String backColorD) {
        this.backColorD = backColorD;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getTitleTextColorD() {
        return titleTextColorD;
    }

    public void setTitleTextColorD(String titleTextColorD) {
        this.titleTextColorD = titleTextColorD;
    }

    public String getAppNameTextColor() {
        return appNameTextColor;
    }

    public void setAppNameTextColor(String appNameTextColor) {
        this.appNameTextColor = appNameTextColor;
    }

    public String getAppNameTextColorD() {
        return appNameTextColorD;
    }

    public void setAppNameTextColorD(String appNameTextColorD) {
        this.appNameTextColorD = appNameTextColorD;
    }

    public String getAppNameFontSize() {
        return appNameFontSize;
    }

    public void setAppNameFontSize(String appNameFontSize) {
        this.appNameFontSize = appNameFontSize;
    }

    public String getButtonTitleTextColor() {
        return buttonTitleTextColor;
    }

    public void setButtonTitleTextColor(String buttonTitleTextColor) {
        this.buttonTitleTextColor = buttonTitleTextColor;
    }

    public String getButtonTitleTextColorD() {
        return buttonTitleTextColorD;
    }

    public void setButtonTitleTextColorD(String buttonTitleTextColorD) {
        this.buttonTitleTextColorD = buttonTitleTextColorD;
    }

    public String getButtonTitleFontSize() {
        return buttonTitleFontSize;
    }

    public void setButtonTitleFontSize(String buttonTitleFontSize) {
        this.buttonTitleFontSize = buttonTitleFontSize;
    }

    public String getButtonBackColor() {
        return buttonBackColor;
    }

    public void setButtonBackColor(String buttonBackColor) {
        this.buttonBackColor = buttonBackColor;
    }

    public String getButtonBackColorD() {
        return buttonBackColorD;
    }

    public void setButtonBackColorD(String buttonBackColorD) {
        this.buttonBackColorD = buttonBackColorD;
    }

    public String getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(String borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderColorD() {
        return borderColorD;
    }

    public void setBorderColorD(String borderColorD) {
        this.borderColorD = borderColorD;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public String getStreamline() {
        return streamline;
    }

    public void setStreamline(String streamline) {
        this.streamline = streamline;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public boolean isAutoOpenLandingPage() {
        return autoOpenLandingPage;
    }

    public void setAutoOpenLandingPage(boolean autoOpenLandingPage) {
        this.autoOpenLandingPage = autoOpenLandingPage;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    /**
     * On a fresh object this returns the field initializer's value, not null. Callers can skip a
     * null check until something calls setShowStatus(null).
     */
    public String getShowStatus() {
        return showStatus;
    }

    /**
     * Compares through TextUtils.equals, which treats two nulls as equal and one null as unequal,
     * so a null status yields false instead of throwing. The match is exact and case-sensitive:
     * "half" gives true, while "Half", " half" or "full" give false. Because it goes through
     * getShowStatus rather than the field, a subclass overriding that getter changes this result
     * too.
     */
    public boolean isShowHalf(){
        return TextUtils.equals(getShowStatus(),"half");
    }

    /**
     * Accepts any string, including null. Only the exact value "half" changes what isShowHalf
     * reports; every other value behaves like the initial one.
     */
    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getAttachButtonTitle() {
        return attachButtonTitle;
    }

    public void setAttachButtonTitle(String attachButtonTitle) {
        this.attachButtonTitle = attachButtonTitle;
    }

    public String getAwardTitle() {
        return awardTitle;
    }

    public void setAwardTitle(String awardTitle) {
        this.awardTitle = awardTitle;
    }

    public String getAwardDetailPage() {
        return awardDetailPage;
    }

    public void setAwardDetailPage(String awardDetailPage) {
        this.awardDetailPage = awardDetailPage;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getAwardIcon() {
        return awardIcon;
    }

    public void setAwardIcon(String awardIcon) {
        this.awardIcon = awardIcon;
    }

    public String getFeedbackLocation() {
        return feedbackLocation;
    }

    public void setFeedbackLocation(String feedbackLocation) {
        this.feedbackLocation = feedbackLocation;
    }

    public double getMinA() {
        return minA;
    }

    public void setMinA(double minA) {
        this.minA = minA;
    }

    public float getAttenuatorZ() {
        return attenuatorZ;
    }

    public void setAttenuatorZ(float attenuatorZ) {
        this.attenuatorZ = attenuatorZ;
    }

    public int getMaxShakeCount() {
        return maxShakeCount;
    }

    public void setMaxShakeCount(int maxShakeCount) {
        this.maxShakeCount = maxShakeCount;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public boolean isShowClickButton() {
        return isShowClickButton;
    }

    /**
     * The field itself carries the is prefix, so the accessor pair is isShowClickButton and
     * setShowClickButton. The assignment needs no "this." because the parameter name differs from
     * the field name.
     */
    public void setShowClickButton(boolean showClickButton) {
        isShowClickButton = showClickButton;
    }

    public int getInterTouchTime() {
        return interTouchTime;
    }

    public void setInterTouchTime(int interTouchTime) {
        this.interTouchTime = interTouchTime;
    }

    public int getGteTimes() {
        return gteTimes;
    }

    public void setGteTimes(int gteTimes) {
        this.gteTimes = gteTimes;
    }


    public int getInterTouchEndTime() {
        return interTouchEndTime;
    }

    public void setInterTouchEndTime(int interTouchEndTime) {
        this.interTouchEndTime = interTouchEndTime;
    }

    public int getLteMs() {
        return lteMs;
    }

    public void setLteMs(int lteMs) {
        this.lteMs = lteMs;
    }

    public String getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public String getButtonIcon() {
        return buttonIcon;
    }

    public void setButtonIcon(String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }


    public String getProgressWithColor() {
        return progressWithColor;
    }

    public void setProgressWithColor(String progressWithColor) {
        this.progressWithColor = progressWithColor;
    }


    public String getMaskViewColor() {
        return maskViewColor;
    }

    public void setMaskViewColor(String maskViewColor) {
        this.maskViewColor = maskViewColor;
    }

    public float getLottieXScale() {
        return lottieXScale;
    }

    public void setLottieXScale(float lottieXScale) {
        this.lottieXScale = lottieXScale;
    }

    public float getLottieYScale() {
        return lottieYScale;
    }

    public void setLottieYScale(float lottieYScale) {
        this.lottieYScale = lottieYScale;
    }

    public float getLottieWScale() {
        return lottieWScale;
    }

    public void setLottieWScale(float lottieWScale) {
        this.lottieWScale = lottieWScale;
    }

    public float getLottieAspectRatio() {
        return lottieAspectRatio;
    }

    public void setLottieAspectRatio(float lottieAspectRatio) {
        this.lottieAspectRatio = lottieAspectRatio;
    }

    public String getLottieId() {
        return lottieId;
    }

    public void setLottieId(String lottieId) {
        this.lottieId = lottieId;
    }

    public String getBtnLottieId() {
        return btnLottieId;
    }

    public void setBtnLottieId(String btnLottieId) {
        this.btnLottieId = btnLottieId;
    }

    public int getNeedShowMaskView() {
        return needShowMaskView;
    }

    public void setNeedShowMaskView(int needShowMaskView) {
        this.needShowMaskView = needShowMaskView;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public float getHotXScale() {
        return hotXScale;
    }

    public void setHotXScale(float hotXScale) {
        this.hotXScale = hotXScale;
    }

    public float getHotYScale() {
        return hotYScale;
    }

    public void setHotYScale(float hotYScale) {
        this.hotYScale = hotYScale;
    }

    public float getHotWScale() {
        return hotWScale;
    }

    public void setHotWScale(float hotWScale) {
        this.hotWScale = hotWScale;
    }

    public float getHotHScale() {
        return hotHScale;
    }

    public void setHotHScale(float hotHScale) {
        this.hotHScale = hotHScale;
    }

    public float getSubHotXScale() {
        return subHotXScale;
    }

    public void setSubHotXScale(float subHotXScale) {
        this.subHotXScale = subHotXScale;
    }

    public float getSubHotYScale() {
        return subHotYScale;
    }

    public void setSubHotYScale(float subHotYScale) {
        this.subHotYScale = subHotYScale;
    }

    public float getSubHotWScale() {
        return subHotWScale;
    }

    public void setSubHotWScale(float subHotWScale) {
        this.subHotWScale = subHotWScale;
    }

    public float getSubHotHScale() {
        return subHotHScale;
    }

    public void setSubHotHScale(float subHotHScale) {
        this.subHotHScale = subHotHScale;
    }

    public String getNeedSubHotArea() {
        return needSubHotArea;
    }

    public void setNeedSubHotArea(String needSubHotArea) {
        this.needSubHotArea = needSubHotArea;
    }

    public double getMaxWidthScale() {
        return maxWidthScale;
    }

    public void setMaxWidthScale(double maxWidthScale) {
        this.maxWidthScale = maxWidthScale;
    }

    public double getMaxHeightScale() {
        return maxHeightScale;
    }

    public void setMaxHeightScale(double maxHeightScale) {
        this.maxHeightScale = maxHeightScale;
    }

    /**
     * The method name keeps the lower-case x of the field xScale, so a search for getXScale will
     * not find it. The same holds for getyScale and both setters.
     */
    public double getxScale() {
        return xScale;
    }

    public void setxScale(double xScale) {
        this.xScale = xScale;
    }

    public double getyScale() {
        return yScale;
    }

    public void setyScale(double yScale) {
        this.yScale = yScale;
    }

    public String getPictureRatio() {
        return pictureRatio;
    }

    public void setPictureRatio(String pictureRatio) {
        this.pictureRatio = pictureRatio;
    }

    public int getNeedOverlay() {
        return needOverlay;
    }

    public void setNeedOverlay(int needOverlay) {
        this.needOverlay = needOverlay;
    }

    public String getOverlayDuration() {
        return overlayDuration;
    }

    public void setOverlayDuration(String overlayDuration) {
        this.overlayDuration = overlayDuration;
    }

    public String getOverlayH5Url() {
        return overlayH5Url;
    }

    public void setOverlayH5Url(String overlayH5Url) {
        this.overlayH5Url = overlayH5Url;
    }

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.deeplinkNewFlag = deeplinkNewFlag;
    }

    public String getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(String navigationBar) {
        this.navigationBar = navigationBar;
    }

    /**
     * Builds a single line by string concatenation, and only a subset of fields is included. tvid,
     * qipuid, category, title, creativeTitle, backColor, every D color variant, the four double
     * scales and addition are among those left out. A new field has to be appended here to show up
     * in this output.
     */
    @Override
    public String toString() {
        // Concatenation turns null fields into the word null and prints floats in Java's default
        // format. For example, an unset hotXScale appears as "hotXScale:0.0" and an unset url as
        // "url:null".
        return "appName= " + appName + " ,packageName= " + packageName + " ,buttonTitle= " + buttonTitle + " ," +
                "appIcon= " + appIcon + " ,needAdBadg= " + needAdBadge + " ,detailPage= " + detailPage + " ," +
                "autoOpenLandingPage= " + autoOpenLandingPage + " ,deepLink= " + deepLink + " ,showStatus=" + showStatus +
                ", backgroud=" + backgroud + ", awardTitle=" + awardTitle + ", awardDetailPage=" + awardDetailPage+
                ",maxHeight:"+maxHeight+",isShowClickButton:"+isShowClickButton+",btnColorChangeTime:"+btnColorChangeTime+
                ",buttonTitle:"+buttonTitle+",dlButtonTitle:"+dlButtonTitle+",pictureRatio:"+pictureRatio+
                ",hotXScale:"+hotXScale+",hotYScale:"+hotYScale+",hotWScale:"+hotWScale+",hotHScale:"+hotHScale+",subHotXScale:"+subHotXScale+
                ",subHotYScale:"+subHotYScale+",subHotWScale:"+subHotWScale+",subHotHScale:"+subHotHScale+",needSubHotArea:"+needSubHotArea+
                ",appNameFontSize:"+appNameFontSize+",appNameTextColor:"+appNameTextColor+",titleFontSize:"+titleFontSize+
                ",titleTextColor:"+titleTextColor+",buttonTitleFontSize:"+buttonTitleFontSize+",buttonTitleTextColor:"+buttonTitleTextColor+
                ",buttonBackColor:"+buttonBackColor+",borderWidth:"+borderWidth+",borderColor:"+borderColor+",url:"+url+",label:"+label+
                ",buttonIcon:"+buttonIcon+",dspName:"+dspName+",maskViewColor:"+maskViewColor+",lottieXScale:"+lottieXScale+
                ",lottieYScale:"+lottieYScale+",lottieWScale:"+lottieWScale+",lottieAspectRatio:"+lottieAspectRatio+",lottieId:"+lottieId+
                ",needShowMaskView:"+needShowMaskView+",duration:"+duration+",deeplinkNewFlag:" + deeplinkNewFlag+",rewardMsg:"+rewardMsg;
    }
}
