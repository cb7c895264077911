/*
 * Mutable holder for a large set of string, numeric and flag settings, with the values kept in
 * private fields behind paired getters and setters and no constructor besides the implicit default
 * one. Callers fill an instance through the setters in any order and read it back through the
 * getters. No field is tied to another, so setting one scale, size or URL never changes a
 * different field. Only setActDuration rewrites its input, and only deeplink, playSource and
 * needAdBadge start from non-default values. toString joins a fixed subset of fields into one
 * comma-separated line and adds extra fields only for two renderType values.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * No field is final and there is no validation apart from the duration fallback, so an instance
 * can be changed again after it has been read. Fields without an initializer start at the Java
 * defaults: 0, 0.0, false or null.
 */
public class CommonPauseAD
{
    /**
     * The three codes are 1, 2 and 4. toString compares renderType against the literals 1 and 4,
     * which equal TYPE_VIDEO and TYPE_HTML, so editing these constants would not change toString's
     * branches.
     */
    public final static int TYPE_HTML = 4;
    /**
     * No toString branch matches 2, so an instance with renderType 2 prints only the common
     * fields.
     */
    public final static int TYPE_IMAGE = 2;
    /**
     * A renderType equal to this value makes toString append showMuteButton and playCount after
     * the common fields.
     */
    public final static int TYPE_VIDEO = 1;
    /**
     * Stays 0 on a fresh instance because the 3000 fallback lives in the setter and not in this
     * declaration. toString does not print this field.
     */
    private int actDuration;
    private int actHeight;
    /**
     * Integer sizes such as actWidth and actHeight sit beside double *Scale counterparts. The two
     * are stored independently and neither is derived from the other.
     */
    private double actHeightScale;
    private String actTvId;
    private int actType;
    private String actUrl;
    private int actWidth;
    private double actWidthScale;
    private String appIcon;
    /**
     * This field, bannerSwitch, muteTitleSwitch and isShowClickButton are ints rather than
     * booleans. Any int is accepted and stored unchanged, and each starts at 0.
     */
    private int appIconClickToDetail;
    private String appName;
    private String audioUrl;
    private String awardDetailPage;
    private String awardIcon;
    private String awardTitle;
    private String backgroundImg;
    private String backgroundImg_v2;
    private int bannerSwitch;
    private String buttonTitle;
    private double buttonYScale;
    private double closeBtnExtendPX;
    /**
     * Starts as the empty string, so getDeeplink returns a non-null value on a fresh instance. The
     * setter stores its argument as given, so null can still be put back.
     */
    private String deeplink = "";
    /**
     * Kept as a String, like overlayClosable, showStatus, subMaterialClickToDismiss and
     * subMaterialClkToDetail, so callers compare text rather than booleans. These start as null
     * and print as null in toString until set.
     */
    private String deeplinkNewFlag;
    private String detailPage;
    private String dlButtonTitle;
    /**
     * The four margin values (fs and nfs, full and half) are stored and returned as given, but
     * toString leaves them out.
     */
    private double fsHalfMarginX;
    private double fsMarginX;
    /**
     * The half* scale groups mirror the non-half groups field for field (material, subMaterial,
     * hot). Each component has its own setter, so a caller updating one rectangle must set X, Y, W
     * and H separately.
     */
    private double halfMaterialHScale;
    private double halfMaterialWScale;
    private double halfMaterialXScale;
    private double halfMaterialYScale;
    private double halfSubMaterialHScale;
    private double halfSubMaterialWScale;
    private double halfSubMaterialXScale;
    private double halfSubMaterialYScale;
    private int height;
    private double heightScale;
    private int interTouchTime;
    /**
     * Read through isInnerH5() and written through setInnerH5(). toString prints it only when
     * renderType is 4.
     */
    private boolean isInnerH5;
    private int isShowClickButton;
    private String liveIcon;
    private String liveIconAnimation;
    private int lpShowArea;
    /**
     * Fields with an m prefix are exposed without it, for example mActAngle through getActAngle
     * and setActAngle. toString labels them by the prefixed field name, such as mActAngle:.
     */
    private int mActAngle;
    private int mActPointsLandScape;
    private int mActPointsPortrait;
    /**
     * The only float field; every other fractional value is a double. An unset value reads back
     * and prints as 0.0.
     */
    private float mBgAlpha;
    private String mBtnLottieId;
    private String mCloseButtonTitle;
    private String mCreativeTitle;
    private double mHalfHotHScale;
    private double mHalfHotWScale;
    private double mHalfHotXScale;
    private double mHalfHotYScale;
    private double mHotHScale;
    private double mHotWScale;
    private double mHotXScale;
    private double mHotYScale;
    /**
     * Printed by toString, whereas the similarly named interTouchTime is not.
     */
    private int mInterTouchEndTime;
    private String mInteractionType;
    private String mTipLottieId;
    private double mVerHScale;
    private double mVerWScale;
    private String mWrigglePost;
    private double materialHScale;
    private double materialWScale;
    private double materialXScale;
    private double materialYScale;
    private String muteTitle;
    private int muteTitleSwitch;
    /**
     * The one boolean that defaults to true. A fresh instance therefore reports isNeedAdBadge() as
     * true and prints needAdBadge:true until setNeedAdBadge(false) is called.
     */
    private boolean needAdBadge = true;
    private double nfsHalfMarginX;
    private double nfsMarginX;
    private int olDelay;
    private double olOriScale;
    private int olScaleDuration;
    private int overlayActDuration;
    private String overlayClosable;
    private int overlayDuration;
    private int overlayHeight;
    private double overlayMaxHeightScale;
    private double overlayMaxWidthScale;
    /**
     * Independent of renderType. toString prints it but never branches on it.
     */
    private int overlayRenderType;
    private String overlayUrl;
    private int overlayWidth;
    private double overlayXScale;
    private double overlayYScale;
    private String packageName;
    /**
     * Printed by toString only in the renderType 1 branch.
     */
    private int playCount;
    /**
     * Starts empty rather than null, like deeplink. toString does not include it.
     */
    private String playSource = "";
    /**
     * Chooses which extra fields toString appends: 1 adds showMuteButton and playCount, 4 adds
     * isInnerH5, and any other value adds nothing. Nothing ties it to the TYPE_ constants, so any
     * int can be stored.
     */
    private int renderType;
    /**
     * False by default and printed only for renderType 1.
     */
    private boolean showMuteButton;
    private String showStatus;
    private String subMaterialClickToDismiss;
    private String subMaterialClkToDetail;
    private double subMaterialHScale;
    private int subMaterialHeight;
    private String subMaterialImgUrl;
    private String subMaterialLottieId;
    /**
     * Stored as a plain int and not compared against the TYPE_ constants anywhere in this class.
     */
    private int subMaterialType;
    private double subMaterialWScale;
    private int subMaterialWidth;
    private double subMaterialXScale;
    private double subMaterialYScale;
    private String subTitle;
    private String title;
    private String url;
    private int width;
    private double widthScale;

