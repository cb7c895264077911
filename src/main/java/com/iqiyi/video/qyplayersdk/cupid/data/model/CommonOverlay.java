package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * Creative of a common overlay ad (shown over the playing video), as CommonOverlayParser reads it:
 * the creative and its layout scales, the texts, the app or page it leads to, the interaction
 * (act) settings and the audio of an audio overlay. showStatus "half" asks for a half-screen
 * landing page.
 */
public class CommonOverlay {

    private String creativeUrl;
    private double xScale;
    private double yScale;
    private double maxWidthScale;
    private double maxHeightScale;
    private boolean needAdBadge;
    private String appName;
    private String packageName;
    private String appIcon;
    private String showStatus;
    private String deeplink;
    private String deeplinkNewFlag;
    private int renderType;
    private int lpShowArea;
    private String lpShowType;
    private String detailPage;
    private String awardDetailPage;
    private String title;
    private String subTitle;
    private String buttonTitle;
    private String closeBtnSize;
    private String liveIcon;
    private String liveIconAnimation;
    private String actUrl;
    private String actLandScapeUrl;
    private int actDuration;
    private int actAngle;
    private int actDirection;
    private int actPointsPortrait;
    private int actPointsLandScape;
    private String tipLottieId;
    private String btnLottieId;
    private String audioUrl;
    private String audioDuration;
    private String audioBgmVol;
    private int width;
    private int height;
    private boolean closeable;
    private boolean innerH5;
    private String playSource;
    private double lpLucency;
    private double lucency;
    private double transparency;
    private double halfScreenScale;
    private double multiScreenScale;
    private double verMaxWidthScale;
    private double verMaxHeightScale;
    /** Set once the overlay has ended (closed or timed out), so it ends only once. */
    private boolean finish;

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    public double getxScale() {
        return xScale;
    }

    public void setXScale(double xScale) {
        this.xScale = xScale;
    }

    public double getyScale() {
        return yScale;
    }

    public void setYScale(double yScale) {
        this.yScale = yScale;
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

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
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

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.deeplinkNewFlag = deeplinkNewFlag;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getLpShowArea() {
        return lpShowArea;
    }

    public void setLpShowArea(int lpShowArea) {
        this.lpShowArea = lpShowArea;
    }

    public String getLpShowType() {
        return lpShowType;
    }

    public void setLpShowType(String lpShowType) {
        this.lpShowType = lpShowType;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public String getAwardDetailPage() {
        return awardDetailPage;
    }

    public void setAwardDetailPage(String awardDetailPage) {
        this.awardDetailPage = awardDetailPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getCloseBtnSize() {
        return closeBtnSize;
    }

    public void setCloseBtnSize(String closeBtnSize) {
        this.closeBtnSize = closeBtnSize;
    }

    public String getLiveIcon() {
        return liveIcon;
    }

    public void setLiveIcon(String liveIcon) {
        this.liveIcon = liveIcon;
    }

    public String getLiveIconAnimation() {
        return liveIconAnimation;
    }

    public void setLiveIconAnimation(String liveIconAnimation) {
        this.liveIconAnimation = liveIconAnimation;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getActLandScapeUrl() {
        return actLandScapeUrl;
    }

    public void setActLandScapeUrl(String actLandScapeUrl) {
        this.actLandScapeUrl = actLandScapeUrl;
    }

    public int getActDuration() {
        return actDuration;
    }

    public void setActDuration(int actDuration) {
        this.actDuration = actDuration;
    }

    public int getActAngle() {
        return actAngle;
    }

    public void setActAngle(int actAngle) {
        this.actAngle = actAngle;
    }

    public int getActDirection() {
        return actDirection;
    }

    public void setActDirection(int actDirection) {
        this.actDirection = actDirection;
    }

    public int getActPointsPortrait() {
        return actPointsPortrait;
    }

    public void setActPointsPortrait(int actPointsPortrait) {
        this.actPointsPortrait = actPointsPortrait;
    }

    public int getActPointsLandScape() {
        return actPointsLandScape;
    }

    public void setActPointsLandScape(int actPointsLandScape) {
        this.actPointsLandScape = actPointsLandScape;
    }

    public String getTipLottieId() {
        return tipLottieId;
    }

    public void setTipLottieId(String tipLottieId) {
        this.tipLottieId = tipLottieId;
    }

    public String getBtnLottieId() {
        return btnLottieId;
    }

    public void setBtnLottieId(String btnLottieId) {
        this.btnLottieId = btnLottieId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getAudioBgmVol() {
        return audioBgmVol;
    }

    public void setAudioBgmVol(String audioBgmVol) {
        this.audioBgmVol = audioBgmVol;
    }

    public boolean isShowHalf() {
        return "half".equals(showStatus);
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

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isInnerH5() {
        return innerH5;
    }

    public void setInnerH5(boolean innerH5) {
        this.innerH5 = innerH5;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public double getLpLucency() {
        return lpLucency;
    }

    public void setLpLucency(double lpLucency) {
        this.lpLucency = lpLucency;
    }

    public double getLucency() {
        return lucency;
    }

    public void setLucency(double lucency) {
        this.lucency = lucency;
    }

    public double getTransparency() {
        return transparency;
    }

    public void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    public double getHalfScreenScale() {
        return halfScreenScale;
    }

    public void setHalfScreenScale(double halfScreenScale) {
        this.halfScreenScale = halfScreenScale;
    }

    public double getMultiScreenScale() {
        return multiScreenScale;
    }

    public void setMultiScreenScale(double multiScreenScale) {
        this.multiScreenScale = multiScreenScale;
    }

    public double getVerMaxWidthScale() {
        return verMaxWidthScale;
    }

    public void setVerMaxWidthScale(double verMaxWidthScale) {
        this.verMaxWidthScale = verMaxWidthScale;
    }

    public double getVerMaxHeightScale() {
        return verMaxHeightScale;
    }

    public void setVerMaxHeightScale(double verMaxHeightScale) {
        this.verMaxHeightScale = verMaxHeightScale;
    }
}
