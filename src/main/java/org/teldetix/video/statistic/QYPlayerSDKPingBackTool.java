/*
 * Turns player UI events into pingbacks, and each call fetches the current adapter from
 * PlayerPingbackController. Some events go through the adapter's deprecated Longyuan helpers,
 * which add stime and normalise rpage. Others build a raw map and call sendPingback with
 * LONGYUAN_ALT, so those maps carry only the keys put here.
 */
package org.teldetix.video.statistic;

import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;

import java.util.HashMap;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.velreren.basecore.properties.QYProperties;

public class QYPlayerSDKPingBackTool {
	/**
	 * 应用初始化时调用，给出pingback的实现adapter
	 */
	public static void onInitPingbackImpl(AbstractPingbackAdapter pingbackImpl) {
		// Passing null makes the controller fall back to the empty adapter on the next
		// getInstance.
		PlayerPingbackController.setPingbackImpl(pingbackImpl);
	}

	
    /**
     * 统计点击播放器左上角的返回按钮回调的pingback
     * @param mViewMode 播放窗口
     */
    public static void onStatisticsClickPlayerLeftTopBackButton(int mViewMode, int playType){
    	
    	// On pads the rpage follows screen orientation rather than mViewMode, while other clients
    	// route by view mode. Landscape uses sendLongyuanPingback, so playType has no effect and
    	// no block is sent. Portrait passes block "bofangqi1" and applies playType.
    	if(QYProperties.isClientPad()){
    		if(ScreenOrienUtils.isLandscapeForPad()){
            	PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "half_ply_fanhui", playType);
    		}else{
            	PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "bofangqi1", "half_ply_fanhui", playType);
    		}
    	}else{
        	onLongyuanClickPlayerLeftTopBackButton(mViewMode, playType);
    	}
    }
	
    /**
     * 长远平台点击播放器左上角的返回按钮回调的pingback
     * @param mViewMode 播放窗口
     */
    public static void onLongyuanClickPlayerLeftTopBackButton(int mViewMode, int playType){
    	// Modes 1 and 4 send three pingbacks, modes 2 and 3 send the same single full-play one,
    	// and any other mode sends nothing.
    	if (mViewMode == 1
				|| mViewMode == 4) {
			PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "half_ply_fanhui", playType);
            PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "507013_18", playType);
            // This third map skips sendPingbackRequest, so it has no stime. It carries block
            // "bofangqi1", which the two calls above leave out.
            HashMap<String, String> headerTemp = new HashMap<>();
            headerTemp.put("t", "20");
            headerTemp.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            headerTemp.put("block", "bofangqi1");
            headerTemp.put("rseat", "half_ply_fanhui");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, headerTemp); 
    	} else if (mViewMode == 2) {
    		PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "507013_18", playType);
    	} else if (mViewMode == 3) {
    		PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "507013_18", playType);
		}
    }
    
    /**
     * 长远平台反馈点击的转发按钮回调的pingback
     */
    public static void onLongyuanFeedOrTopicShareClick(String c, String r, String album_id, String feedid, String rpage, String rseat) {
        // Parameters are put as given, nulls included; c goes out as c1 and r as qpid.
        HashMap<String, String> headerTemp = new HashMap<String, String>();
        headerTemp.put("t", "20");
        headerTemp.put("rpage", rpage);
        headerTemp.put("rseat", rseat);
        headerTemp.put("c1", c);
        headerTemp.put("qpid", r);
        headerTemp.put("aid", album_id);
        headerTemp.put("feedid", feedid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, headerTemp);
    }
    
    /**
     * 点击『购买非WIFI流量包』的pingback协议
     */
    public static void onStatisticNetDataSizeClickBuyNetData(boolean isFullPlay){
        HashMap<String, String> headerTemp = new HashMap<String, String>();
        headerTemp.put("t", "20");
        headerTemp.put("rseat", "order_vplay");
        // rpage is chosen only by the flag, with no live variant, and the map has no stime.
        if (isFullPlay) {
            headerTemp.put("rpage", "full_ply");
        } else {
            headerTemp.put("rpage", "half_ply");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, headerTemp);
    }
    
    
}
