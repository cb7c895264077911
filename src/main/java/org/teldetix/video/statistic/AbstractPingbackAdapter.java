/*
 * Base class for sending pingback statistics. Subclasses supply sendPingback, which receives a URL
 * type and a parameter map. The deprecated sendLongyuan* helpers normalise rpage, build the map in
 * sendPingbackRequest and pass it to sendPingback. The three sendLongYuanAlt* hooks do nothing
 * unless overridden.
 */
package org.teldetix.video.statistic;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

public abstract class AbstractPingbackAdapter {
	
	public enum PingbackUrlType{
		LONGYUAN, PAOPAO, OUTSITE, RECOMMEND, LONGYUAN_ALT, CAST, PLAY_ERROR,DOWNLOAD_OR_SHARE_PINGBACK_URL
	}

	public abstract void sendPingback(PingbackUrlType type, HashMap<String, String> pingbackParams);

	public void sendLongYuanAltClickPingback(String block, String rseat, String anchorId) {}

	public void sendLongYuanAltAreaDisPlayPingback(String rpage, String block, String rseat) {}

	public void sendLongYuanAltPageDisPlayPingback(String rpage, String block, String rseat) {}

	/**
	 * 使用pingback统一处理方法。
	 */
	@Deprecated
	public final void sendLongyuanPingback(int t, String position, String rpage, String block, String rseat, int playMode) {
		// playMode is ignored here; only a null or empty rpage is changed, to "".
		sendPingbackRequest(PingbackUrlType.LONGYUAN, t, position, getRpage(rpage), block, rseat);
	}

	@Deprecated
	public final void sendLongyuanPingbackNew(int t, String position, String rpage, String block, String rseat, int playMode) {
		// Unlike sendLongyuanPingback, playMode is applied, so with mode 3 "full_ply" is sent as
		// "live_full_ply".
		sendPingbackRequest(PingbackUrlType.LONGYUAN, t, position, getCtypeRpage(rpage, playMode), block, rseat);
	}

	@Deprecated
	public final void sendLongyuanAltPingback(int t, String position, String rpage, String block, String rseat, int playMode) {
		sendPingbackRequest(PingbackUrlType.LONGYUAN_ALT, t, position, getRpage(rpage), block, rseat);
	}

	/**
	 * stime is the current time in milliseconds and t is the number as text. position and block
	 * are added only when non-null, and rpage only when non-empty, so an rpage turned into "" by
	 * the callers is left out. rseat is always put, even when it is null.
	 */
	private void sendPingbackRequest(PingbackUrlType type, int t, String position, String rpage, String block, String rseat) {
		HashMap<String, String> map = new HashMap<>();
		map.put("stime", "" + System.currentTimeMillis());
		if (position != null) {
			map.put("position", position);
		}
		if (!StringUtils.isEmpty(rpage)) {
			map.put("rpage", rpage);
		}
		if (block != null) {
			map.put("block", block);
		}
		map.put("rseat", rseat);
		map.put("t", "" + t);

		sendPingback(type, map);
	}

	/**
	 * 返回ctype调整过业务的rpage
	 */
	public String getCtypeRpage(String rpage, int playMode){
		// A null or empty rpage gives ""; other modes return rpage unchanged, so ("half_ply", 1)
		// stays "half_ply".
		if (StringUtils.isEmpty(rpage)) {
			rpage = "";
		} else {
			// play mode 3 maps the rpage to its live variant
			if (playMode == 3) {
				if ("half_ply".equals(rpage)) {
					rpage = "live_half_ply";
				} else if ("full_ply".equals(rpage)) {
					rpage = "live_full_ply";
				}
			}
		}
		return rpage;
	}

	/**
	 * 返回根据rpage是否为空调整过的rpage
	 * 避免从player层传进来为null的值
	 */
	public String getRpage(String rpage){
		return StringUtils.isEmpty(rpage) ? "" : rpage;
	}
}
