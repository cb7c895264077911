/*
 * Holds the settings of one ad as plain fields, with a creative payload of generic type T: timing,
 * click target, delivery and template types, skip-roll totals, feedback categories, and display
 * switches. Callers fill it through setters and read it through getters; apart from the two noted
 * below, the setters only assign. setFeedbackCategoryDatas appends to a list the ad creates
 * itself, and setCacheCreative returns the instance. compareTo orders ads by start time alone.
 * equals compares a large set of fields, hashCode mixes a subset of that set, and toString prints
 * a summary whose extra parts depend on deliverType, templateType, clickThroughType, preLoadUrl
 * and h5UpdateFrequency.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable means every field written during serialization, including creativeObject of type T,
 * qr, clickAreaEvent and the feedback entries, must hold a serializable object at run time, or
 * writing the ad throws NotSerializableException. Comparable sorts by startTime only, so ads that
 * differ in every other field still compare as 0 when their start times match. A sorted set or map
 * keyed on this order would then keep only one of them.
 */
public class CupidAD<T> implements Comparable<CupidAD<T>>, Serializable {
    public final static int TYPE_LANDING_PAGE = 1;
    public final static int TYPE_DETAIL_IMAGE_PAGE = 2;
    private String adExtrasInfo;
    private String verControl;
    private int adCategory;

    private int slotId;
    /**
     * Compared exactly in equals and folded into hashCode by XORing its upper and lower 32 bits;
     * see hashCode for a worked value.
     */
    private long key;

    private int limitAutoOpen;
    private int autoOpenType;
    private int autoOpenFullScreenType;
    private int autoOpenIsInnerH5;
    private String autoOpenUrl;

    private String dspName;
    private int dspType;
    /**
     * Sole sort key of compareTo, and also part of equals and hashCode.
     */
    private int startTime;
    private int duration;
    private int adId;
    /**
     * Integer click type, kept apart from the deprecated adClickType below. toString tests it
     * against CupidClickThroughType value() results to decide whether to print the download and
     * deeplink details.
     */
    private int clickThroughType;
    private String clickThroughUrl;
    private int skippableTime;
    private boolean needHideOtherAds;
    private String tunnel;
    /**
     * toString prints the skip-roll totals only when this is 6, and prints the acceleratable flag
     * only when it is 4, 9, 11 or 12.
     */
    private int deliverType;
    private String appQipuId;
    private QR qr;
    /**
     * equals and hashCode delegate to this object's own equals and hashCode. Two ads with
     * different creative instances therefore match only if T implements those methods by value.
     */
    private T creativeObject;
    /**
     * @deprecated 请使用 {@link #getClickThroughType()}获取信息来决定点击
     */
    @Deprecated
    private CupidClickThroughType adClickType;
    private String adZoneId;
    private String clickReward;
    private String rewardAmount;
    /**
     * 只在数据结构统一时会用到该字段
     */
    private int type;
    /**
     * No method in this class reassigns this list, so the null branches that equals and hashCode
     * keep for it are not reached through this class's own API. Its contents come from
     * setFeedbackCategoryDatas, which appends.
     */
    private ArrayList<NegativeFeedbackCategoryData> feedbackCategoryDatas = new ArrayList();
    private int guideShowDuration = 0;
    private String negativeFeedbackConfigs;
    private int templateType;
    /**
     * Stored as an int and separate from the boolean hasSkipRoll below. Both take part in equals,
     * but only hasSkipRoll is printed by toString.
     */
    private int hasSkipRollCard = 0;
    private boolean hasSkipRoll;
    /**
     * Printed by toString for deliverType 6, yet unlike totalSkippableTime and totalNumberOfAds it
     * takes no part in equals or hashCode.
     */
    private int totalSlotDuration;
    private int totalSkippableTime;
    private int totalNumberOfAds;

    /**
     * Starts at 0. It takes part in equals and hashCode, and toString prints it only for
     * deliverType 6.
     */
    private int isShowCard = 0;
    //卡片ID
    private String cardId;

    private String lpSdkUrl;

    private String attachCreativeUrl;

    private int checkDownloadStatus;

    private int showInterval;

    private int showDuration;

    private boolean needDialog;

    private int orderItemType;

    private int orderChargeType;

    private int isAdnAd;
    /**
     * Exposed as getAdnType and setAdnType, without the m prefix.
     */
    private int mAdnType;


    /**
     * Held as a String rather than a flag. toString appends it as is, so an unset value prints as
     * the text null.
     */
    private String mIsClickToDetail;
    //是否开启视频加速功能,默认不开启
    private boolean acceleratable;

