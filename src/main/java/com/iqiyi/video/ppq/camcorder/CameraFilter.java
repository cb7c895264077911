package com.iqiyi.video.ppq.camcorder;

/**
 * Filter choices for the camera preview; the trailing comments give each filter's display name.
 */
public enum CameraFilter {
 
	FILTER_PORTRAIT_NORMAL,// 普通

	FILTER_PORTRAIT_COOL,// 清冷

	FILTER_PORTRAIT_JAPAN,// 日系

	FILTER_PORTRAIT_LIGHT,//亮白

	FILTER_PORTRAIT_SWEET, /* 美白2 */

	FILTER_PORTRAIT_WHITEN,/* 美白 */

	FILTER_PORTRAIT_BEAUTY,/* 美肤 */

	FILTER_PORTRAIT_FILM,//胶片

	FILTER_PORTRAIT_LOMO,//LOMO

	FILTER_PORTRAIT_CLASSIC_LOMO,//经典 LOMO

	FILTER_PORTRAIT_80S,//80,s

	FILTER_PORTRAIT_NATURE,//原野

	FILTER_PORTRAIT_LIGHT_71,//亮白71

	FILTER_PORTRAIT_71_01,//71效果

	FILTER_PORTRAIT_FLEET_TIME,//似水流年

	FILTER_PORTRAIT_FRESH_71,//清新71

	FILTER_PORTRAIT_SWEET_71,// 甜美71

	FILTER_PORTRAIT_BEAUTY_71,//美肤71

	FILTER_PORTRAIT_JAPAN_71,/*日系71*/

	/**
	 * Grouped here as a color preview filter.
	 */
	FILTER_PORTRAIT_BLACK_WHITE_71,// 颜色预览滤镜--黑白

	/**
	 * Listed as the default color filter.
	 */
	FILTER_PORTRAIT_DEFAULT_COLOR,// 默认颜色

	FILTER_PORTRAIT_MENGPAI_VALENCIA,// 瓦伦西亚

	FILTER_PORTRAIT_HOPE_FOR_FLOWER,// 花恋

	FILTER_PORTRAIT_SOFT_LIGHT// 柔光
}
