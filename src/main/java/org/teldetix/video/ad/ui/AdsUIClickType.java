/*
 * Gives each ad UI click type a fixed int code and converts codes back to constants.
 */
package org.teldetix.video.ad.ui;

public enum AdsUIClickType
{
	IQIYI_LOGO(0),SKIP_ADS(1),DETAIL(2),CHANGE_SCREEN(3),PAUSE(4),PLAY(5),BACK(6),METU(7),UNMETU(8);
	private final int value;
	private AdsUIClickType(int value) 
	{
		this.value = value;
	}
	public int getValue() 
	{
		return value;
	}
	/**
	 * Codes 0 to 8 map to their own constants; any other code, for example -1 or 9, falls back to
	 * the constant with code 0.
	 */
	public static AdsUIClickType getAdsClickTypeByValue(int value)
	{
		switch (value) 
		{
			case 0:
				return IQIYI_LOGO;
			case 1:
				return SKIP_ADS;
			case 2:
				return DETAIL;
			case 3:
				return CHANGE_SCREEN;
			case 4:
				return PAUSE;
			case 5:
				return PLAY;
			case 6:
				return BACK;
			case 7:
				return METU;
			case 8:
				return UNMETU;
			default:
				return IQIYI_LOGO;
		}
	}
}