    private String preLoadUrl;
    /**
     * toString prints it only when it is above zero; it takes part in equals and hashCode at every
     * value.
     */
    private int h5UpdateFrequency;
    //直接走落地页或落地页半屏或singleTop
    private int detailPageType = 0;

    //原型信息流角标安全区的start color， 值为hex color，如#8b8a9b
    private String porBannerStartColor;

    private String porBannerEndColor;
    private int videoType;

    private String toast;
    private int isShowBannerVer;
    private int isShowBanner;
    private String dspIcon;
    private String h5FeedbackInfo;
    //创意元素类型
    private int carousel;
    //展示比例
    private double displayProportion;
    //机动控制开关
    private int attachCreative;
    private int cacheCreative;

    private String attachButtonTitle;
    //视频最大观看时长，单位：秒
    private int maxviewDuration;
    //视频最大观看比例，取值范围：[0, 1]
    private double maxviewProportion;
    //机动化创意播放时间
    private int attachCreativeDelay;
    private boolean isTargetAd;

    private String liveRoomQipuId;

    private String liveProgramQipuId;

    private String liveAnchorId;

    private String dataTime;

    /**
     * Created with the ad and reachable only through its getter. Callers therefore change the
     * returned instance in place rather than replace it. It plays no part in equals, hashCode or
     * toString.
     */
    private ClickAreaEvent clickAreaEvent = new ClickAreaEvent();

    /**
     * At the default 0 all four actionType checks below return false. The values 1, 2, 5 and 6
     * each make exactly one of them true.
     */
    private int actionType = 0;

    private boolean showDownloadGameButton;

    /**
     * These three flags start as true, false and false. toString prints them only for a
     * deliverType 6 ad whose clickThroughType matches the direct-download value.
     */
    @Deprecated
    private boolean enableDownloadForDownloadTypeAd = true;
    @Deprecated
    private boolean enableWebviewForDownloadTypeAd = false;
    @Deprecated
    private boolean forceQuitFullScreenForDownloadAd = false;

    private CupidConstants.OutsideAdType outsideAdType;

    private int liveFollowState;

    private int sliceDuration;

    /**
     *是否竖版全屏下半屏播放
     */
    private int halfPauseShow;

    /**
     * Starts at 1, while the other int switches in this class start at 0.
     */
    private int halfOverlaySwitch = 1;

    private boolean directImpression;

    private String cloudGameRegis;

    private String cloudGameBtnTitle;

    private int cloudGamePlayerBack;

    private boolean showCloudGameBtn;

    private int cloudGaming;

    private int creativeOrientation;

    public boolean isAcceleratable() {
        return acceleratable;
    }

    public int getAutoOpenFullScreenType() {
        return autoOpenFullScreenType;
    }

    public void setAutoOpenFullScreenType(int autoOpenFullScreenType) {
        this.autoOpenFullScreenType = autoOpenFullScreenType;
    }

    public String getAutoOpenUrl() {
        return autoOpenUrl;
    }

    public void setAutoOpenUrl(String autoOpenUrl) {
        this.autoOpenUrl = autoOpenUrl;
    }

    public int getAutoOpenType() {
        return autoOpenType;
    }

    public void setAutoOpenType(int autoOpenType) {
        this.autoOpenType = autoOpenType;
    }

    /**
     * Each of these four checks tests one exact actionType value with ==. A value outside 1, 2, 5
     * and 6 therefore classifies the ad as none of these kinds.
     */
    public boolean isLongTouchAd() {
        return actionType == 2;
    }

    public boolean isTouchAd() {
        return actionType == 1;
    }

    public boolean isMaxAd() {
        return actionType == 5;
    }

    public boolean isNewMaxAd() {
        return actionType == 6;
    }

    /**
     * Returns -1, 0 or 1 by comparison rather than by subtracting, so extreme inputs cannot
     * overflow. For example, compare(Integer.MIN_VALUE, 1) gives -1, whereas MIN_VALUE - 1 would
     * wrap to a large positive number.
     */
    private int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * Example: ads starting at 30 and 5 give compare(30, 5) = 1, so sorting places the ad at 5
     * first. Two ads both at 30 give 0, and a stable sort keeps their input order.
     */
    @Override
    public int compareTo(CupidAD<T> ad) {
        return compare(getStartTime(), ad.getStartTime());
    }

    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns true before any field is read, so an ad always equals
        // itself, even when a field would not compare equal to itself.
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // CupidAD in either direction, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // The cast is raw, so the type argument T of the other ad is not checked. Its
        // creativeObject is compared only through equals.
        CupidAD cupidAD = (CupidAD) o;

