package com.velreren.plugin.qimo;

/**
 * One video of a play list that MQimoService hands to the connected device.
 */
public class PushItem {
    public String aid;
    public String tvid;
    public String history;
    public String title;
    public String collection;
    public String channelId;
    public String program;
    public String boss;
    public String ctype;

    @Override
    public String toString() {
        return "aid=" + aid + ",tvid=" + tvid + ",history=" + history + ",title=" + title
                + ",collection_id=" + collection + ",channel_id=" + channelId + ",program_id="
                + program + ",boss=" + boss + ",ctype=" + ctype;
    }
}
