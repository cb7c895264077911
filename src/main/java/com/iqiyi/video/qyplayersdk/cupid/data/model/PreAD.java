package com.iqiyi.video.qyplayersdk.cupid.data.model;

import java.util.List;

/**
 * Creative of a pre-roll ad, as {@code PreADParser} reads it from the ad response: texts and
 * images of the ad and its buttons, the app it advertises, the landing page and deeplink, VIP
 * skip texts, interaction settings (touch times, shake, gestures) and layout scales.
 */
public class PreAD {

    private List<BranchAd> branchAds;

    private String jUrl;
    private String appQipuId;
    private String packageName;
    private String tips;
    private String appleId;
    private String appName;
    private String appIcon;
    private String appDescription;
    private String vipTitle;
    private String adUrl;
    private String webOverlayUrl;
    private String vipShortTitle;
    private String vipLogo;
    private boolean needPushToMobile;
    private String pushTitle;
    private String pushImageUrl;
    private String pushTipPosition;
    private String buttonTitle;
    private int interactiveStyle;
    private String playSource;
    private boolean enableSound;
    private String originEnableSound;
    private String deeplink;
    private String detailPage;
    private String background;
    private boolean needAdBadge;
    private String promotionId;
    private String promotionChannelId;
    private String promotionSubtype;
    private int needSubscribeButton;
    private String detailImageStyle;
    private boolean autoOpenLandingPage;
    private double xScale;
    private double yScale;
    private double maxWidthScale;
    private double maxHeightScale;
    private int width;
    private int height;
    private String actionImageUrl;
    private int actionType;
    private String awardTitle;
    private String awardCardTitle;
    private String awardDetailPage;
    private String awardIcon;
    private String awardCardIcon;
    private String title;
    private String overlayImgUrl;
    private String webviewTitle;
    private String live;
    private String liveIcon;
    private String liveIconAnimation;
    private String backgroundButtonTitle;
    private int liveBanner;
    private int interTouchTime;
    private String actTvId;
    private String lpShowType;
    private String actUrl;
    private int actType;
    private int wrigglePost;
    private int actAngle;
    private int actPointsPortrait;
    private int actPointsLandScape;
    private int interTouchEndTime;
    private String creativeTitle;
    private int actDuration;
    private int titleStartTime;
    private int titleEndTime;
    private double minA;
    private int lteMs;
    private int gteTimes;
    private String tipLottieId;
    private String btnLottieId;
    private String filePath;
    private double bottomOffset;
    private float attenuatorZ;
    private int shakeMaxCount;
    // ad slot type of the creative (the roll views hide the embedded view for types 2, 4, 5 and 9)
    private int slotType;
    private double halfScreenScale;
    private String deeplinkNewFlag;
    private List<String> detailImageUrls;

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public String getVipShortTitle() {
        return vipShortTitle;
    }

