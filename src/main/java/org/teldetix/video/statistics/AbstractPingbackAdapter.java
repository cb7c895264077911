/*
 * Base for pingback senders. Subclasses implement send2 to deliver a parameter map for a URL type.
 * The two deprecated LONGYUAN methods normalize rpage, one with live-page rewriting and one
 * without. sendPingback then builds the map and hands it to send2 as LONGYUAN.
 */
package org.teldetix.video.statistics;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

public abstract class AbstractPingbackAdapter {
    public enum PingbackUrlType {
        LONGYUAN,

        RECOMMEND,
        LONGYUAN_ALT,

        CAST,

        PLAY_ERROR,//播放器Error时打点

        LVJING_OR_DOWNLOAD_OR_SHARE_PINGBACK_URL, //滤镜、下载、分享打点
        BABEL,

        PINGBACK_V1,
        PINGBACK_V2,

        QOS,

        LIULIANGBAO
    }

    ;

    public abstract void send2(PingbackUrlType pingbackUrlType, HashMap<String, String> pingbackParams);

    /**
     * 类型为3（直播）时，把半屏、全屏的rpage换成直播对应的rpage
     *
     * @param blockValue 打点rpage字段
     * @param pageStayType 播放类型
     * @return 处理后的rpage，空输入返回""
     */
    public String resolveLivePage(String blockValue, int pageStayType) {
        String result = "";
        if (!StringUtils.isEmpty(blockValue)) {
            result = blockValue;
            // For example ("half_ply", 3) gives "live_half_ply", ("half_ply", 1) stays "half_ply",
            // and ("other", 3) stays "other".
            if(pageStayType == 3) {

                if ("half_ply".equals(blockValue)) {
                    //半屏点击，则rpage从”half_ply“改为”live_half_ply“；
                    result = "live_half_ply";
                } else if("full_ply".equals(blockValue)) {
                    //全屏点击，则rpage从”full_ply“改为”live_full_ply“；
                    result = "live_full_ply";
                }
            }
        }
        return result;
    }

    public String nonNullOrEmpty(String input) {
        return StringUtils.isEmpty(input) ? "" : input;
    }


    @Deprecated
    public final void sendLongyuanPingback(int pageType, String position, String rpage, String block, String rseat,
                                     int qimoType) {
        // qimoType is ignored here. Only a null or empty rpage is changed, to "".
        String rpageResolved = nonNullOrEmpty(rpage);

        sendPingback(PingbackUrlType.LONGYUAN, pageType, position, rpageResolved, block, rseat);
    }


    @Deprecated
    public final void sendLongyuanPingbackAdjusted(int pageType, String position, String rpage, String block, String rseat,
                                               int qimoType ) {
        String rpageResolved = resolveLivePage(rpage, qimoType);

        sendPingback(PingbackUrlType.LONGYUAN, pageType, position, rpageResolved, block, rseat);
    }

    private void sendPingback(PingbackUrlType type, int pageType, String position, String rpage, String block, String rseat) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stime", "" + System.currentTimeMillis());

        if (position != null) {
            params.put("position", position);
        }

        // rpage is added only when it is non-empty, so a "" from either caller never becomes a
        // key.
        if (!StringUtils.isEmpty(rpage)) {
            params.put("rpage", rpage);
        }

        if (block != null) {
            params.put("block", block);
        }

        // rseat and t are always put, even when rseat is null. t is pageType in decimal, so -1
        // becomes "-1".
        params.put("rseat", rseat);

        params.put("t", pageType + "");

        send2(type, params);
    }

}
