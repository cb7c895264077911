/*
 * Holds constant page, module and business ids plus fixed strings used when jumping to the Paopao
 * pages; it has no behaviour.
 */
package org.velreren.android.coreplayer.utils;

/** 
 * 用于跳转到泡泡时使用的页面Id和相关信息
 *
 */
public class PlayerToPaopaoId {
	/**
	 *该页面标识， 表示来自哪个标签的发帖跳转
	 */
	public final static String FROM_PAGE="1001";
	/**
	 *信息流userInfo
	 */
	public final static String QY_ID="02022001010000000000";
	/** 分组Id **/
	public final static int MODULE_ID_VIDEO = 0x20000001;
	/** 首页广场，界面id **/
	public final static int PAGE_ID_SQUARE = 0x10000001;
	/** 广场-[看更多视频]详情页，界面id **/
	public final static int PAGE_ID_MORE_VIDEO = 0x10000011;
	
	public static final int PAGE_ID_QZ_PUBLISH_PAGE = 0x10000009;// Q/Z发布页
	
	/** 业务子id-事件 **/
	public final static int BIZ_SUB_ID_OF_EVENT = 6;
}
