/*
 * Static helpers that record events through one shared DefaultPingback, so parameters added by any
 * caller build up in the same map until the next send clears it.
 */
package pingback3;

import android.text.TextUtils;

public class PingbackEvents {

    private static DefaultPingback sender = DefaultPingback.create();

    static {
        // Makes sendDefault run inside every fillParams, after the common fields and before
        // encoding.
        sender.setCallback(new DefaultPingback.Callback2() {
            @Override
            public void onFilled() {
                sendDefault();
            }
        });
    }

    //创建pingback，返回创建出的对象, 这样可以在方法外面继续链接出后面要发送的参数
    public static DefaultPingback createPingback(String key, String value) {
        // Returns the shared sender, so parameters added here go out with whichever send comes
        // next.
        return sender.addParam(key, value);
    }

    //填充默认参数后调用, 追加公用参数
    public static void sendDefault() {
        sender.addParam("", "55_3_1");
    }

    public static void sendClick(String rpage, String block) {
        // Click events use t "21" and no rseat.
        sendEvent("21", rpage, block, "");
    }

    //带时长(rtime)的事件, 添加非空参数后发送
    public static void sendTime(String t, String rpage, long rtime) {
        if (!TextUtils.isEmpty(t)) sender.addParam("", t);
        if (!TextUtils.isEmpty(rpage)) sender.addParam("rpage", rpage);
        // Long.toString never yields an empty string, so rtime is always added; e.g. 0 becomes
        // "0".
        if (!TextUtils.isEmpty(Long.toString(rtime))) sender.addParam("rtime", Long.toString(rtime));
        sender.send();
    }

    public static void sendEvent(String t, String rpage, String block, String rseat) {
        if (!TextUtils.isEmpty(t)) sender.addParam("", t);
        if (!TextUtils.isEmpty(rpage)) sender.addParam("rpage", rpage);
        if (!TextUtils.isEmpty(block)) sender.addParam("block", block);
        if (!TextUtils.isEmpty(rseat)) sender.addParam("rseat", rseat);

        sender.send();
    }
}
