/*
 * Generic ad record whose creative payload type T depends on the ad kind. It holds timing,
 * click-through, DSP, delivery, slot and category data beside that payload. Instances order by
 * start time through compareTo, so a list of them can be sorted into playback order. The integer
 * constants are category codes from 4096 to 4109, one apart. setAdCategory and getAdCategory store
 * such a code without checking it.
 */
package org.velreren.android.corejar.model.cupid;

import com.norvabex.cupid.constant.CupidClickThroughType;
import com.iqiyi.video.qyplayersdk.cupid.data.model.QR;

public class CupidAD<T> implements Comparable<CupidAD<T>> {
	/**
	 * Codes run from 4096 to 4109 with none repeated, so a switch over them cannot hit a duplicate
	 * case.
	 */
	public static final int PLAYER_TAB_CUPID_AD = 4096;
	public static final int PLAYER_TAB_CATEGORY_CUPID_AD = 4097;
	public static final int PLAYER_TAB_CATEGORY_MOVIE_TICKETS = 4098;
	public static final int PLAYER_TAB_CATEGORY_READ = 4099;
	public static final int PLAYER_TAB_CATEGORY_IS_HOW = 4100;
	public static final int PLAYER_TAB_CATEGORY_BANNER_AD = 4101;
	public static final int PLAYER_TAB_CATEGORY_RENDER_AD = 4102;
	public static final int PLAYER_CATEGORY_PRE_OR_MID＿AD = 4103;
	public static final int PLAYER_CATEGORY_PAUSE_AD = 4104;
	public static final int PLAYER_CATEGORY_CORNER_AD = 4105;
	public static final int PLAYER_CATEGORY_VIEW_POINT_AD = 4106;
	public static final int PLAYER_CATEGORY_COMMON_OVERLAY_AD = 4107;
	public static final int PLAYER_TAB_CUPID_AD_DEFAULT_SLOT_ID = 4108;
	public static final int PAGE_FOCUS_AD = 4109;

	private int templateType;
	private int startTime;
	private int adId;
	private int duration;
	private int clickThroughType;
	private String clickThroughUrl;
	private int skippableTime;
	private int dspType;
	private String dspLogo;
	private boolean needHideOtherAds;
	private String tunnel;
	private int deliverType;
	private QR qr;
	/**
	 * The payload's class is set by the caller through T; this class never inspects it.
	 */
	private T creativeObject;

	private CupidClickThroughType adClickType;
	private int type;
	private int adCategory;
	private int slotId;
	private  String appQipuId;
	/**
	 * Set and read only through setKey and getKey; compareTo and toString ignore it.
	 */
	private long key;

	@Override
	public String toString() {
		// Leaves out type, adCategory, slotId, appQipuId and key.
		return "CupidAD{" +
				"templateType=" + templateType +
				", startTime=" + startTime +
				", adId=" + adId +
				", duration=" + duration +
				", clickThroughType=" + clickThroughType +
				", clickThroughUrl='" + clickThroughUrl + '\'' +
				", skippableTime=" + skippableTime +
				", dspType=" + dspType +
				", dspLogo='" + dspLogo + '\'' +
				", needHideOtherAds=" + needHideOtherAds +
				", tunnel='" + tunnel + '\'' +
				", deliverType=" + deliverType +
				", qr=" + qr +
				", creativeObject=" + creativeObject +
				", adClickType=" + adClickType +
				'}';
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

	public T getCreativeObject() {
		return this.creativeObject;
	}

	public void setCreativeObject(T creativeObject) {
		this.creativeObject = creativeObject;
	}

	public int getDeliverType() {
		return deliverType;
	}

	public void setDeliverType(int deliverType) {
		this.deliverType = deliverType;
	}

	public String getDspLogo() {
		return dspLogo;
	}

	public void setDspLogo(String dspLogo) {
		this.dspLogo = dspLogo;
	}

	public int getDspType() {
		return dspType;
	}

	public void setDspType(int dspType) {
		this.dspType = dspType;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isNeedHideOtherAds() {
		return needHideOtherAds;
	}

	public void setNeedHideOtherAds(boolean needHideOtherAds) {
		this.needHideOtherAds = needHideOtherAds;
	}

	public QR getQr() {
		return qr;
	}

	public void setQr(QR qr) {
		this.qr = qr;
	}

	public int getSkippableTime() {
		return skippableTime;
	}

	public void setSkippableTime(int skippableTime) {
		this.skippableTime = skippableTime;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public String getTunnel() {
		return tunnel;
	}

	public void setTunnel(String tunnel) {
		this.tunnel = tunnel;
	}

	public CupidClickThroughType getAdClickType() {
		return adClickType;
	}

	public void setAdClickType(CupidClickThroughType adClickType) {
		this.adClickType = adClickType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAdCategory() {
		return adCategory;
	}

	public void setAdCategory(int category) {
		this.adCategory = category;
	}

	public int getSlotId() {
		return slotId;
	}
	
	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	public String getAppQipuId() {
		return appQipuId;
	}

	public void setAppQipuId(String appQipuId) {
		this.appQipuId = appQipuId;
	}

	@Override
	public int compareTo(CupidAD<T> another) {
		// Ascending by start time: ads starting at 10 and 30 compare as -1, so sorting places the
		// first one ahead. Equal start times compare as 0, so a sorted set built on this order
		// keeps only one of them.
		return compareInts(this.getStartTime(), another.getStartTime());
	}

	private int compareInts(int num1, int num2) {
		// Explicit comparisons instead of num1 - num2, which overflows for far-apart values such
		// as Integer.MIN_VALUE and 1 and would flip the sign.
		return (num1 < num2) ? -1 : ((num1 > num2) ? 1 : 0);
	}


	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}
}
