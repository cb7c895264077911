/*
 * Sends one statistics pingback for a split-screen open: the values are built into a parameter map
 * and handed to the shared PingbackController.
 */
package app.player.splitscreen;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

class PingbackSender {

    static void sendPingback(String aid, String cid, String qpid, String biz) {
        // 参数一：t=21
        // 参数二：rpage=full_ply
        // 参数三：block=ms_ply
        // 参数四：qpid=当前视频的tvid
        // 参数五：aid=当前视频的albumid
        // 参数六：sc1=当前视频的cid
        // 参数七：eid(biz)=入参eid
        // 参数八：upgrade_show=upgrade
        HashMap<String, String> lingyuanParams = new HashMap<>(10);
        lingyuanParams.put("t", "21");
        lingyuanParams.put("upgrade_show", "upgrade");
        lingyuanParams.put("rpage", "full_ply");
        lingyuanParams.put("block", "ms_ply");
        lingyuanParams.put("aid", aid);
        lingyuanParams.put("sc1", cid);
        // The video ID goes under both sqpid and qpid, and the event ID under both eid and biz.
        lingyuanParams.put("sqpid", qpid);
        lingyuanParams.put("qpid", qpid);
        lingyuanParams.put("eid", biz);
        lingyuanParams.put("biz", biz);

        // Sent with the LONGYUAN_ALT URL type; any argument passed as null is stored in the map as
        // null.
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, lingyuanParams);
    }
}
