/*
 * Sends pingbacks through PingbackFactory.createWithPosition, each with a type code: "20" from
 * reportStart, "21" from reportBasic, "22" from reportClick and "30" from reportWithTime. Every
 * send gets a fresh map of two fixed common parameters from commonParams.
 */
package stats.report;

import java.util.HashMap;
import java.util.Map;

import app.pingback5.PingbackFactory;

public class StatsReporter {

    public static void reportBasic(String event, String rt) {
        // The event name goes in the bstp position and rt in the businessType position; pos goes
        // out empty.
        send("21", event, rt, "");
    }


    public static void reportClick(String event) {
        send("22", event, "", "");
    }


    public static void reportStart(String bstp, String businessType, String pos) {
        send("20", bstp, businessType, pos);
    }

    private static void send(String t, String bstp, String businessType, String pos) {
        PingbackFactory.createWithPosition(t, bstp, businessType, pos, commonParams()).send();
    }

    /**
     * 上报带耗时的事件
     */
    public static void reportWithTime(String address, long timeConsuming){
        // commonParams builds a new map on each call, so adding tm here never reaches another
        // report. For example, reportWithTime("x", 120) sends tm=120 along with bstp=55 and
        // business=55_1_2.
        Map<String, String> commonParams = commonParams();
        commonParams.put("tm", String.valueOf(timeConsuming));
        sendWithParams("30", address, "", "", commonParams);
    }

    public static void sendWithParams(String t, String bstp, String businessType, String pos, Map<String, String> commonParams) {
        PingbackFactory.createWithPosition(t, bstp, businessType, pos, commonParams).send();
    }



    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("bstp", "55");
        params.put("business", "55_1_2");
        return params;
    }
}
