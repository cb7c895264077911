/*
 * Holds a QoS pingback record as a Parcelable. It has fixed entry fields plus an extras map that
 * the chained setters fill under the keys "t", "action", "result", "value", "id" and "msg".
 * writeToParcel writes six strings, then index, then the map. The private Parcel constructor reads
 * them back in that same order, so the two must be changed together.
 */
package com.velreren.video.child.pingback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class BabelQosStatics implements Parcelable {
    private String pageId; //当前入口页面
    private String blockId; //当前入口块
    private String rseat;  //当前入口位置
    private String channel;  //当前入口所属渠道
    private String extraInfo;  //业务扩展字段
    private String source;
    private int index;
    private HashMap<String, String> extras;
    public static final Parcelable.Creator<BabelQosStatics> CREATOR = new Parcelable.Creator<BabelQosStatics>() {
        public BabelQosStatics createFromParcel(Parcel source) {
            return new BabelQosStatics(source);
        }

        public BabelQosStatics[] newArray(int size) {
            return new BabelQosStatics[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageId);
        dest.writeString(this.blockId);
        dest.writeString(this.rseat);
        dest.writeString(this.channel);
        dest.writeString(this.extraInfo);
        dest.writeString(this.source);
        dest.writeInt(this.index);
        dest.writeMap(this.extras);
    }

    public BabelQosStatics() {
        // Creating the map here lets every setter put into it without a null check.
        extras = new HashMap<String, String>();
    }

    /** A QoS record's type ("t"), action, result, value, id and message, kept among the extras. */
    public BabelQosStatics setType(String type) {
        extras.put("t", type);
        return this;
    }

    public BabelQosStatics setAction(String action) {
        extras.put("action", action);
        return this;
    }

    /**
     * Stores the result as a decimal string: 200 becomes "200" and -1 becomes "-1".
     */
    public BabelQosStatics setResult(int result) {
        extras.put("result", String.valueOf(result));
        return this;
    }

    public BabelQosStatics setValue(String value) {
        extras.put("value", value);
        return this;
    }

    public BabelQosStatics setId(String id) {
        extras.put("id", id);
        return this;
    }

    public BabelQosStatics setMessage(String message) {
        extras.put("msg", message);
        return this;
    }

    /**
     * Returns the live map, so later setter calls show up in a map the caller already holds.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch would put values
     * into the wrong fields.
     */
    private BabelQosStatics(Parcel in) {
        this.pageId = in.readString();
        this.blockId = in.readString();
        this.rseat = in.readString();
        this.channel = in.readString();
        this.extraInfo = in.readString();
        this.source = in.readString();
        this.index = in.readInt();
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
    }


}
