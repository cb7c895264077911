/*
 * Builds click and show pingbacks for the offline download screens and sends them through
 * MessageDelivery. Each public method turns caller-supplied int codes into string fields of a new
 * ClickPingbackStatistics and delivers it. The codes are the EVENT_ constants plus raw rate
 * values, and the fields are usually rpage for the page and rseat or block for the item. Most set
 * t to "20" for a click or "21" for a show. No state is kept between calls, and an unmatched code
 * only leaves its field as "" while the pingback is still sent.
 */
package org.velreren.android.corejar.deliver.download;

import android.content.Context;

import logging.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.bean.ClickPingbackStatistics;

public class DownloadDeliverHelper {

	public static final String TAG = "DownloadDeliverHelper";

	/**
	 * Names passed to setDownloadEntranceValue and setDownloadVideoNumberValue by
	 * deliverDownloadAddEvent and deliverDownloadTaskNums, which do not fill rseat.
	 */
	public static final String PINGBACK_DOWNLOAD_ENTRANCE = "download_entrance";
	public static final String PINGBACK_DOWNLOAD_VIDEONUMBER = "download_VideoNumber";

	/**
	 * String values written into rpage, rseat or block; the switch statements below map each
	 * EVENT_ int to its KEY_ counterpart.
	 */
	public static final String KEY_HALF_PLY = "half_ply";// 半屏客户端播放页
	public static final String KEY_FULL_PLY = "full_ply";// 全屏客户端播放页
	public static final String KEY_SEARCH_RST = "search_rst";// 搜索结果页
	public static final String KEY_DOWNLOAD_VIEW = "download_view";// 离线视频首页
	public static final String KEY_DOWNLOAD_ING = "download_ing";// 正在下载页
	public static final String KEY_DOWNLOAD_FOLDER = "download_folder";// 我的下载页
	public static final String KEY_DOWNLOAD_LOCALMOVIE = "download_localmovie";// 我的下载页本地影片入口
	public static final String KEY_DOWNLOAD_CP = "download_cp";// 我的下载页CP入口
	public static final String KEY_DOWNLOAD_DELETE_EDIT = "download_delet_edit";// 我的下载页编辑删除入口
	public static final String KEY_DOWNLOAD_DELETE_ALL = "download_delet_all";// 我的下载页全选删除入口
	public static final String KEY_DOWNLOAD_DELETE_ALL_CANCEL = "download_delet_all_cancel";// 我的下载页取消全选删除入口
	public static final String KEY_DOWNLOAD_DELETE = "download_delet";// 我的下载页删除入口
	public static final String KEY_DOWNLOAD_BACK = "download_back";// 我的下载页返回入口
	public static final String KEY_504091_0 = "504091_0";// 360专题页
	public static final String KEY_PPS_HOME = "pps_home";// pps客户端首页
	public static final String KEY_WD = "WD";// 网盾客户端播放页
	public static final String KEY_QY_HOME = "qy_home";// 奇艺客户端首页
	/**
	 * rseat for rate 0 in deliverDownloadRateEventForClick.
	 */
	public static final String KEY_DOWNLOAD_STREAM = "download_stream";
	/** 高清 */
	public static final String KEY_DOWNLOAD_GQ = "download_gq";
	/** 标清 */
	public static final String KEY_DOWNLOAD_LC = "download_lc";
	/** 极速 */
	public static final String KEY_DOWNLOAD_JS = "download_js";
	/** 多级下载页,选择集面板 */
	public static final String KEY_DOWNLOAD_SELECT = "download_select";
	/** 多级下载页,高清(极速,标清)单个下载 */
	public static final String KEY_DOWNLOAD_GQ_DSP = "download_gq_dsp";
	/**
	 * The _dsp keys are the rseat values of deliverDownloadSingleRateEventForClick;
	 * KEY_DOWNLOAD_SELECT_DSP is also the block for rate -1 in deliverDownloadRateEventForShow.
	 */
	public static final String KEY_DOWNLOAD_LC_DSP = "download_lc_dsp";
	public static final String KEY_DOWNLOAD_JS_DSP = "download_js_dsp";
	/** 多级下载页,选择集面板单个下载 */
	public static final String KEY_DOWNLOAD_SELECT_DSP = "download_select_dsp";
	/** 多级下载页720P */
	public static final String KEY_DOWNLOAD_720P = "download_720P";// 720P
	/** 多级下载页720P */
	public static final String KEY_DOWNLOAD_720P_DSP = "download_720P_dsp";
	/** 多级下载页1080P */
	public static final String KEY_DOWNLOAD_1080P = "download_1080P";// 1080P
	/** 多级下载页1080P */
	public static final String KEY_DOWNLOAD_1080P_DSP = "download_1080P_dsp";

