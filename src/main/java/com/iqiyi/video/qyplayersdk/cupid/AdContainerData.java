/*
 * Holds the geometry an ad lays itself out against: whether to use the default parent size, the
 * parent width and height, a base point, and a safe height for overlay ads. Equality and hashing
 * cover all six fields, so two instances built from the same values compare equal and hash alike.
 */
package com.iqiyi.video.qyplayersdk.cupid;

public class AdContainerData {
	public boolean useDefaultSize;//是否使用默认的父容器大小开展业务
	public float parentWidth;
	public float parentHeight;
	public float basePointXCoordinate;
	public float basePointYCoordinate;
	public float safeHeightForOverlayAd;//叠加贴片广告使用的SafeHeight

	/**
	 * Only the flag is set here; every float field stays at 0f.
	 */
	public AdContainerData(boolean useDefaultSize){
		this.useDefaultSize = useDefaultSize;
	}

	/**
	 * Neither constructor sets safeHeightForOverlayAd, so it stays 0f unless the field is assigned
	 * directly.
	 */
	public AdContainerData(boolean useDefaultSize, float parentWidth, float parentHeight, float basePointXCoordinate, float basePointYCoordinate) {
		this.useDefaultSize = useDefaultSize;
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
		this.basePointXCoordinate = basePointXCoordinate;
		this.basePointYCoordinate = basePointYCoordinate;
	}

	/**
	 * hashCode is overridden to match this method, so equal instances hash alike in hash-based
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
		// useDefaultSize is compared along with the other fields;
		// float fields use != so NaN never equals itself.
		if (this.useDefaultSize != item.useDefaultSize
				|| this.parentWidth != item.parentWidth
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
	public int hashCode() {
		// Starts from the flag as 1 or 0 and folds in each float as 31 * result + hash, in the
		// same order equals checks them; with the flag true and every float 0 the result is 31^5 =
		// 28629151.
		int result = useDefaultSize ? 1 : 0;
		result = 31 * result + floatHash(parentWidth);
		result = 31 * result + floatHash(parentHeight);
		result = 31 * result + floatHash(basePointXCoordinate);
		result = 31 * result + floatHash(basePointYCoordinate);
		result = 31 * result + floatHash(safeHeightForOverlayAd);
		return result;
	}

	// 0.0f 与 -0.0f 在 equals 中相等，这里返回相同的哈希值
	private static int floatHash(float f) {
		// Every nonzero value, NaN included, falls back to the raw bits from Float.floatToIntBits.
		return f == 0f ? 0 : Float.floatToIntBits(f);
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
