package com.iqiyi.video.qyplayersdk.cupid;

/**
 * Holds the parent container size and base point for ad layout; with useDefaultSize only, all
 * coordinates stay 0.
 */
public class AdContainerData {
	public boolean useDefaultSize;//是否使用默认的父容器大小开展业务
	public float parentWidth;
	public float parentHeight;
	public float basePointXCoordinate;
	public float basePointYCoordinate;
	public float safeHeightForOverlayAd;//叠加贴片广告使用的SafeHeight

	/**
	 * Only the flag is set; sizes, base point and safeHeightForOverlayAd keep their default 0.
	 */
	public AdContainerData(boolean useDefaultSize){
		this.useDefaultSize = useDefaultSize;
	}

	public AdContainerData(boolean useDefaultSize, float parentWidth, float parentHeight, float basePointXCoordinate, float basePointYCoordinate) {
		this.useDefaultSize = useDefaultSize;
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
		this.basePointXCoordinate = basePointXCoordinate;
		this.basePointYCoordinate = basePointYCoordinate;
	}

	/**
	 * hashCode is not overridden, so equal instances may hash differently in hash-based
	 * collections.
	 */
	@Override
	public boolean equals(Object o) {
		// 判断Object对象与AdContainerData是否为同一种类型，不是直接返回false
		if (!(o instanceof AdContainerData)) {
			return false;
		}
		// 判断该AdContainerData与自己是否为同一个对象，如果是返回true
		if (o == this) {
			return true;
		}
		// 如果两个不同对象，判断每个属性，如果有不同返回false
		AdContainerData item = (AdContainerData) o;
		// useDefaultSize is not compared, so two objects differing only in that flag are equal;
		// float fields use != so NaN never equals itself.
		if (this.parentWidth != item.parentWidth
				|| this.parentHeight != item.parentHeight
				|| this.basePointXCoordinate != item.basePointXCoordinate
				|| this.basePointYCoordinate != item.basePointYCoordinate
				|| this.safeHeightForOverlayAd != item.safeHeightForOverlayAd) {
			return false;
		}
		// 排除以上，返回true
		return true;
	}

	@Override
	public String toString() {
		return "[AdContainerData] "
				+ "useDefaultSize=" + useDefaultSize + "; "
				+ "parentWidth=" + parentWidth + "; "
				+ "parentHeight=" + parentHeight + "; "
				+ "basePointXCoordinate=" + basePointXCoordinate + "; "
				+ "basePointYCoordinate=" + basePointYCoordinate + "; "
				+ "safeHeightForOverlayAd=" + safeHeightForOverlayAd;
	}
}