	/**
	 * KEY_LXGLRK_B is used only as the block of deliverDownloadEntranceEventForShow; the others
	 * are the rseat values chosen by deliverDownloadEntranceEventForClick.
	 */
	public static final String KEY_LXGLRK_B = "lxglrk_b";// 离线管理入口总按钮
	public static final String KEY_LXGLRK_R = "lxglrk_r";// 播放完成点击弹窗按钮中离线管理按钮
	public static final String KEY_LXGLRK_BAR = "lxglrk_bar";// 播放时点击左下角提示按钮
	public static final String KEY_LXGLRK_ZZHC = "lxglrk_zzhc";// 播放时人群搜索结果缓存
	public static final String KEY_LXGLRK_WJJ = "lxglrk_wjj";// 播放时匿名缓存入口
	public static final String KEY_LXGLRK_PUSH_R = "lxglrk_push_r";// 推送通知栏入口
	public static final String KEY_LXGLRK_WINDOW_Y = "lxglrk_window_y";// 推送弹窗点击缓存
	public static final String KEY_LXGLRK_WINDOW_N = "lxglrk_window_n";// 推送弹窗点击取消

	// event--类型
	/** 半屏客户端播放页 */
	public static final int EVENT_HALF_PLY = 1;
	/** 全屏客户端播放页 */
	public static final int EVENT_FULL_PLY = 2;
	/** 搜索结果页 */
	public static final int EVENT_SEARCH_RST = 3;
	/** 离线视频首页 */
	public static final int EVENT_DOWNLOAD_VIEW = 4;
	/** 正在下载页 */
	public static final int EVENT_DOWNLOAD_ING = 5;
	/** 我的下载页 */
	public static final int EVENT_DOWNLOAD_FOLDER = 6;
	/** 我的下载页的本地影片入口 */
	public static final int EVENT_DOWNLOAD_LOCALMOVIE = 7;
	/** 我的下载页的CP入口 */
	public static final int EVENT_DOWNLOAD_CP = 8;
	/** 我的下载页的编辑删除入口 */
	public static final int EVENT_DOWNLOAD_DELETE_EDIT = 9;
	/** 我的下载页的全选删除入口 */
	public static final int EVENT_DOWNLOAD_DELETE_ALL = 10;
	/** 我的下载页的取消全选删除入口 */
	public static final int EVENT_DOWNLOAD_DELETE_ALL_CANCEL = 11;
	/** 我的下载页的删除入口 */
	public static final int EVENT_DOWNLOAD_DELETE = 12;
	/** 我的下载页的返回入口 */
	public static final int EVENT_DOWNLOAD_BACK = 13;
	/** 360专题页 */
	public static final int EVENT_504091_0 = 14;
	/** pps客户端首页 */
	public static final int EVENT_PPS_HOME = 15;
	/** 网盾客户端播放页 */
	public static final int EVENT_WD = 16;
	/** 奇艺客户端首页 */
	public static final int EVENT_QY_HOME = 17;
	/** 离线管理入口 */
	public static final int EVENT_LXGLRK_R = 18;
	/** 离线管理入口 */
	public static final int EVENT_LXGLRK_BAR = 19;
	/** 离线管理入口 */
	public static final int EVENT_LXGLRK_ZZHC = 20;
	/** 离线管理入口 */
	public static final int EVENT_LXGLRK_WJJ = 21;
	/** 离线管理入口 */
	public static final int EVENT_LXGLRK_PUSH_R = 22;
	/** 离线管理入口 */
	public static final int EVENT_LXGLRK_WINDOW_Y = 23;
	/** 离线管理入口 */
	public static final int EVENT_LXGLRK_WINDOW_N = 24;
	/** 离线管理入口 */
	public static final int EVENT_LOCAL_PUSH = 25;
	/**离线管理入口*/
	public static final int EVENT_LXGLRK_B = 26;

