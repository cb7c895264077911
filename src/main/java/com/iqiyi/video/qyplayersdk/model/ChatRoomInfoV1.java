/*
 * Holds one material slot of a live room, parsed from a JSON object, with its start, show and end
 * times moved from the server clock onto the local clock. The constructor fixes an offset once.
 * parse then feeds each JSON key through a chained setter, and setS, setP and setE add that offset
 * as they store each value. Getters return the shifted values, while realP and realS are stored
 * exactly as given. toString prints the shifted times both as raw milliseconds and as formatted
 * dates.
 */
package com.iqiyi.video.qyplayersdk.model;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 直播间物料位信息
 */
public class ChatRoomInfoV1 {

    private static final String TAG = "ChatRoomInfoV1 ";
    private String gifUrl;
    private String material;
    /**
     * 物料显示开始时间
     */
    private long startTime;
    /**
     * 物料开始展示时间
     */
    private long showTime;
    /**
     * 物料结束时间
     */
    private long endTime;

    /**
     * Unlike startTime, showTime and endTime, realP and realS get no offset added, and parse never
     * fills them; they change only through setRealP and setRealS.
     */
    private long realP;

    /**
     * 物料位对应互动资源展示开始时间
     */
    private long realS;

    private String tid;
    private String type;
    private String mt1;
    private String mt2;
    private String h5;
    private String cirUrl;
    private String title;
    /**
     * 本地时间与服务器时间差值
     */
    private long difference;

    /**
     * Stores the current local time minus the argument, not the argument itself. For example, with
     * a clock of 1,000,500 ms and an argument of 1,000,000, the offset becomes 500. Every later
     * setS, setP and setE adds this value, and construction guarantees it is set before any of
     * them run.
     */
    public ChatRoomInfoV1(long difference) {
        this.difference = System.currentTimeMillis() - difference;
    }

    /**
     * Never returns null: a null JSON object yields an instance with only the offset set and every
     * other field at its default. Missing keys fall back to optString's empty string and optLong's
     * 0, so a missing "s" or "e" becomes the offset itself rather than 0, while a missing "p"
     * stays 0.
     */
    public static ChatRoomInfoV1 parse(long difference, JSONObject jsonObject){
        ChatRoomInfoV1 info = new ChatRoomInfoV1(difference);
        if(jsonObject == null){
            if(PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d("PLAY_SDK_V_PLAY", TAG,"jsonObject is null");
            }
            return info;
        }

        info.setCirUrl(jsonObject.optString("cirUrl"))
                .setGifUrl(jsonObject.optString("gifUrl"))
                .setM(jsonObject.optString("m"))
                .setS(jsonObject.optLong("s"))
                .setP(jsonObject.optLong("p"))
                .setE(jsonObject.optLong("e"))
                .setTid(jsonObject.optString("tid"))
                .setT(jsonObject.optString("t"))
                .setMt1(jsonObject.optString("mt1"))
                .setMt2(jsonObject.optString("mt2"))
                .setTitle(jsonObject.optString("title"))
                .setH5(jsonObject.optString("h5"));

        if(PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK_V_PLAY", TAG, info);
        }
        return info;
    }

    public String getCirUrl() {
        return cirUrl;
    }

    public long getE() {
        return endTime;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getH5() {
        return h5;
    }

    public String getM() {
        return material;
    }

    public String getMt1() {
        return mt1;
    }

    public String getMt2() {
        return mt2;
    }

    public long getP() {
        return showTime;
    }

    public long getRealP() {
        return realP;
    }

    public long getRealS() {
        return realS;
    }

    public long getS() {
        return startTime;
    }

    public String getT() {
        return type;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public ChatRoomInfoV1 setCirUrl(String cirUrl) {
        this.cirUrl = cirUrl;
        return this;
    }

    /**
     * Takes a server time and adds the offset: with an offset of 500, e = 2,000,000 stores
     * 2,000,500. Calling it again replaces the value rather than adding the offset twice.
     */
    public ChatRoomInfoV1 setE(long e) {
        this.endTime = e + difference;
        return this;
    }

    public ChatRoomInfoV1 setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
        return this;
    }

    public ChatRoomInfoV1 setH5(String h5) {
        this.h5 = h5;
        return this;
    }

    public ChatRoomInfoV1 setM(String m) {
        this.material = m;
        return this;
    }

    public ChatRoomInfoV1 setMt1(String mt1) {
        this.mt1 = mt1;
        return this;
    }

    public ChatRoomInfoV1 setMt2(String mt2) {
        this.mt2 = mt2;
        return this;
    }

    /**
     * A p of 0 is kept as 0 instead of being shifted, so a zero show time stays zero after
     * parsing. Any other value gets the offset, just as in setS and setE.
     */
    public ChatRoomInfoV1 setP(long p) {
        if(p==0){
            this.showTime = 0;
        }else {
            this.showTime = p + difference;
        }
        return this;
    }

    public void setRealP(long realP) {
        this.realP = realP;
    }

    public void setRealS(long realS) {
        this.realS = realS;
    }

    /**
     * Same shift as setE: the stored start time is s plus the offset, with no special case for 0.
     */
    public ChatRoomInfoV1 setS(long s) {
        this.startTime = s + difference;
        return this;
    }

    public ChatRoomInfoV1 setT(String t) {
        this.type = t;
        return this;
    }

    public ChatRoomInfoV1 setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public ChatRoomInfoV1 setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A new SimpleDateFormat is built for each date on every call. The dates use the device's
     * default time zone, so a show time of 0 prints as the epoch in that zone.
     */
    @Override
    public String toString() {
        return " ChatRoomInfoV1{" +
                "difference=" + difference +
                ", gifUrl='" + gifUrl + '\'' +
                ", m='" + material + '\'' +
                ", s=" + startTime +
                ", p=" + showTime +
                ", e=" + endTime +
                ", s=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(startTime)) +
                ", p=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(showTime)) +
                ", e=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(endTime)) +
                ", tid='" + tid + '\'' +
                ", t='" + type + '\'' +
                ", mt1='" + mt1 + '\'' +
                ", mt2='" + mt2 + '\'' +
                ", h5='" + h5 + '\'' +
                ", cirUrl='" + cirUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
