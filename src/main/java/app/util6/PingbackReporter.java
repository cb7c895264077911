/*
 * Builds statistics pingbacks for page and click events. sendEvent fills the event fields,
 * addCommonParams adds user, device and random fields, and setActUrl points the pingback at the
 * action endpoint. Static fields carry state between calls: defaultPage stands in for a missing
 * page, currentCard decides the c_rclktp flag, and lastSeat links each event to the seat of the
 * one before it.
 */
package app.util6;

import android.text.TextUtils;

import java.util.Random;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.card.model.Card;

import com.velreren.video.child.config.APPConfiguration;

import com.velreren.video.child.passport.CartoonPassportUtils;

public class PingbackReporter {

    public static String defaultPage;
    public static Card currentCard;

    /**
     * Starts empty, so the first event carries no s4.
     */
    private static String lastSeat = "";

    private static void addCommonParams(Pingback pingback, String position, String rtype, String block) {
        pingback.addParam("s3", TextUtils.isEmpty(block) ? "" : block);
        pingback.addParam("rn", "" + new Random().nextInt());
        pingback.addParam("pru", CartoonPassportUtils.getUserId());
        pingback.addParam("bstp", "0");
        pingback.addParam("ua_model", DeviceUtils2.getDeviceModel());
        pingback.addParam("c_rtype", TextUtils.isEmpty(rtype) ? "P0" : rtype);
        pingback.addParam("c_rclktp", getStatisticsFlag());
        pingback.addParam("position", TextHelper.toStringOrDefault(position, "0"));
    }

    protected static String getStatisticsFlag() {
        return currentCard == null || currentCard.page == null || currentCard.page.statistics == null ? "0" : "";
    }


    /**
     * checkAdCard
     * adpop admr adfhy adno swad cxad adhy
     */
    private static boolean isAdCard(int t, String block) {
        // Only type 22 can be an ad card, and only when the block name contains one of the listed
        // markers as a substring. sendEvent then reports type 21 instead.
        if (t == 22) {
            if (TextUtils.isEmpty(block)) {
                return false;
            } else {
                if (block.contains("adpop") || block.contains("adno") || block.contains("admr") || block.contains("swad") || block.contains("cxad") || block.contains("adhy") || block.contains("adfhy")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The page name is passed as rseat, not rpage, so rpage and s2 come from defaultPage when it
     * is set.
     */
    public static void sendPageEvent(String page) {
        sendEvent(20, "", "", "", page);
    }

    public static void sendEvent(int t, String position, String rpage, String block, String rseat) {
        // Type 0 stands for the default type 20.
        t = t == 0 ? 20 : t;
        Pingback pingback = Pingback.instantPingback();
        pingback.addParam("t", String.valueOf(isAdCard(t, block) ? 21 : t));
        pingback.addParam("p1", APPConfiguration.getPingbackP1());
        pingback.addParam("stime", "" + System.currentTimeMillis());
        if (TextUtils.isEmpty(rpage) && !TextUtils.isEmpty(defaultPage)) {
            rpage = defaultPage;
        }
        pingback.addParam("rpage", TextUtils.isEmpty(rpage) ? "" : rpage);
        pingback.addParam("s2", TextUtils.isEmpty(rpage) ? "" : rpage);

        addCommonParams(pingback, position, "", block);
        pingback.addParam("block", block);
        pingback.addParam("rseat", !TextUtils.isEmpty(rseat) ? rseat : "");
        // The previous event's seat goes out as s4, and then this event's seat is stored for the
        // next one. An empty rseat here means the next event carries no s4.
        if (!TextUtils.isEmpty(lastSeat)) {
            pingback.addParam("s4", lastSeat);
        }
        lastSeat = rseat;
        setActUrl(pingback);
    }


    private static void setActUrl(Pingback pingback) {
        String actUrl = "https://msg.qy.net/v5/alt/act";
        pingback.initUrl(actUrl);
    }

    /**
     * Appends a one-digit suffix chosen by type and sends the result as a page event; for example,
     * type 8 with "home_" sends "home_2". Types 1 and 128 share suffix 0, 2 and 8 share 2, and 4
     * and 32 share 1. Any other type sends an empty page name.
     */
    public static void sendWithSuffix(int type, String sendMessage) {
        switch (type) {
            case 1:
                sendPageEvent(sendMessage + "0");
                return;
            case 2:
            case 8:
                sendPageEvent(sendMessage + "2");
                return;
            case 4:
            case 32:
                sendPageEvent(sendMessage + "1");
                return;
            case 128:
                sendPageEvent(sendMessage + "0");
                return;
            case 16:
                sendPageEvent(sendMessage + "3");
                return;
            case 512:
                sendPageEvent(sendMessage + "4");
                return;
            default:
                sendPageEvent("");
        }
    }
}
