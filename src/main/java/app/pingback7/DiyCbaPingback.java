/*
 * Sends "cb_qos_and" QoS pingbacks through QosPingback, one call per step. sendStart, sendResult
 * and sendElapsed each build a fresh map, tag it with a different diy_cba_step value ("1", "3" or
 * "5") and send it straight away. No state is shared between calls apart from the constant event
 * name.
 */
package app.pingback7;

import pingback.events.QosPingback;
import app.util8.AppUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DiyCbaPingback {

    public static String halfAdPly = "halfad";
    public static String fullPly = "full";
    public static String halfPly = "half";

    private static String eventName = "cb_qos_and";


    public static void sendStart(String marType,String serip,String mb_bg,String mar_reg){
        Map<String, String> map = new HashMap<>();
        map.put("diy_cba_mar_t", marType);
        map.put("diy_cba_step", "1");
        map.put("diy_cba_serip", serip);
        // A null or empty mb_bg is sent as an empty string; anything else is URL-encoded first.
        // serip and marType are put in unencoded.
        map.put("diy_cba_mb_bg", !AppUtils.isNullOrEmpty(mb_bg) ? URLEncoder.encode(mb_bg):"");
        map.put("diy_cba_mar_reg", !AppUtils.isNullOrEmpty(mar_reg)? URLEncoder.encode(mar_reg):"");


        QosPingback.create(eventName, map, 0L).send();
    }

    public static void sendResult(String marType,String serip,String resCode,String mb_bg){
        Map<String, String> map = new HashMap<>();
        map.put("diy_cba_mar_t", marType);
        map.put("diy_cba_step", "3");
        map.put("diy_cba_serip", serip);
        map.put("diy_cba_rescode", resCode);
        map.put("diy_cba_mb_bg", !AppUtils.isNullOrEmpty(mb_bg) ? URLEncoder.encode(mb_bg):"");

        QosPingback.create(eventName, map, 0L).send();
    }


    /**
     * 上报自 time（System.nanoTime()）起经过的毫秒数。
     */
    public static void sendElapsed(String marType,long time,String mb_bg){
        Map map = new HashMap<>();
        map.put("diy_cba_mar_t", marType);
        map.put("diy_cba_step", "5");
        map.put("diy_cba_mb_bg", !AppUtils.isNullOrEmpty(mb_bg) ? URLEncoder.encode(mb_bg):"");
        // A time of zero or less leaves diy_cba_ptime out of the pingback entirely.
        if (time > 0){
            long cost = System.nanoTime() - time;
            // Dividing by 1,000,000 turns nanoseconds into whole milliseconds. For example,
            // 2,500,000 ns gives 2. Anything under 1 ms, or a negative difference, is reported as
            // "0" by the branch below.
            long costTime = cost/(1000 * 1000);
            if (costTime > 0){
                map.put("diy_cba_ptime", costTime+"");
            }else {
                map.put("diy_cba_ptime", "0");
            }
        }
        QosPingback.create(eventName, map, 0L).send();
    }

}