    public int getInterTouchTime() {
        return interTouchTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public int getInteractiveStyle() {
        return interactiveStyle;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getTitle() {
        return title;
    }

    public String getLiveIconAnimation() {
        return liveIconAnimation;
    }

    public String getTips() {
        return tips;
    }

    public String getWebOverlayUrl() {
        return webOverlayUrl;
    }

    public String getPlaySource() {
        return playSource;
    }

    public int getLiveBanner() {
        return liveBanner;
    }

    public boolean isEnableSound() {
        return enableSound;
    }

    public void setjUrl(String jUrl) {
        this.jUrl = jUrl;
    }

    public void setAppQipuId(String appQipuId) {
        this.appQipuId = appQipuId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setWebOverlayUrl(String webOverlayUrl) {
        this.webOverlayUrl = webOverlayUrl;
    }

    public void setVipShortTitle(String vipShortTitle) {
        this.vipShortTitle = vipShortTitle;
    }

    public void setVipLogo(String vipLogo) {
        this.vipLogo = vipLogo;
    }

    public void setNeedPushToMobile(boolean needPushToMobile) {
        this.needPushToMobile = needPushToMobile;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setPushImageUrl(String pushImageUrl) {
        this.pushImageUrl = pushImageUrl;
    }

    public void setPushTipPosition(String pushTipPosition) {
        this.pushTipPosition = pushTipPosition;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setInteractiveStyle(int interactiveStyle) {
        this.interactiveStyle = interactiveStyle;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    public void setOriginEnableSound(String originEnableSound) {
        this.originEnableSound = originEnableSound;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionChannelId(String promotionChannelId) {
        this.promotionChannelId = promotionChannelId;
    }

    public void setPromotionSubtype(String promotionSubtype) {
        this.promotionSubtype = promotionSubtype;
    }

    public void setNeedSubscribeButton(int needSubscribeButton) {
        this.needSubscribeButton = needSubscribeButton;
    }

    public void setDetailImageStyle(String detailImageStyle) {
        this.detailImageStyle = detailImageStyle;
    }

    public void setAutoOpenLandingPage(boolean autoOpenLandingPage) {
        this.autoOpenLandingPage = autoOpenLandingPage;
    }

    public void setxScale(double xScale) {
        this.xScale = xScale;
    }

    public void setyScale(double yScale) {
        this.yScale = yScale;
    }

    public void setMaxWidthScale(double maxWidthScale) {
        this.maxWidthScale = maxWidthScale;
    }

    public void setMaxHeightScale(double maxHeightScale) {
        this.maxHeightScale = maxHeightScale;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setActionImageUrl(String actionImageUrl) {
        this.actionImageUrl = actionImageUrl;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAwardTitle(String awardTitle) {
        this.awardTitle = awardTitle;
    }

    public void setAwardCardTitle(String awardCardTitle) {
        this.awardCardTitle = awardCardTitle;
    }

    public void setAwardDetailPage(String awardDetailPage) {
        this.awardDetailPage = awardDetailPage;
    }

    public void setAwardIcon(String awardIcon) {
        this.awardIcon = awardIcon;
    }

    public void setAwardCardIcon(String awardCardIcon) {
        this.awardCardIcon = awardCardIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOverlayImgUrl(String overlayImgUrl) {
        this.overlayImgUrl = overlayImgUrl;
    }

    public void setWebviewTitle(String webviewTitle) {
        this.webviewTitle = webviewTitle;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setLiveIcon(String liveIcon) {
        this.liveIcon = liveIcon;
    }

    public void setLiveIconAnimation(String liveIconAnimation) {
        this.liveIconAnimation = liveIconAnimation;
    }

    public void setBackgroundButtonTitle(String backgroundButtonTitle) {
        this.backgroundButtonTitle = backgroundButtonTitle;
    }

    public void setLiveBanner(int liveBanner) {
        this.liveBanner = liveBanner;
    }

    public void setInterTouchTime(int interTouchTime) {
        this.interTouchTime = interTouchTime;
    }

    public void setActTvId(String actTvId) {
        this.actTvId = actTvId;
    }

    public void setLpShowType(String lpShowType) {
        this.lpShowType = lpShowType;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public void setWrigglePost(int wrigglePost) {
        this.wrigglePost = wrigglePost;
    }

    public void setActAngle(int actAngle) {
        this.actAngle = actAngle;
    }

    public void setActPointsPortrait(int actPointsPortrait) {
        this.actPointsPortrait = actPointsPortrait;
    }

    public void setActPointsLandScape(int actPointsLandScape) {
        this.actPointsLandScape = actPointsLandScape;
    }

    public void setInterTouchEndTime(int interTouchEndTime) {
        this.interTouchEndTime = interTouchEndTime;
    }

    public void setCreativeTitle(String creativeTitle) {
        this.creativeTitle = creativeTitle;
    }

    public void setActDuration(int actDuration) {
        this.actDuration = actDuration;
    }

    public void setTitleStartTime(int titleStartTime) {
        this.titleStartTime = titleStartTime;
    }

    public void setTitleEndTime(int titleEndTime) {
        this.titleEndTime = titleEndTime;
    }

    public void setMinA(double minA) {
        this.minA = minA;
    }

    public void setLteMs(int lteMs) {
        this.lteMs = lteMs;
    }

    public void setGteTimes(int gteTimes) {
        this.gteTimes = gteTimes;
    }

    public void setTipLottieId(String tipLottieId) {
        this.tipLottieId = tipLottieId;
    }

    public void setBtnLottieId(String btnLottieId) {
        this.btnLottieId = btnLottieId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setBottomOffset(double bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setAttenuatorZ(float attenuatorZ) {
        this.attenuatorZ = attenuatorZ;
    }

    public void setShakeMaxCount(int shakeMaxCount) {
        this.shakeMaxCount = shakeMaxCount;
    }

    public void setHalfScreenScale(double halfScreenScale) {
        this.halfScreenScale = halfScreenScale;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.deeplinkNewFlag = deeplinkNewFlag;
    }

    public void setDetailImageUrls(List<String> detailImageUrls) {
        this.detailImageUrls = detailImageUrls;
    }

    public int getActAngle() {
        return actAngle;
    }

    public int getActDuration() {
        return actDuration;
    }

    public int getActPointsLandScape() {
        return actPointsLandScape;
    }

    public int getActPointsPortrait() {
        return actPointsPortrait;
    }

    public String getActTvId() {
        return actTvId;
    }

    public int getActType() {
        return actType;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getActionImageUrl() {
        return actionImageUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public float getAttenuatorZ() {
        return attenuatorZ;
    }

    public String getAwardDetailPage() {
        return awardDetailPage;
    }

    public String getAwardIcon() {
        return awardIcon;
    }

    public String getAwardTitle() {
        return awardTitle;
    }

    public String getBackground() {
        return background;
    }

    public String getBackgroundButtonTitle() {
        return backgroundButtonTitle;
    }

    public double getBottomOffset() {
        return bottomOffset;
    }

    public String getBtnLottieId() {
        return btnLottieId;
    }

    public String getCreativeTitle() {
        return creativeTitle;
    }

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getGteTimes() {
        return gteTimes;
    }

    public int getHeight() {
        return height;
    }

    public int getInterTouchEndTime() {
        return interTouchEndTime;
    }

    public String getLiveIcon() {
        return liveIcon;
    }

    public int getLteMs() {
        return lteMs;
    }

    public double getMaxHeightScale() {
        return maxHeightScale;
    }

    public double getMaxWidthScale() {
        return maxWidthScale;
    }

    public double getMinA() {
        return minA;
    }

    public int getNeedSubscribeButton() {
        return needSubscribeButton;
    }

    public String getOverlayImgUrl() {
        return overlayImgUrl;
    }

    public String getPromotionChannelId() {
        return promotionChannelId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionSubtype() {
        return promotionSubtype;
    }

    public int getShakeMaxCount() {
        return shakeMaxCount;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public String getTipLottieId() {
        return tipLottieId;
    }

    public int getTitleEndTime() {
        return titleEndTime;
    }

    public int getTitleStartTime() {
        return titleStartTime;
    }

    public int getWidth() {
        return width;
    }

    public int getWrigglePost() {
        return wrigglePost;
    }

    public double getxScale() {
        return xScale;
    }

    public double getyScale() {
        return yScale;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public String originEnableSound() {
        return originEnableSound;
    }

    public String getWebviewTitle() {
        return webviewTitle;
    }

    public void setBranchAds(List<BranchAd> branchAds) {
        this.branchAds = branchAds;
    }
}
