/*
 * Record for one downloadable skin package: id, local path, checksum, download URL, free-type
 * code, validity window and theme flag. Free or VIP status comes from the mFreeType string when it
 * is set, and otherwise from the mIsFree boolean. When mFreeType is null, isFree and isVipSkin
 * always give opposite answers. When it is set, a code outside "0", "1", "3", "4" and "5" makes
 * both of them false.
 */
package org.velreren.video.qyskin;

import keep.KeepAnnotation;

@KeepAnnotation
public class QYSkin {
	private String mSkinId;
	private String mSkinPath;
	private String mSkinCrc;
	private String mDownloadUrl;
	/**
	 * When set, this code takes precedence over mIsFree in isFree and isVipSkin.
	 */
	private String mFreeType;//0 为免费，1、3、4、5 为会员皮肤
	/**
	 * -1 means no start time has been set; the same holds for mEndTime.
	 */
	private long mStartTime = -1;
	private long mEndTime = -1;
	private boolean mIsFree;
	private boolean mIsTheme;

	/**
	 * Leaves crc, free type and the time window unset. Because mIsFree starts false, a new skin
	 * reports isFree false and isVipSkin true until setFree or setFreeType is called.
	 */
	public QYSkin(String skinId, String skinPath, String downloadUrl, boolean isThemme){
		mSkinId = skinId;
		mSkinPath = skinPath;
		mDownloadUrl = downloadUrl;
		mIsTheme = isThemme;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public String getFreeType() {
		return mFreeType;
	}

	public String getSkinCrc() {
		return mSkinCrc;
	}

	public String getSkinId() {
		return mSkinId;
	}

	public String getSkinPath() {
		return mSkinPath;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public boolean isFree() {
		// Without a free-type code, the boolean set by setFree decides.
		if(mFreeType == null){
			return mIsFree;
		}
		// Only the exact string "0" counts as free: "0" gives true, while "1" or "2" give false.
		return "0".equals(mFreeType);
	}

	/**
	 * 皮肤 免费类型是1，3，4，5都是非免费
	 */
	public boolean isVipSkin(){
		// Without a free-type code, VIP is simply the opposite of the free flag.
		if(mFreeType == null){
			return !mIsFree;
		}
		// Codes 1, 3, 4 and 5 are VIP. A code such as "2" is neither VIP nor free, so both
		// isVipSkin and isFree return false for it.
		return "1".equals(mFreeType) || "3".equals(mFreeType) || "4".equals(mFreeType) || "5".equals(mFreeType);
	}

	public boolean isTheme() {
		return mIsTheme;
	}

	public void setDownloadUrl(String downloadUrl) {
		mDownloadUrl = downloadUrl;
	}

	public void setEndTime(long endTime) {
		mEndTime = endTime;
	}

	public void setFree(boolean isFree) {
		mIsFree = isFree;
	}

	public void setFreeType(String freeType) {
		mFreeType = freeType;
	}

	public void setSkinCrc(String skinCrc) {
		mSkinCrc = skinCrc;
	}

	public void setSkinPath(String skinPath) {
		mSkinPath = skinPath;
	}

	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}

	public void setTheme(boolean theme) {
		mIsTheme = theme;
	}

	/**
	 * mFreeType is not included in this output.
	 */
	@Override
	public String toString() {
		return "QYSkin{" +
				"mSkinId='" + mSkinId + '\'' +
				", mSkinPath='" + mSkinPath + '\'' +
				", mSkinCrc='" + mSkinCrc + '\'' +
				", mDownloadUrl='" + mDownloadUrl + '\'' +
				", mStartTime=" + mStartTime +
				", mEndTime=" + mEndTime +
				", mIsFree=" + mIsFree +
				", mIsTheme=" + mIsTheme +
				'}';
	}
}