        // Primitive fields are checked first and the method returns at the first mismatch, before
        // any object comparison is attempted.
        if (templateType != cupidAD.templateType) {
            return false;
        }
        if (startTime != cupidAD.startTime) {
            return false;
        }
        if (adId != cupidAD.adId) {
            return false;
        }
        if (duration != cupidAD.duration) {
            return false;
        }
        if (clickThroughType != cupidAD.clickThroughType) {
            return false;
        }
        if (skippableTime != cupidAD.skippableTime) {
            return false;
        }
        if (dspType != cupidAD.dspType) {
            return false;
        }
        if (videoType != cupidAD.videoType) {
            return false;
        }
        if (needHideOtherAds != cupidAD.needHideOtherAds) {
            return false;
        }
        if (deliverType != cupidAD.deliverType) {
            return false;
        }
        if (type != cupidAD.type) {
            return false;
        }
        if (adCategory != cupidAD.adCategory) {
            return false;
        }
        if (slotId != cupidAD.slotId) {
            return false;
        }
        if (key != cupidAD.key) {
            return false;
        }
        if (isShowCard != cupidAD.isShowCard) {
            return false;
        }
        if (guideShowDuration != cupidAD.guideShowDuration) {
            return false;
        }
        // Each object field uses the same pattern: two nulls match, one null does not, and
        // otherwise the left field's equals decides.
        if (clickThroughUrl != null ? !clickThroughUrl.equals(cupidAD.clickThroughUrl) : cupidAD.clickThroughUrl != null) {
            return false;
        }
        if (tunnel != null ? !tunnel.equals(cupidAD.tunnel) : cupidAD.tunnel != null) {
            return false;
        }
        if (appQipuId != null ? !appQipuId.equals(cupidAD.appQipuId) : cupidAD.appQipuId != null) {
            return false;
        }
        if (qr != null ? !qr.equals(cupidAD.qr) : cupidAD.qr != null) {
            return false;
        }
        // ArrayList equality is element by element and in order. The same feedback entries in a
        // different order make the ads unequal.
        if (feedbackCategoryDatas != null ? !feedbackCategoryDatas.equals(cupidAD.feedbackCategoryDatas)
                : cupidAD.feedbackCategoryDatas != null) {
            return false;
        }
        // Compares the generic payloads. Ads carrying the same creative instance match; distinct
        // instances rely on T's equals.
        if (creativeObject != null ? !creativeObject.equals(cupidAD.creativeObject) : cupidAD.creativeObject != null) {
            return false;
        }
        if (showInterval != cupidAD.showInterval) {
            return false;
        }
        if (showDuration != cupidAD.showDuration) {
            return false;
        }
        // cardId, dspName, adExtrasInfo and preLoadUrl are compared through StringUtils.equals. Of
        // these four only preLoadUrl also feeds hashCode.
        if (!StringUtils.equals(cardId, cupidAD.cardId)) {
            return false;
        }
        if (orderItemType != cupidAD.orderItemType) {
            return false;
        }
        // Plain double comparison, so a NaN proportion never equals another ad's NaN. Only the
        // identity shortcut above makes such an ad equal to itself.
        if (displayProportion != cupidAD.displayProportion) {
            return false;
        }
        if (needDialog != cupidAD.needDialog) {
            return false;
        }
        if (!StringUtils.equals(dspName, cupidAD.dspName)) {
            return false;
        }
        if (!StringUtils.equals(adExtrasInfo, cupidAD.adExtrasInfo)) {
            return false;
        }
        if (hasSkipRoll != cupidAD.hasSkipRoll) {
            return false;
        }
        if (totalSkippableTime != cupidAD.totalSkippableTime) {
            return false;
        }
        if (totalNumberOfAds != cupidAD.totalNumberOfAds) {
            return false;
        }
        if (hasSkipRollCard != cupidAD.hasSkipRollCard) {
            return false;
        }
        if (h5UpdateFrequency != cupidAD.h5UpdateFrequency) {
            return false;
        }
        if (!StringUtils.equals(preLoadUrl, cupidAD.preLoadUrl)) {
            return false;
        }
        // The deprecated click type is compared by reference rather than through equals.
        return adClickType == cupidAD.adClickType;
    }

    /**
     * Every field mixed in here is also compared in equals, so equal ads always get equal hashes.
     * Fields compared only in equals, such as cardId, dspName, displayProportion, needDialog,
     * hasSkipRoll and the skip-roll totals, just make collisions more likely.
     */
    @Override
    public int hashCode() {
        // Standard 31-multiplier chain. For example, templateType 1 and startTime 2 give 31 * 1 +
        // 2 = 33 before adId is mixed in. Ints that overflow simply wrap.
        int result = templateType;
        result = 31 * result + startTime;
        result = 31 * result + adId;
        result = 31 * result + duration;
        result = 31 * result + clickThroughType;
        result = 31 * result + (clickThroughUrl != null ? clickThroughUrl.hashCode() : 0);
        result = 31 * result + skippableTime;
        result = 31 * result + dspType;
        result = 31 * result + (needHideOtherAds ? 1 : 0);
        result = 31 * result + (tunnel != null ? tunnel.hashCode() : 0);
        result = 31 * result + deliverType;
        result = 31 * result + (appQipuId != null ? appQipuId.hashCode() : 0);
        result = 31 * result + (qr != null ? qr.hashCode() : 0);
        result = 31 * result + (creativeObject != null ? creativeObject.hashCode() : 0);
        // Uses the deprecated click type's own hashCode when it is set. That agrees with the
        // reference check in equals, because the same reference always yields the same hash.
        result = 31 * result + (adClickType != null ? adClickType.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + adCategory;
        result = 31 * result + slotId;
        result = 31 * result + isShowCard;
        result = 31 * result + videoType;
        result = 31 * result + guideShowDuration;
        result = 31 * result + (feedbackCategoryDatas != null ? feedbackCategoryDatas.hashCode() : 0);
        // Folds the long into an int by XORing its two halves. For example, key = 1L << 32 gives
        // (1 << 32) ^ 1 in the low bits, that is 1, so it hashes like key 1.
        result = 31 * result + (int) (key ^ (key >>> 32));
        result = 31 * result + showDuration;
        result = 31 * result + showInterval;
        result = 31 * result + orderItemType;
        result = 31 * result + (preLoadUrl != null ? preLoadUrl.hashCode() : 0);
        result = 31 * result + h5UpdateFrequency;

        return result;
    }

    /**
     * Declared among the methods rather than with the other fields. It is not part of equals,
     * hashCode or toString.
     */
    private String mOrderItemId;

    public String getOrderItemId() {
        return mOrderItemId;
    }

    public void setOrderItemId(String mOrderItemId) {
        this.mOrderItemId = mOrderItemId;
    }

    public String getIsClickToDetail() {
        return mIsClickToDetail;
    }

    public void setIsClickToDetail(String mIsClickToDetail) {
        this.mIsClickToDetail = mIsClickToDetail;
    }

    public void setAcceleratable(boolean acceleratable) {
        this.acceleratable = acceleratable;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getLimitAutoOpen() {
        return limitAutoOpen;
    }

    public void setLimitAutoOpen(int limitAutoOpen) {
        this.limitAutoOpen = limitAutoOpen;
    }

    /**
     * Returns the ad's own list, not a copy. Adding to or removing from it changes what equals and
     * hashCode see.
     */
    public ArrayList<NegativeFeedbackCategoryData> getFeedbackDatas() {
        return feedbackCategoryDatas;
    }

    /**
     * Appends the given entries to the existing list instead of replacing it. Calling it twice
     * with the same two entries leaves four entries behind.
     */
    public void setFeedbackCategoryDatas(ArrayList<NegativeFeedbackCategoryData> category) {
        // A null argument leaves the list unchanged rather than clearing it.
        if (category != null) {
            feedbackCategoryDatas.addAll(category);
        }
    }

    public int getAdCategory() {
        return adCategory;
    }

    public void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    public int getGuideShowDuration() {
        return guideShowDuration;
    }

    public void setGuideShowDuration(int guideShowDuration) {
        this.guideShowDuration = guideShowDuration;
    }

    /**
     * @return slotId<=0，代表普通贴片，否则为定制化套广告的对应slot
     */
    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public boolean isHasSkipRoll() {
        return hasSkipRoll;
    }

    public void setHasSkipRoll(boolean hasSkipRoll) {
        this.hasSkipRoll = hasSkipRoll;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getHasSkipRollCard() {
        return hasSkipRollCard;
    }

    public void setHasSkipRollCard(int hasSkipRollCard) {
        this.hasSkipRollCard = hasSkipRollCard;
    }

    public int getIsShowCard() {
        return isShowCard;
    }

    public void setIsShowCard(int isShowCard) {
        this.isShowCard = isShowCard;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public String getNegativeFeedbackConfigs() {
        return negativeFeedbackConfigs;
    }

    public void setNegativeFeedbackConfigs(String negativeFeedbackConfigs) {
        this.negativeFeedbackConfigs = negativeFeedbackConfigs;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public int getOrderItemType() {
        return orderItemType;
    }

    public void setOrderItemType(int orderItemType) {
        this.orderItemType = orderItemType;
    }

    /**
     * 投放类型
     *
     * @return 0 cpt
     *     1 cpm
     *     2 cpc
     *     3 cpa
     *     4 cps
     *     5 cpm2
     */
    public int getOrderChargeType() {
        return orderChargeType;
    }

    public void setOrderChargeType(int orderChargeType) {
        this.orderChargeType = orderChargeType;
    }

    public boolean isNeedDialog() {
        return needDialog;
    }

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    /**
     * Get template type.
     *
     * @return int template type.
     */
    public int getTemplateType() {
        return templateType;
    }

    /**
     * Set template type;
     */
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getClickThroughType() {
        return clickThroughType;
    }

    public void setClickThroughType(int clickThroughType) {
        this.clickThroughType = clickThroughType;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public int getSkippableTime() {
        return skippableTime;
    }

    public void setSkippableTime(int skippableTime) {
        this.skippableTime = skippableTime;
    }

    public int getDspType() {
        return dspType;
    }

    public void setDspType(int dspType) {
        this.dspType = dspType;
    }

    public boolean isNeedHideOtherAds() {
        return needHideOtherAds;
    }

    public void setNeedHideOtherAds(boolean needHideOtherAds) {
        this.needHideOtherAds = needHideOtherAds;
    }

    public String getTunnel() {
        return tunnel;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public String getAppQipuId() {
        return appQipuId;
    }

    public void setAppQipuId(String appQipuId) {
        this.appQipuId = appQipuId;
    }

    public QR getQr() {
        return qr;
    }

    public void setQr(QR qr) {
        this.qr = qr;
    }

    public T getCreativeObject() {
        return creativeObject;
    }

    public void setCreativeObject(T creativeObject) {
        this.creativeObject = creativeObject;
    }

    public String getAdExtrasInfo() {
        return adExtrasInfo;
    }

    public void setAdExtrasInfo(String adExtrasInfo) {
        this.adExtrasInfo = adExtrasInfo;
    }

    public String getLpSdkUrl() {
        return lpSdkUrl;
    }

    public void setLpSdkUrl(String lpSdkUrl) {
        this.lpSdkUrl = lpSdkUrl;
    }

    @Deprecated
    public CupidClickThroughType getAdClickType() {
        return adClickType;
    }

    @Deprecated
    public void setAdClickType(CupidClickThroughType adClickType) {
        this.adClickType = adClickType;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public void setAdZoneId(String adZoneId) {
        this.adZoneId = adZoneId;
    }

    public String getClickReward() {
        return clickReward;
    }

    public void setClickReward(String clickReward) {
        this.clickReward = clickReward;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPreLoadUrl() {
        return preLoadUrl;
    }

    public void setPreLoadUrl(String preLoadUrl) {
        this.preLoadUrl = preLoadUrl;
    }

    public int getH5UpdateFrequency() {
        return h5UpdateFrequency;
    }

    public void setH5UpdateFrequency(int h5UpdateFrequency) {
        this.h5UpdateFrequency = h5UpdateFrequency;
    }

    public void setDetailPageType(int detailPageType) {
        this.detailPageType = detailPageType;
    }

    public int getDetailPageType() {
        return detailPageType;
    }

    public String getPorBannerStartColor() {
        return porBannerStartColor;
    }

    public void setPorBannerStartColor(String porBannerStartColor) {
        this.porBannerStartColor = porBannerStartColor;
    }

    public String getPorBannerEndColor() {
        return porBannerEndColor;
    }

    public void setPorBannerEndColor(String porBannerEndColor) {
        this.porBannerEndColor = porBannerEndColor;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Backed by the field isShowBannerVer; the getter and setter drop the is prefix.
     */
    public int getShowBannerVer() {
        return isShowBannerVer;
    }

    public void setShowBannerVer(int isShowBannerVer) {
        this.isShowBannerVer = isShowBannerVer;
    }

    public int getShowBanner() {
        return isShowBanner;
    }

    public void setShowBanner(int isShowBanner) {
        this.isShowBanner = isShowBanner;
    }

    public String getDspIcon() {
        return dspIcon;
    }

    public void setDspIcon(String dspIcon) {
        this.dspIcon = dspIcon;
    }

    public String getH5FeedbackInfo() {
        return h5FeedbackInfo;
    }

    public void setH5FeedbackInfo(String h5FeedbackInfo) {
        this.h5FeedbackInfo = h5FeedbackInfo;
    }

    public int getCarousel() {
        return carousel;
    }

    public void setCarousel(int carousel) {
        this.carousel = carousel;
    }

    public double getDisplayProportion() {
        return displayProportion;
    }

    public void setDisplayProportion(double displayProportion) {
        this.displayProportion = displayProportion;
    }

    public String getDspName() {
        return dspName;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }


    public String getAttachCreativeUrl() {
        return attachCreativeUrl;
    }

    public void setAttachCreativeUrl(String attachCreativeUrl) {
        this.attachCreativeUrl = attachCreativeUrl;
    }

    public int getAttachCreative() {
        return attachCreative;
    }

    public void setAttachCreative(int attachCreative) {
        this.attachCreative = attachCreative;
    }

    public void setCheckDownloadStatus(int checkDownloadStatus) {
        this.checkDownloadStatus = checkDownloadStatus;
    }

    public int getCheckDownloadStatus() {
        return checkDownloadStatus;
    }

    public String getVerControl() {
        return verControl;
    }

    public void setVerControl(String verControl) {
        this.verControl = verControl;
    }

    public int getMaxviewDuration() {
        return maxviewDuration;
    }

    public void setMaxviewDuration(int maxviewDuration) {
        this.maxviewDuration = maxviewDuration;
    }

    public double getMaxviewProportion() {
        return maxviewProportion;
    }

    public void setMaxviewProportion(double maxviewProportion) {
        this.maxviewProportion = maxviewProportion;
    }

    public int getAttachCreativeDelay() {
        return attachCreativeDelay;
    }

    public void setAttachCreativeDelay(int attachCreativeDelay) {
        this.attachCreativeDelay = attachCreativeDelay;
    }

    public int getCacheCreative() {
        return cacheCreative;
    }

    /**
     * Unlike the other setters it returns this, typed as raw CupidAD, so calls can be chained.
     * Chaining loses the type argument T.
     */
    public CupidAD setCacheCreative(int cacheCreative) {
        this.cacheCreative = cacheCreative;
        return this;
    }

    public String getAttachButtonTitle() {
        return attachButtonTitle;
    }

    public void setAttachButtonTitle(String attachButtonTitle) {
        this.attachButtonTitle = attachButtonTitle;
    }

    public boolean isTargetAd() {
        return isTargetAd;
    }

    /**
     * Assigns without this. The parameter is named targetAd, so it does not shadow the field
     * isTargetAd.
     */
    public void setTargetAd(boolean targetAd) {
        isTargetAd = targetAd;
    }

    public int getAutoOpenIsInnerH5() {
        return autoOpenIsInnerH5;
    }

    public void setAutoOpenIsInnerH5(int autoOpenIsInnerH5) {
        this.autoOpenIsInnerH5 = autoOpenIsInnerH5;
    }

    public int getTotalSlotDuration() {
        return totalSlotDuration;
    }

    public void setTotalSlotDuration(int totalSlotDuration) {
        this.totalSlotDuration = totalSlotDuration;
    }

    public int getTotalSkippableTime() {
        return totalSkippableTime;
    }

    public void setTotalSkippableTime(int totalSkippableTime) {
        this.totalSkippableTime = totalSkippableTime;
    }

    public int getTotalNumberOfAds() {
        return totalNumberOfAds;
    }

    public void setTotalNumberOfAds(int totalNumberOfAds) {
        this.totalNumberOfAds = totalNumberOfAds;
    }

    public int getIsAdnAd() {
        return isAdnAd;
    }

    public void setIsAdnAd(int isAdnAd) {
        this.isAdnAd = isAdnAd;
    }

    public int getAdnType() {
        return mAdnType;
    }

    public void setAdnType(int adnType) {
        this.mAdnType = adnType;
    }

    public String getLiveRoomQipuId() {
        return liveRoomQipuId;
    }

    public void setLiveRoomQipuId(String liveRoomQipuId) {
        this.liveRoomQipuId = liveRoomQipuId;
    }

    public String getLiveProgramQipuId() {
        return liveProgramQipuId;
    }

    public void setLiveProgramQipuId(String liveProgramQipuId) {
        this.liveProgramQipuId = liveProgramQipuId;
    }

    public String getLiveAnchorId() {
        return liveAnchorId;
    }

    public void setLiveAnchorId(String liveAnchorId) {
        this.liveAnchorId = liveAnchorId;
    }

    /**
     * Reads live, which is declared below. Java allows methods to refer to fields declared later
     * in the class.
     */
    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    /**
     * Starts at 0 and is not part of equals, hashCode or toString.
     */
    private int live;

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    /**
     * Hands out the single instance created with the ad, so changes made by one caller are visible
     * to every holder of this ad.
     */
    public ClickAreaEvent getClickAreaEvent() {
        return clickAreaEvent;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public boolean isShowDownloadGameButton() {
        return showDownloadGameButton;
    }

    public void setShowDownloadGameButton(boolean showDownloadGameButton) {
        this.showDownloadGameButton = showDownloadGameButton;
    }

    @Deprecated
    public boolean isEnableDownloadForDownloadTypeAd() {
        return enableDownloadForDownloadTypeAd;
    }

    @Deprecated
    public void setEnableDownloadForDownloadTypeAd(boolean enableDownloadForDownloadTypeAd) {
        this.enableDownloadForDownloadTypeAd = enableDownloadForDownloadTypeAd;
    }

    @Deprecated
    public boolean isEnableWebviewForDownloadTypeAd() {
        return enableWebviewForDownloadTypeAd;
    }

    @Deprecated
    public void setEnableWebviewForDownloadTypeAd(boolean enableWebviewForDownloadTypeAd) {
        this.enableWebviewForDownloadTypeAd = enableWebviewForDownloadTypeAd;
    }

    @Deprecated
    public boolean isForceQuitFullScreenForDownloadAd() {
        return forceQuitFullScreenForDownloadAd;
    }

    @Deprecated
    public void setForceQuitFullScreenForDownloadAd(boolean forceQuitFullScreenForDownloadAd) {
        this.forceQuitFullScreenForDownloadAd = forceQuitFullScreenForDownloadAd;
    }

    public CupidConstants.OutsideAdType getOutsideAdType() {
        return outsideAdType;
    }

    public void setOutsideAdType(CupidConstants.OutsideAdType outsideAdType) {
        this.outsideAdType = outsideAdType;
    }

    public int getLiveFollowState() {
        return liveFollowState;
    }

    public void setLiveFollowState(int liveFollowState) {
        this.liveFollowState = liveFollowState;
    }

    public int getSliceDuration() {
        return sliceDuration;
    }

    public void setSliceDuration(int sliceDuration) {
        this.sliceDuration = sliceDuration;
    }

    public int getHalfPauseShow() {
        return halfPauseShow;
    }

    public void setHalfPauseShow(int halfPauseShow) {
        this.halfPauseShow = halfPauseShow;
    }

    public int getHalfOverlaySwitch() {
        return halfOverlaySwitch;
    }

    public void setHalfOverlaySwitch(int halfOverlaySwitch) {
        this.halfOverlaySwitch = halfOverlaySwitch;
    }

    public boolean isDirectImpression() {
        return directImpression;
    }

    public void setDirectImpression(boolean directImpression) {
        this.directImpression = directImpression;
    }

    public String getCloudGameRegis() {
        return cloudGameRegis;
    }

    public void setCloudGameRegis(String cloudGameRegis) {
        this.cloudGameRegis = cloudGameRegis;
    }

    public String getCloudGameBtnTitle() {
        return cloudGameBtnTitle;
    }

    public void setCloudGameBtnTitle(String cloudGameBtnTitle) {
        this.cloudGameBtnTitle = cloudGameBtnTitle;
    }

    public boolean isShowCloudGameBtn() {
        return showCloudGameBtn;
    }

    public void setShowCloudGameBtn(boolean showCloudGameBtn) {
        this.showCloudGameBtn = showCloudGameBtn;
    }

    public int getCloudGamePlayerBack() {
        return cloudGamePlayerBack;
    }

    public void setCloudGamePlayerBack(int cloudGamePlayerBack) {
        this.cloudGamePlayerBack = cloudGamePlayerBack;
    }

    public int getCloudGaming() {
        return cloudGaming;
    }

    public void setCloudGaming(int cloudGaming) {
        this.cloudGaming = cloudGaming;
    }

    public int getCreativeOrientation() {
        return creativeOrientation;
    }

    public void setCreativeOrientation(int creativeOrientation) {
        this.creativeOrientation = creativeOrientation;
    }

    /**
     * Always prints adId, deliverType, the click fields, the order types, templateType, duration,
     * hideOtherAd, creativeOrientation, mIsClickToDetail and directImpression, and closes with the
     * creative. The blocks in between are added only when their condition holds. For example, with
     * templateType 32, showInterval 5, showDuration 10, a null creative and no other block
     * triggered, the output ends with ,showInterval:5,showDuration:10[CreativeObject]:null}.
     */
    @Override
    public String toString() {
        // A single StringBuilder collects every part; despite its variable name it is not a
        // StringBuffer and is not synchronized.
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("CupidAD{");
        stringBuffer.append("adId:");
        stringBuffer.append(adId);
        stringBuffer.append(",deliverType:");
        stringBuffer.append(deliverType);
        stringBuffer.append(",clickType:");
        stringBuffer.append(clickThroughType);
        stringBuffer.append(",clickUrl:");
        stringBuffer.append(clickThroughUrl);
        stringBuffer.append(",itemType:");
        stringBuffer.append(orderItemType);
        stringBuffer.append(",chargeType:");
        stringBuffer.append(orderChargeType);
        stringBuffer.append(",templateType:");
        stringBuffer.append(templateType);
        stringBuffer.append(",duration:");
        stringBuffer.append(duration);
        stringBuffer.append(",hideOtherAd:");
        stringBuffer.append(needHideOtherAds);
        stringBuffer.append(",creativeOrientation:");
        stringBuffer.append(creativeOrientation);

        stringBuffer.append(",mIsClickToDetail:");
        stringBuffer.append(mIsClickToDetail);

        stringBuffer.append(",directImpression:");
        stringBuffer.append(directImpression);



        // deliverType 6 adds the skip-roll state: hasSkipRoll, skippableTime, the slot totals and
        // isShowCard.
        if (deliverType == 6) {
            stringBuffer.append(",hasSkipRoll:");
            stringBuffer.append(hasSkipRoll);
            stringBuffer.append(",skippableTime:");
            stringBuffer.append(skippableTime);
            stringBuffer.append(",totalSlotDuration:");
            stringBuffer.append(totalSlotDuration);
            stringBuffer.append(",totalSkippableTime:");
            stringBuffer.append(totalSkippableTime);
            stringBuffer.append(",totalNumberOfAds:");
            stringBuffer.append(totalNumberOfAds);
            stringBuffer.append(",isShowCard:");
            stringBuffer.append(isShowCard);

            // Nested inside the deliverType 6 block, so the deprecated download flags and
            // detailPageType print only when both conditions hold.
            if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()){
                stringBuffer.append(",enableDownload:");
                stringBuffer.append(enableDownloadForDownloadTypeAd);
                stringBuffer.append(",enableWebview:");
                stringBuffer.append(enableWebviewForDownloadTypeAd);
                stringBuffer.append(",forceQuitFull:");
                stringBuffer.append(forceQuitFullScreenForDownloadAd);
                stringBuffer.append(",detailPageType:");
                stringBuffer.append(detailPageType);
            }
        }

        // The label is appended with no colon, so the boolean follows the word directly, as in
        // ,acceleratabletrue.
        if (deliverType == 4 ||
            deliverType == 11 ||
            deliverType == 9 ||
            deliverType == 12) {
            stringBuffer.append(",acceleratable");
            stringBuffer.append(acceleratable);
        }

        // The show interval and show duration print only for templateType 32, even though equals
        // and hashCode compare them for every template.
        if (templateType == 32) {
            stringBuffer.append(",showInterval:");
            stringBuffer.append(showInterval);
            stringBuffer.append(",showDuration:");
            stringBuffer.append(showDuration);
        }

        // needDialog prints only when clickThroughType matches the deeplink value from
        // CupidClickThroughType.
        if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            stringBuffer.append(",needDialog:");
            stringBuffer.append(needDialog);
        }

        // The URL prints only when StringUtils.isEmpty reports it as non-empty.
        if (!StringUtils.isEmpty(preLoadUrl)) {
            stringBuffer.append(",preLoadUrl:");
            stringBuffer.append(preLoadUrl);

        }

        // A zero or negative frequency is omitted from the output.
        if (h5UpdateFrequency > 0) {
            stringBuffer.append(",h5UpdateFrequency:");
            stringBuffer.append(h5UpdateFrequency);
        }

        // No comma precedes this label. The creative is rendered through its own toString, and a
        // null creative prints as null.
        stringBuffer.append("[CreativeObject]:");
        stringBuffer.append(creativeObject);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