    public int getActAngle() {
        return mActAngle;
    }

    /**
     * Returns 0 on a fresh instance. After the setter has run it returns the stored value after
     * the fallback, for example 3000 after setActDuration(-1).
     */
    public int getActDuration() {
        return actDuration;
    }

    public int getActHeight() {
        return actHeight;
    }

    public double getActHeightScale() {
        return actHeightScale;
    }

    public int getActPointsLandScape() {
        return mActPointsLandScape;
    }

    public int getActPointsPortrait() {
        return mActPointsPortrait;
    }

    public String getActTvId() {
        return actTvId;
    }

    /**
     * Returns the raw int. actType is neither compared with the TYPE_ constants nor printed by
     * toString.
     */
    public int getActType() {
        return actType;
    }

    public String getActUrl() {
        return actUrl;
    }

    public int getActWidth() {
        return actWidth;
    }

    public double getActWidthScale() {
        return actWidthScale;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getAppIconClickToDetail() {
        return appIconClickToDetail;
    }

    public String getAppName() {
        return appName;
    }

    public String getAudioUrl() {
        return audioUrl;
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

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getBackgroundImg_v2() {
        return backgroundImg_v2;
    }

    public int getBannerSwitch() {
        return bannerSwitch;
    }

    /**
     * Returns the float as stored, with no range applied.
     */
    public float getBgAlpha() {
        return mBgAlpha;
    }

    public String getBtnLottieId() {
        return mBtnLottieId;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public double getButtonYScale() {
        return buttonYScale;
    }

    public double getCloseBtnExtendPX() {
        return closeBtnExtendPX;
    }

    public String getCloseButtonTitle() {
        return mCloseButtonTitle;
    }

    public String getCreativeTitle() {
        return mCreativeTitle;
    }

    /**
     * Returns the empty string on a fresh instance. It returns null only if null was passed to
     * setDeeplink.
     */
    public String getDeeplink() {
        return deeplink;
    }

    public String getDeeplinkNewFlag() {
        return deeplinkNewFlag;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public String getDlButtonTitle() {
        return dlButtonTitle;
    }

    public double getFsHalfMarginX() {
        return fsHalfMarginX;
    }

    public double getFsMarginX() {
        return fsMarginX;
    }

    public double getHalfHotHScale() {
        return mHalfHotHScale;
    }

    public double getHalfHotWScale() {
        return mHalfHotWScale;
    }

    public double getHalfHotXScale() {
        return mHalfHotXScale;
    }

    public double getHalfHotYScale() {
        return mHalfHotYScale;
    }

    public double getHalfMaterialHScale() {
        return halfMaterialHScale;
    }

    public double getHalfMaterialWScale() {
        return halfMaterialWScale;
    }

    public double getHalfMaterialXScale() {
        return halfMaterialXScale;
    }

    public double getHalfMaterialYScale() {
        return halfMaterialYScale;
    }

    public double getHalfSubMaterialHScale() {
        return halfSubMaterialHScale;
    }

    public double getHalfSubMaterialWScale() {
        return halfSubMaterialWScale;
    }

    public double getHalfSubMaterialXScale() {
        return halfSubMaterialXScale;
    }

    public double getHalfSubMaterialYScale() {
        return halfSubMaterialYScale;
    }

    public int getHeight() {
        return height;
    }

    public double getHeightScale() {
        return heightScale;
    }

    public double getHotHScale() {
        return mHotHScale;
    }

    public double getHotWScale() {
        return mHotWScale;
    }

    public double getHotXScale() {
        return mHotXScale;
    }

    public double getHotYScale() {
        return mHotYScale;
    }

    public int getInterTouchEndTime() {
        return mInterTouchEndTime;
    }

    public int getInterTouchTime() {
        return interTouchTime;
    }

    public String getInteractionType() {
        return mInteractionType;
    }

    /**
     * Returns the stored int, not a boolean, so callers decide which values count as showing the
     * button.
     */
    public int getIsShowClickButton() {
        return isShowClickButton;
    }

    public String getLiveIcon() {
        return liveIcon;
    }

    public String getLiveIconAnimation() {
        return liveIconAnimation;
    }

    public int getLpShowArea() {
        return lpShowArea;
    }

    public double getMaterialHScale() {
        return materialHScale;
    }

    public double getMaterialWScale() {
        return materialWScale;
    }

    public double getMaterialXScale() {
        return materialXScale;
    }

    public double getMaterialYScale() {
        return materialYScale;
    }

    public String getMuteTitle() {
        return muteTitle;
    }

    public int getMuteTitleSwitch() {
        return muteTitleSwitch;
    }

    public double getNfsHalfMarginX() {
        return nfsHalfMarginX;
    }

    public double getNfsMarginX() {
        return nfsMarginX;
    }

    public int getOlDelay() {
        return olDelay;
    }

    public double getOlOriScale() {
        return olOriScale;
    }

    public int getOlScaleDuration() {
        return olScaleDuration;
    }

    public int getOverlayActDuration() {
        return overlayActDuration;
    }

    public String getOverlayClosable() {
        return overlayClosable;
    }

    public int getOverlayDuration() {
        return overlayDuration;
    }

    public int getOverlayHeight() {
        return overlayHeight;
    }

    public double getOverlayMaxHeightScale() {
        return overlayMaxHeightScale;
    }

    public double getOverlayMaxWidthScale() {
        return overlayMaxWidthScale;
    }

    public int getOverlayRenderType() {
        return overlayRenderType;
    }

    public String getOverlayUrl() {
        return overlayUrl;
    }

    public int getOverlayWidth() {
        return overlayWidth;
    }

    public double getOverlayXScale() {
        return overlayXScale;
    }

    public double getOverlayYScale() {
        return overlayYScale;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * Empty on a fresh instance and null only after setPlaySource(null).
     */
    public String getPlaySource() {
        return playSource;
    }

    /**
     * Any int may come back here, including values other than the three TYPE_ constants.
     */
    public int getRenderType() {
        return renderType;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getSubMaterialClickToDismiss() {
        return subMaterialClickToDismiss;
    }

    public String getSubMaterialClkToDetail() {
        return subMaterialClkToDetail;
    }

    public double getSubMaterialHScale() {
        return subMaterialHScale;
    }

    public int getSubMaterialHeight() {
        return subMaterialHeight;
    }

    public String getSubMaterialImgUrl() {
        return subMaterialImgUrl;
    }

    public String getSubMaterialLottieId() {
        return subMaterialLottieId;
    }

    public int getSubMaterialType() {
        return subMaterialType;
    }

    public double getSubMaterialWScale() {
        return subMaterialWScale;
    }

    public int getSubMaterialWidth() {
        return subMaterialWidth;
    }

    public double getSubMaterialXScale() {
        return subMaterialXScale;
    }

    public double getSubMaterialYScale() {
        return subMaterialYScale;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTipLottieId() {
        return mTipLottieId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public double getVerHScale() {
        return mVerHScale;
    }

    public double getVerWScale() {
        return mVerWScale;
    }

    public int getWidth() {
        return width;
    }

    public double getWidthScale() {
        return widthScale;
    }

    public String getWrigglePost() {
        return mWrigglePost;
    }

    /**
     * The method shares its name with the field, which Java allows. It returns the field's value.
     */
    public boolean isInnerH5() {
        return isInnerH5;
    }

    /**
     * True unless setNeedAdBadge(false) was called, because of the field initializer.
     */
    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public boolean isShowMuteButton() {
        return showMuteButton;
    }

    public void setActAngle(int mActAngle) {
        this.mActAngle = mActAngle;
    }

    /**
     * Normalizes before storing: setActDuration(0) and setActDuration(-200) both leave 3000, while
     * setActDuration(1500) stores 1500. Once this setter has run, the getter never returns a
     * non-positive value.
     */
    public void setActDuration(int actDuration) {
        // Non-positive durations fall back to 3000
        if (actDuration <= 0)
        {
            // Returning right away keeps the final assignment from overwriting 3000 with the
            // non-positive input.
            this.actDuration = 3000;
            return;
        }
        // Reached only for positive input, which is stored unchanged up to Integer.MAX_VALUE.
        this.actDuration = actDuration;
    }

    public void setActHeight(int actHeight) {
        this.actHeight = actHeight;
    }

    public void setActHeightScale(double actHeightScale) {
        this.actHeightScale = actHeightScale;
    }

    public void setActPointsLandScape(int mActPointsLandScape) {
        this.mActPointsLandScape = mActPointsLandScape;
    }

    public void setActPointsPortrait(int mActPointsPortrait) {
        this.mActPointsPortrait = mActPointsPortrait;
    }

    public void setActTvId(String actTvId) {
        this.actTvId = actTvId;
    }

    /**
     * Any int is stored; no mapping to the TYPE_ constants happens here.
     */
    public void setActType(int actType) {
        this.actType = actType;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public void setActWidth(int actWidth) {
        this.actWidth = actWidth;
    }

    public void setActWidthScale(double actWidthScale) {
        this.actWidthScale = actWidthScale;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppIconClickToDetail(int appIconClickToDetail) {
        this.appIconClickToDetail = appIconClickToDetail;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAwardDetailPage(String awardDetailPage) {
        this.awardDetailPage = awardDetailPage;
    }

    public void setAwardIcon(String awardIcon) {
        this.awardIcon = awardIcon;
    }

    public void setAwardTitle(String awardTitle) {
        this.awardTitle = awardTitle;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setBackgroundImg_v2(String backgroundImg_v2) {
        this.backgroundImg_v2 = backgroundImg_v2;
    }

    public void setBannerSwitch(int bannerSwitch) {
        this.bannerSwitch = bannerSwitch;
    }

    /**
     * No clamping, unlike setActDuration, so any float is stored as given.
     */
    public void setBgAlpha(float mBgAlpha) {
        this.mBgAlpha = mBgAlpha;
    }

    public void setBtnLottieId(String mBtnLottieId) {
        this.mBtnLottieId = mBtnLottieId;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setButtonYScale(double buttonYScale) {
        this.buttonYScale = buttonYScale;
    }

    public void setCloseBtnExtendPX(double closeBtnExtendPX) {
        this.closeBtnExtendPX = closeBtnExtendPX;
    }

    public void setCloseButtonTitle(String mCloseButtonTitle) {
        this.mCloseButtonTitle = mCloseButtonTitle;
    }

    public void setCreativeTitle(String mCreativeTitle) {
        this.mCreativeTitle = mCreativeTitle;
    }

    /**
     * Stores the argument as given. Passing null replaces the empty-string default, and
     * getDeeplink then returns null.
     */
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDeeplinkNewFlag(String deeplinkNewFlag) {
        this.deeplinkNewFlag = deeplinkNewFlag;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public void setDlButtonTitle(String dlButtonTitle) {
        this.dlButtonTitle = dlButtonTitle;
    }

    public void setFsHalfMarginX(double fsHalfMarginX) {
        this.fsHalfMarginX = fsHalfMarginX;
    }

    public void setFsMarginX(double fsMarginX) {
        this.fsMarginX = fsMarginX;
    }

    public void setHalfHotHScale(double mHalfHotHScale) {
        this.mHalfHotHScale = mHalfHotHScale;
    }

    public void setHalfHotWScale(double mHalfHotWScale) {
        this.mHalfHotWScale = mHalfHotWScale;
    }

    public void setHalfHotXScale(double mHalfHotXScale) {
        this.mHalfHotXScale = mHalfHotXScale;
    }

    public void setHalfHotYScale(double mHalfHotYScale) {
        this.mHalfHotYScale = mHalfHotYScale;
    }

    /**
     * Sets one component only. The half-material rectangle is fully updated only after all four
     * half-material setters have run.
     */
    public void setHalfMaterialHScale(double halfMaterialHScale) {
        this.halfMaterialHScale = halfMaterialHScale;
    }

    public void setHalfMaterialWScale(double halfMaterialWScale) {
        this.halfMaterialWScale = halfMaterialWScale;
    }

    public void setHalfMaterialXScale(double halfMaterialXScale) {
        this.halfMaterialXScale = halfMaterialXScale;
    }

    public void setHalfMaterialYScale(double halfMaterialYScale) {
        this.halfMaterialYScale = halfMaterialYScale;
    }

    public void setHalfSubMaterialHScale(double halfSubMaterialHScale) {
        this.halfSubMaterialHScale = halfSubMaterialHScale;
    }

    public void setHalfSubMaterialWScale(double halfSubMaterialWScale) {
        this.halfSubMaterialWScale = halfSubMaterialWScale;
    }

    public void setHalfSubMaterialXScale(double halfSubMaterialXScale) {
        this.halfSubMaterialXScale = halfSubMaterialXScale;
    }

    public void setHalfSubMaterialYScale(double halfSubMaterialYScale) {
        this.halfSubMaterialYScale = halfSubMaterialYScale;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHeightScale(double heightScale) {
        this.heightScale = heightScale;
    }

    /**
     * Updates only the height component of the hot group. X, Y and W keep their earlier values.
     */
    public void setHotHScale(double mHotHScale) {
        this.mHotHScale = mHotHScale;
    }

    public void setHotWScale(double mHotWScale) {
        this.mHotWScale = mHotWScale;
    }

    public void setHotXScale(double mHotXScale) {
        this.mHotXScale = mHotXScale;
    }

    public void setHotYScale(double mHotYScale) {
        this.mHotYScale = mHotYScale;
    }

    /**
     * Named without the is prefix, even though the field and the getter carry it.
     */
    public void setInnerH5(boolean isInnerH5) {
        this.isInnerH5 = isInnerH5;
    }

    public void setInterTouchEndTime(int mInterTouchEndTime) {
        this.mInterTouchEndTime = mInterTouchEndTime;
    }

    public void setInterTouchTime(int interTouchTime) {
        this.interTouchTime = interTouchTime;
    }

    public void setInteractionType(String mInteractionType) {
        this.mInteractionType = mInteractionType;
    }

    public void setIsShowClickButton(int isShowClickButton) {
        this.isShowClickButton = isShowClickButton;
    }

    public void setLiveIcon(String liveIcon) {
        this.liveIcon = liveIcon;
    }

    public void setLiveIconAnimation(String liveIconAnimation) {
        this.liveIconAnimation = liveIconAnimation;
    }

    public void setLpShowArea(int lpShowArea) {
        this.lpShowArea = lpShowArea;
    }

    public void setMaterialHScale(double materialHScale) {
        this.materialHScale = materialHScale;
    }

    public void setMaterialWScale(double materialWScale) {
        this.materialWScale = materialWScale;
    }

    public void setMaterialXScale(double materialXScale) {
        this.materialXScale = materialXScale;
    }

    public void setMaterialYScale(double materialYScale) {
        this.materialYScale = materialYScale;
    }

    public void setMuteTitle(String muteTitle) {
        this.muteTitle = muteTitle;
    }

    public void setMuteTitleSwitch(int muteTitleSwitch) {
        this.muteTitleSwitch = muteTitleSwitch;
    }

    /**
     * Passing false is the only way to turn off the true default.
     */
    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public void setNfsHalfMarginX(double nfsHalfMarginX) {
        this.nfsHalfMarginX = nfsHalfMarginX;
    }

    public void setNfsMarginX(double nfsMarginX) {
        this.nfsMarginX = nfsMarginX;
    }

    public void setOlDelay(int olDelay) {
        this.olDelay = olDelay;
    }

    public void setOlOriScale(double olOriScale) {
        this.olOriScale = olOriScale;
    }

    public void setOlScaleDuration(int olScaleDuration) {
        this.olScaleDuration = olScaleDuration;
    }

    public void setOverlayActDuration(int overlayActDuration) {
        this.overlayActDuration = overlayActDuration;
    }

    public void setOverlayClosable(String overlayClosable) {
        this.overlayClosable = overlayClosable;
    }

    public void setOverlayDuration(int overlayDuration) {
        this.overlayDuration = overlayDuration;
    }

    public void setOverlayHeight(int overlayHeight) {
        this.overlayHeight = overlayHeight;
    }

    public void setOverlayMaxHeightScale(double overlayMaxHeightScale) {
        this.overlayMaxHeightScale = overlayMaxHeightScale;
    }

    public void setOverlayMaxWidthScale(double overlayMaxWidthScale) {
        this.overlayMaxWidthScale = overlayMaxWidthScale;
    }

    public void setOverlayRenderType(int overlayRenderType) {
        this.overlayRenderType = overlayRenderType;
    }

    public void setOverlayUrl(String overlayUrl) {
        this.overlayUrl = overlayUrl;
    }

    public void setOverlayWidth(int overlayWidth) {
        this.overlayWidth = overlayWidth;
    }

    public void setOverlayXScale(double overlayXScale) {
        this.overlayXScale = overlayXScale;
    }

    public void setOverlayYScale(double overlayYScale) {
        this.overlayYScale = overlayYScale;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * Like setDeeplink, it accepts null and so can replace the empty-string default.
     */
    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    /**
     * Any int is accepted. Values other than 1 and 4 make toString print only the common fields.
     */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setShowMuteButton(boolean showMuteButton) {
        this.showMuteButton = showMuteButton;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setSubMaterialClickToDismiss(String subMaterialClickToDismiss) {
        this.subMaterialClickToDismiss = subMaterialClickToDismiss;
    }

    public void setSubMaterialClkToDetail(String subMaterialClkToDetail) {
        this.subMaterialClkToDetail = subMaterialClkToDetail;
    }

    public void setSubMaterialHScale(double subMaterialHScale) {
        this.subMaterialHScale = subMaterialHScale;
    }

    public void setSubMaterialHeight(int subMaterialHeight) {
        this.subMaterialHeight = subMaterialHeight;
    }

    public void setSubMaterialImgUrl(String subMaterialImgUrl) {
        this.subMaterialImgUrl = subMaterialImgUrl;
    }

    public void setSubMaterialLottieId(String subMaterialLottieId) {
        this.subMaterialLottieId = subMaterialLottieId;
    }

    public void setSubMaterialType(int subMaterialType) {
        this.subMaterialType = subMaterialType;
    }

    public void setSubMaterialWScale(double subMaterialWScale) {
        this.subMaterialWScale = subMaterialWScale;
    }

    public void setSubMaterialWidth(int subMaterialWidth) {
        this.subMaterialWidth = subMaterialWidth;
    }

    public void setSubMaterialXScale(double subMaterialXScale) {
        this.subMaterialXScale = subMaterialXScale;
    }

    public void setSubMaterialYScale(double subMaterialYScale) {
        this.subMaterialYScale = subMaterialYScale;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTipLottieId(String mTipLottieId) {
        this.mTipLottieId = mTipLottieId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerHScale(double mVerHScale) {
        this.mVerHScale = mVerHScale;
    }

    public void setVerWScale(double mVerWScale) {
        this.mVerWScale = mVerWScale;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    public void setWrigglePost(String mWrigglePost) {
        this.mWrigglePost = mWrigglePost;
    }

    /**
     * Builds a single key:value line in a fixed key order. It leaves out title, subTitle, appName,
     * appIcon, audioUrl, deeplink, playSource, the award, live-icon and margin fields, and the
     * act* values other than mActAngle and the act points.
     */
    @Override
    public String toString()
    {
        // StringBuilder.append writes the text null for a null String, so unset string fields
        // appear as url:null and the like instead of raising an exception.
        StringBuilder builder = new StringBuilder();
        // On a fresh instance the output begins
        // url:null,renderType:0,detailPage:null,packageName:null,needAdBadge:true,width:0,height:0,widthScale:0.0.
        // It ends with deeplinkNewFlag:null, because renderType 0 selects neither branch.
        builder.append("url:");
        builder.append(this.url);
        // Each key after the first carries its own leading comma, so the line never ends with a
        // trailing separator.
        builder.append(",renderType:");
        builder.append(this.renderType);
        builder.append(",detailPage:");
        builder.append(this.detailPage);
        builder.append(",packageName:");
        builder.append(this.packageName);
        builder.append(",needAdBadge:");
        builder.append(this.needAdBadge);
        builder.append(",width:");
        builder.append(this.width);
        builder.append(",height:");
        builder.append(this.height);
        builder.append(",widthScale:");
        builder.append(this.widthScale);
        builder.append(",heightScale:");
        builder.append(this.heightScale);
        builder.append(",bannerSwitch:");
        builder.append(this.bannerSwitch);
        // The overlay keys that follow print the overlay fields in declaration-independent order.
        // Adding a field means choosing its place in this sequence by hand.
        builder.append(",overlayUrl:");
        builder.append(this.overlayUrl);
        builder.append(",overlayRenderType:");
        builder.append(this.overlayRenderType);
        builder.append(",overlayDuration:");
        builder.append(this.overlayDuration);
        builder.append(",overlayActDuration:");
        builder.append(this.overlayActDuration);
        builder.append(",overlayXScale:");
        builder.append(this.overlayXScale);
        builder.append(",overlayYScale:");
        builder.append(this.overlayYScale);
        builder.append(",overlayMaxWidthScale:");
        builder.append(this.overlayMaxWidthScale);
        builder.append(",overlayMaxHeightScale:");
        builder.append(this.overlayMaxHeightScale);
        builder.append(",overlayWidth:");
        builder.append(this.overlayWidth);
        builder.append(",overlayHeight:");
        builder.append(this.overlayHeight);
        builder.append(",overlayClosable:");
        builder.append(this.overlayClosable);
        builder.append(",showStatus:");
        builder.append(this.showStatus);
        builder.append(",lpShowArea:");
        builder.append(this.lpShowArea);
        builder.append(",olOriScale:");
        builder.append(this.olOriScale);
        builder.append(",olScaleDuration:");
        builder.append(this.olScaleDuration);
        builder.append(",olDelay:");
        builder.append(this.olDelay);
        // Prefixed fields from here on print under their field names, such as mVerWScale, not
        // under their accessor names.
        builder.append(",mVerWScale:");
        builder.append(this.mVerWScale);
        builder.append(",mVerHScale:");
        builder.append(this.mVerHScale);
        // A float is formatted with Float rules, so setBgAlpha(0.5f) prints mBgAlpha:0.5.
        builder.append(",mBgAlpha:");
        builder.append(this.mBgAlpha);
        builder.append(",mInterTouchEndTime:");
        builder.append(this.mInterTouchEndTime);
        builder.append(",mInteractionType:");
        builder.append(this.mInteractionType);
        builder.append(",mCreativeTitle:");
        builder.append(this.mCreativeTitle);
        builder.append(",mWrigglePost:");
        builder.append(this.mWrigglePost);
        builder.append(",mTipLottieId:");
        builder.append(this.mTipLottieId);
        builder.append(",mBtnLottieId:");
        builder.append(this.mBtnLottieId);
        builder.append(",mActAngle:");
        builder.append(this.mActAngle);
        builder.append(",mActPointsPortrait:");
        builder.append(this.mActPointsPortrait);
        builder.append(",mActPointsLandScape:");
        builder.append(this.mActPointsLandScape);
        builder.append(",mCloseButtonTitle:");
        builder.append(this.mCloseButtonTitle);
        // The hot, half-hot, material, half-material, sub-material and half-sub-material groups
        // each print in X, Y, W, H order.
        builder.append(",mHotXScale:");
        builder.append(this.mHotXScale);
        builder.append(",mHotYScale:");
        builder.append(this.mHotYScale);
        builder.append(",mHotWScale:");
        builder.append(this.mHotWScale);
        builder.append(",mHotHScale:");
        builder.append(this.mHotHScale);
        builder.append(",mHalfHotXScale:");
        builder.append(this.mHalfHotXScale);
        builder.append(",mHalfHotYScale:");
        builder.append(this.mHalfHotYScale);
        builder.append(",mHalfHotWScale:");
        builder.append(this.mHalfHotWScale);
        builder.append(",mHalfHotHScale:");
        builder.append(this.mHalfHotHScale);
        builder.append(",subMaterialType:");
        builder.append(this.subMaterialType);
        builder.append(",subMaterialImgUrl:");
        builder.append(this.subMaterialImgUrl);
        builder.append(",subMaterialLottieId:");
        builder.append(this.subMaterialLottieId);
        builder.append(",backgroundImg:");
        builder.append(this.backgroundImg);
        builder.append(",backgroundImg_v2:");
        builder.append(this.backgroundImg_v2);
        builder.append(",materialXScale:");
        builder.append(this.materialXScale);
        builder.append(",materialYScale:");
        builder.append(this.materialYScale);
        builder.append(",materialWScale:");
        builder.append(this.materialWScale);
        builder.append(",materialHScale:");
        builder.append(this.materialHScale);
        builder.append(",halfMaterialXScale:");
        builder.append(this.halfMaterialXScale);
        builder.append(",halfMaterialYScale:");
        builder.append(this.halfMaterialYScale);
        builder.append(",halfMaterialWScale:");
        builder.append(this.halfMaterialWScale);
        builder.append(",halfMaterialHScale:");
        builder.append(this.halfMaterialHScale);
        builder.append(",dlButtonTitle:");
        builder.append(this.dlButtonTitle);
        builder.append(",subMaterialClkToDetail:");
        builder.append(this.subMaterialClkToDetail);
        builder.append(",subMaterialXScale:");
        builder.append(this.subMaterialXScale);
        builder.append(",subMaterialYScale:");
        builder.append(this.subMaterialYScale);
        builder.append(",subMaterialWScale:");
        builder.append(this.subMaterialWScale);
        builder.append(",subMaterialHScale:");
        builder.append(this.subMaterialHScale);
        builder.append(",halfSubMaterialXScale:");
        builder.append(this.halfSubMaterialXScale);
        builder.append(",halfSubMaterialYScale:");
        builder.append(this.halfSubMaterialYScale);
        builder.append(",halfSubMaterialWScale:");
        builder.append(this.halfSubMaterialWScale);
        builder.append(",halfSubMaterialHScale:");
        builder.append(this.halfSubMaterialHScale);
        // The integer sub-material size follows its double scales, so both forms can be checked
        // side by side in the output.
        builder.append(",subMaterialWidth:");
        builder.append(this.subMaterialWidth);
        builder.append(",subMaterialHeight:");
        builder.append(this.subMaterialHeight);
        builder.append(",isShowClickButton:");
        builder.append(this.isShowClickButton);
        builder.append(",appIconClickToDetail:");
        builder.append(this.appIconClickToDetail);
        builder.append(",buttonYScale:");
        builder.append(this.buttonYScale);
        builder.append(",subMaterialClickToDismiss:");
        builder.append(this.subMaterialClickToDismiss);
        builder.append(",closeBtnExtendPX:");
        builder.append(this.closeBtnExtendPX);
        // Last of the common keys; any branch output below is appended directly after it.
        builder.append(",deeplinkNewFlag:");
        builder.append(this.deeplinkNewFlag);
        // Compared by equality, so only the exact values 1 and 4 add fields. A renderType of 2 or
        // a combined value such as 5 adds nothing after deeplinkNewFlag.
        if (this.renderType == 1)
        {
            builder.append(",showMute");
            builder.append(this.showMuteButton);
            // With renderType 1 and playCount 3, the line ends with playCount:3.
            builder.append(",playCount:");
            builder.append(this.playCount);
        }
        else if (this.renderType == 4)
        {
            // isInnerH5 is printed only here, so it is absent from the output for any other
            // renderType.
            builder.append(",isInnerH5:");
            builder.append(this.isInnerH5);
        }
        // The builder is local, so each call returns a fresh String and toString keeps no state
        // between calls.
        return builder.toString();
    }
}
