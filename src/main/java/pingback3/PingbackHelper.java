/*
 * Same pattern as PingbackEvents, but with its own shared DefaultPingback and its own fixed value
 * in sendDefault. The two classes therefore never mix parameters in one map.
 */
package pingback3;

import android.text.TextUtils;

public class PingbackHelper {

    private static DefaultPingback sender = DefaultPingback.create();

    static {
        // Makes sendDefault run during fillParams of every send, after the common fields.
        sender.setCallback(new DefaultPingback.Callback2() {
            @Override
            public void onFilled() {
                sendDefault();
            }
        });
    }

    //创建pingback，返回创建出的对象, 这样可以在方法外面继续链接出后面要发送的参数
    public static DefaultPingback createPingback(String key, String value) {
        // Added values stay in the shared map until the next sendPage or sendBlock posts and
        // clears them.
        return sender.addParam(key, value);
    }

    //填充默认参数后调用, 追加公用参数
    public static void sendDefault() {
        sender.addParam("", "55_1_2");
    }

    //添加非空参数后发送
    public static void sendPage(String t, String rpage, String block, String rseat, String pqid) {
        // Only non-empty arguments are added; an empty one leaves that key out of the message
        // instead of sending "".
        if (!TextUtils.isEmpty(t)) sender.addParam("", t);
        if (!TextUtils.isEmpty(rpage)) sender.addParam("rpage", rpage);
        if (!TextUtils.isEmpty(block)) sender.addParam("block", block);
        if (!TextUtils.isEmpty(rseat)) sender.addParam("rseat", rseat);
        if (!TextUtils.isEmpty(pqid)) sender.addParam("", pqid);

        sender.send();
    }

    //添加非空参数后发送
    public static void sendBlock(String t, String rpage, String block, String rseat) {
        // Same as sendPage without the pqid value.
        if (!TextUtils.isEmpty(t)) sender.addParam("", t);
        if (!TextUtils.isEmpty(rpage)) sender.addParam("rpage", rpage);
        if (!TextUtils.isEmpty(block)) sender.addParam("block", block);
        if (!TextUtils.isEmpty(rseat)) sender.addParam("rseat", rseat);

        sender.send();
    }
}