	/**
	 * 离线管理页delete，delete_folder以及delete_back点击事件的pingback
	 */
	public static void deliverDownloadManagerEventForClick(Context context,
			int type, int event) {
		// A null context drops the pingback without logging.
		if (null == context)
			return;

		DebugLog.log(TAG, "*****点击pingback--离线管理页面*****");
		String rpage = "";
		String rseat = "";

		// Only the three download pages (4, 5, 6) set rpage; any other type leaves it "" and the
		// pingback is still sent.
		switch (type) {
		case EVENT_DOWNLOAD_VIEW:// 离线视频首页
			rpage = KEY_DOWNLOAD_VIEW;

			break;
		case EVENT_DOWNLOAD_ING:// 正在下载页
			rpage = KEY_DOWNLOAD_ING;

			break;
		case EVENT_DOWNLOAD_FOLDER:// 我的下载页
			rpage = KEY_DOWNLOAD_FOLDER;

			break;
		default:
			break;
		}

		// Only the seven download-page actions match. For example, event 12 gives rseat
		// "download_delet", while any other value, such as an entrance code, leaves rseat "".
		switch (event) {
		case EVENT_DOWNLOAD_DELETE_EDIT:
			rseat = KEY_DOWNLOAD_DELETE_EDIT;

			break;
		case EVENT_DOWNLOAD_DELETE_ALL:
			rseat = KEY_DOWNLOAD_DELETE_ALL;

			break;
		case EVENT_DOWNLOAD_DELETE_ALL_CANCEL:
			rseat = KEY_DOWNLOAD_DELETE_ALL_CANCEL;

			break;
		case EVENT_DOWNLOAD_LOCALMOVIE:
			rseat = KEY_DOWNLOAD_LOCALMOVIE;

			break;
		case EVENT_DOWNLOAD_CP:
			rseat = KEY_DOWNLOAD_CP;

			break;
		case EVENT_DOWNLOAD_DELETE:
			rseat = KEY_DOWNLOAD_DELETE;

			break;
		case EVENT_DOWNLOAD_BACK:
			rseat = KEY_DOWNLOAD_BACK;

			break;
		default:

			break;
		}

		DebugLog.log(TAG, "rpage = " + rpage);
		DebugLog.log(TAG, "rseat = " + rseat);

		// A new object is built on each call, so fields from earlier pingbacks cannot carry over;
		// t is then fixed to "20" for this click.
		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		cps.rpage = rpage;
		cps.rseat = rseat;
		// t:20
		cps.t = String.valueOf(20);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

	/**
	 * 离线管理页进入和login的展现事件的pingback
	 */
	public static void deliverDownloadManagerEventForShow(Context context,
			int type) {
		if (null == context)
			return;
		DebugLog.log(TAG, "*****展现pingback--离线管理页面*****");
		String rpage = "";
		// Uses the same page mapping as the click variant, but there is no action code and no
		// rseat.
		switch (type) {
		case EVENT_DOWNLOAD_VIEW:// 离线视频首页
			rpage = KEY_DOWNLOAD_VIEW;

			break;
		case EVENT_DOWNLOAD_ING:// 正在下载页
			rpage = KEY_DOWNLOAD_ING;

			break;
		case EVENT_DOWNLOAD_FOLDER:// 我的下载页
			rpage = KEY_DOWNLOAD_FOLDER;

			break;
		default:

			break;
		}

		DebugLog.log(TAG, "rpage = " + rpage);

		// Only rpage and t, which is "21" for this show pingback, are set.
		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		cps.rpage = rpage;
		// t:21
		cps.t = String.valueOf(21);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

	/**
	 * 多集页、短视频以及搜索页面现影视集合
	 */

	public static void deliverDownloadRateEventForShow(Context context,
			int enterPage, int rate) {
		if (null == context)
			return;
		DebugLog.log(TAG, "*****展现pingback--离线添加页面多剧集和单剧集码流展现事件");
		String rpage = "";
		String block = "";
		DebugLog.log(TAG, "rate = " + rate);

		// 客户端播放页1 全屏播放页2 搜索3，离线首页4
		switch (enterPage) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;
			break;
		case EVENT_DOWNLOAD_VIEW:
			rpage = KEY_DOWNLOAD_VIEW;
			break;
		// An enterPage outside 1 to 4 is logged and then sent with an empty rpage.
		default:
			DebugLog.log(TAG, "rpage异常情况");
			break;
		}

		// rate holds raw codes, not EVENT_ constants. Pairs share a key: 1 and 128 give
		// download_js, 2 and 8 download_gq, and 4 and 32 download_lc, while 16 gives download_720P
		// and 512 download_1080P. -1 and -2 map to the two select keys. Example: rate 8 with
		// enterPage 2 sends rpage "full_ply", block "download_gq" and t "21".
		switch (rate) {
		case -1:
			block = KEY_DOWNLOAD_SELECT_DSP;
			break;
		case -2:
			block = KEY_DOWNLOAD_SELECT;
			break;
		case 1:
		case 128:
			block = KEY_DOWNLOAD_JS;
			break;
		case 2:
		case 8:
			block = KEY_DOWNLOAD_GQ;
			break;
		case 4:
		case 32:
			block = KEY_DOWNLOAD_LC;
			break;
		case 16:
			block = KEY_DOWNLOAD_720P;
			break;
		case 512:
			block = KEY_DOWNLOAD_1080P;
			break;
		default:
			DebugLog.log(TAG, "block异常情况");
			break;
		}

		DebugLog.log(TAG, "rpage = " + rpage);
		DebugLog.log(TAG, "block = " + block);

		// The rate key goes into block rather than rseat, as in the other show pingbacks that
		// carry an item.
		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		cps.rpage = rpage;
		cps.block = block;
		// t:21
		cps.t = String.valueOf(21);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

	/**
	 * 多集页和短视频页面码流点击事件以及选集面板单个下载入口点击事件pingback
	 */
	public static void deliverDownloadRateEventForClick(Context context,
			int type, int rate) {
		// A null context drops the pingback.
		if (null == context)
			return;
		DebugLog.log(TAG, "*****点击pingback--离线添加页面多剧集码流点击事件*****");
		String rpage = "";
		String rseat = "";
		DebugLog.log(TAG, "rate = " + rate);

		// 客户端播放页1 全屏播放页2 搜索3，离线首页4
		switch (type) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;

			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;

			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;

			break;
		case EVENT_DOWNLOAD_VIEW:
			rpage = KEY_DOWNLOAD_VIEW;

			break;
		default:
			DebugLog.log(TAG, "rpage异常情况");

			break;
		}

		// Same rate pairing as deliverDownloadRateEventForShow, but written to rseat. Here 0 maps
		// to download_stream and there are no negative cases, so -1 or -2 fall to the default and
		// send rseat "". Example: rate 128 with type 1 sends rpage "half_ply", rseat "download_js"
		// and t "20".
		switch (rate) {
		case 0:
			rseat = KEY_DOWNLOAD_STREAM;
			break;
		case 1:
		case 128:
			rseat = KEY_DOWNLOAD_JS;
			break;
		case 2:
		case 8:
			rseat = KEY_DOWNLOAD_GQ;
			break;
		case 4:
		case 32:
			rseat = KEY_DOWNLOAD_LC;
			break;
		case 16:
			rseat = KEY_DOWNLOAD_720P;
			break;
		case 512:
			rseat = KEY_DOWNLOAD_1080P;
			break;
		default:
			rseat = "";
			DebugLog.log(TAG, "rseat异常情况");
			break;
		}

		DebugLog.log(TAG, "rpage = " + rpage);
		DebugLog.log(TAG, "rseat = " + rseat);

		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		cps.rpage = rpage;
		cps.rseat = rseat;
		// t:20
		cps.t = String.valueOf(20);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

	/**
	 * 多集页和短视频页面选集面板单个下载入口点击事件pimgback
	 */
	public static void deliverDownloadSingleRateEventForClick(Context context,
			int type, int rate) {
		// A null context drops the pingback.
		if (null == context)
			return;
		DebugLog.log(TAG, "*****点击pingback--离线添加页面单剧集码流点击事件*****");
		String rpage = "";
		String rseat = "";
		DebugLog.log(TAG, "rate = " + rate);

		// 客户端播放页1 全屏播放页2 搜索3，离线首页4
		switch (type) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;

			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;

			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;

			break;
		case EVENT_DOWNLOAD_VIEW:
			rpage = KEY_DOWNLOAD_VIEW;

			break;
		default:
			DebugLog.log(TAG, "rpage异常情况");

			break;
		}

		// Each rate maps to the _dsp form of the key used by the multi-episode click; for example,
		// 16 gives "download_720P_dsp" instead of "download_720P", and 0 gives
		// "download_select_dsp".
		switch (rate) {
		case 0:
			rseat = KEY_DOWNLOAD_SELECT_DSP;
			break;
		case 1:
		case 128:
			rseat = KEY_DOWNLOAD_JS_DSP;
			break;
		case 2:
		case 8:
			rseat = KEY_DOWNLOAD_GQ_DSP;
			break;
		case 4:
		case 32:
			rseat = KEY_DOWNLOAD_LC_DSP;
			break;
		case 16:
			rseat = KEY_DOWNLOAD_720P_DSP;
			break;
		case 512:
			rseat = KEY_DOWNLOAD_1080P_DSP;
			break;
		default:
			rseat = "";
			DebugLog.log(TAG, "rseat异常情况");
			break;
		}

		DebugLog.log(TAG, "rpage = " + rpage);
		DebugLog.log(TAG, "rseat = " + rseat);

		// The pingback is built exactly as in deliverDownloadRateEventForClick, so only the rseat
		// string tells single from multi-episode clicks.
		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		cps.rpage = rpage;
		cps.rseat = rseat;
		// t:20
		cps.t = String.valueOf(20);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}
	
	/**
	 * 多集页和短视频页面的缓存人口，以及联网资源入口点击事件pingback
	 */
	public static void deliverDownloadEntranceEventForClick(Context context,
			int type, int entrance) {
		// A null context drops the pingback.
		if (null == context)
			return;
		DebugLog.log(TAG, "*****点击pingback--离线观看入口*****");
		String rpage = "";
		String rseat = "";
		// type：客户端播放页1 搜索3，pps客户端首页15，wd客户端播放页16，奇艺客户端首页17
		switch (type) {
		// The accepted pages differ from the rate methods: 2 and 4 are not matched, while 14 to 17
		// and 25 are. EVENT_LOCAL_PUSH (25) matches and leaves rpage empty without the default
		// branch's log line.
		case EVENT_LOCAL_PUSH:
			rpage = "";
			
			break;
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;

			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;
			break;
		case EVENT_504091_0:
			rpage = KEY_504091_0;
			break;
		case EVENT_PPS_HOME:
			rpage = KEY_PPS_HOME;
			break;
		case EVENT_WD:
			rpage = KEY_WD;
			break;
		case EVENT_QY_HOME:
			rpage = KEY_QY_HOME;
			break;
		default:
			DebugLog.log(TAG, "rpage异常");
			break;
		}

		// entrance takes the EVENT_LXGLRK_ codes 18 to 24. EVENT_LXGLRK_B (26) is not matched here
		// and sends rseat "". Example: type 15 with entrance 22 sends rpage "pps_home", rseat
		// "lxglrk_push_r" and t "20".
		switch (entrance) {
		case EVENT_LXGLRK_R:
			rseat = KEY_LXGLRK_R;
			break;
		case EVENT_LXGLRK_BAR:
			rseat = KEY_LXGLRK_BAR;
			break;
		case EVENT_LXGLRK_ZZHC:
			rseat = KEY_LXGLRK_ZZHC;
			break;
		case EVENT_LXGLRK_WJJ:
			rseat = KEY_LXGLRK_WJJ;

			break;
		case EVENT_LXGLRK_PUSH_R:
			rseat = KEY_LXGLRK_PUSH_R;
			break;
		case EVENT_LXGLRK_WINDOW_Y:
			rseat = KEY_LXGLRK_WINDOW_Y;
			break;
		case EVENT_LXGLRK_WINDOW_N:
			rseat = KEY_LXGLRK_WINDOW_N;
			break;
		default:
			DebugLog.log(TAG, "rseat异常");
			break;
		}

		DebugLog.log(TAG, "rpage = " + rpage);
		DebugLog.log(TAG, "rseat = " + rseat);

		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		cps.rpage = rpage;
		cps.rseat = rseat;
		// t:20
		cps.t = String.valueOf(20);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}
	
	/**
	 * 多集页和短视频页面的缓存人口展现事件pingback
	 */
	public static void deliverDownloadEntranceEventForShow(Context context,
			int type, int entrance) {
		// A null context drops the pingback.
		if (null == context)
			return;
		DebugLog.log(TAG, "*****点击pingback--离线观看入口*****");
		String rpage = "";
		String rseat = "";
		// type：客户端播放页1 搜索3，pps客户端首页15，wd客户端播放页16，
		switch (type) {
		// Fewer pages are accepted than in the click variant: 1, 3, 14, 15 and 16. Codes 17 and 25
		// fall to the default and send an empty rpage.
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;

			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;
			break;
		case EVENT_504091_0:
			rpage = KEY_504091_0;
			break;
		case EVENT_PPS_HOME:
			rpage = KEY_PPS_HOME;
			break;
		case EVENT_WD:
			rpage = KEY_WD;
			break;
		default:
			DebugLog.log(TAG, "rpage异常");
			break;
		}
		//在展现的时候需要传入入口的值
		rseat = KEY_LXGLRK_B;
		
		DebugLog.log(TAG, "rpage = " + rpage);
		DebugLog.log(TAG, "block = " + rseat);

		// The entrance parameter is never read, so block is always "lxglrk_b" and t is "21",
		// whatever entrance the caller passes.
		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		cps.rpage = rpage;
		cps.block = rseat;
		// t:21
		cps.t = String.valueOf(21);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

	

	/**
	 * 离线添加页面的调起入口展现pingback
	 */

	public static void deliverDownloadAddEvent(Context context, int enterPage) {
		// A null context drops the pingback.
		if (null == context)
			return;
		DebugLog.log(TAG, "*****展现pingback--离线添加页面的调起入口统计*****");
		String rpage = "";
		// 客户端播放页1 全屏播放页2 搜索3，离线首页4
		switch (enterPage) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;
			break;
		case EVENT_DOWNLOAD_VIEW:
			rpage = KEY_DOWNLOAD_VIEW;
			break;
		// Uses the same page codes as the rate methods; any code outside 1 to 4 is logged and sent
		// with rpage "".
		default:
			DebugLog.log(TAG, "异常情况");
			break;
		}

		DebugLog.log(TAG, "rpage = " + rpage);

		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		// rpage is not set on the object directly. It is passed as the value paired with the
		// download_entrance name, and no t is assigned here.
		cps.setDownloadEntranceValue(PINGBACK_DOWNLOAD_ENTRANCE, rpage);
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

	/**
	 * 选集面板上选择集数时象初始化如下pingback
	 */

	public static void deliverDownloadTaskNums(Context context, int nums,
			int enterPage) {
		// A null context drops the pingback.
		if (null == context)
			return;
		DebugLog.log(TAG, "*********添加离线任务个数*********" + nums);

		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		DebugLog.log(TAG, "type = " + enterPage);
		String rpage = "";
		// 客户端播放页1 全屏播放页2 搜索3，离线首页4
		switch (enterPage) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;

			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;

			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;

			break;
		case EVENT_DOWNLOAD_VIEW:
			rpage = KEY_DOWNLOAD_VIEW;

			break;
		default:
			// Unknown pages leave rpage "", but the count is still sent.
			DebugLog.log(TAG, "异常情况");

			break;
		}
		DebugLog.log(TAG, "rpage = " + rpage);
		cps.rpage = rpage;
		// nums + "" turns the count into its decimal text, and zero or negative counts pass
		// through unchanged. Example: nums 5 with enterPage 3 sends rpage "search_rst" with
		// download_VideoNumber paired to "5".
		cps.setDownloadVideoNumberValue(PINGBACK_DOWNLOAD_VIDEONUMBER, nums
				+ "");
		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

	/**
	 * 下载多集列表页面点击全选与取消全选的时候的pingback
	 */
	public static void deliverDownloadSelectAllOrCancelAll(Context context,
			boolean selectAll, int enterPage) {
		// A null context drops the pingback.
		if (null == context)
			return;
		DebugLog.log(TAG, "*****点击pingback-全选与取消全选****");
		ClickPingbackStatistics cps = new ClickPingbackStatistics();
		DebugLog.log(TAG, "type = " + enterPage);
		String rpage = "";
		// 客户端播放页1 全屏播放页2 搜索3，离线首页4
		switch (enterPage) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;

			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;

			break;
		case EVENT_SEARCH_RST:
			rpage = KEY_SEARCH_RST;

			break;
		case EVENT_DOWNLOAD_VIEW:
			rpage = KEY_DOWNLOAD_VIEW;

			break;
		default:
			// An unknown enterPage still sends the select-all pingback with an empty rpage.
			DebugLog.log(TAG, "异常情况");

			break;
		}

		cps.rpage = rpage;
		// The flag chooses between two literals rather than KEY_ constants: true gives
		// "download_all" and false gives "download_all_cancel"; no t is assigned before delivery.
		cps.rseat = selectAll ? "download_all" : "download_all_cancel";

		DebugLog.log(TAG, "rpage = " + rpage);
		DebugLog.log(TAG, "rseat = " + cps.rseat);

		MessageDelivery.getInstance().deliverClickPingback(context, cps);
	}

}
