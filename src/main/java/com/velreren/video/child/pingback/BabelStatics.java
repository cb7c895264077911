package com.velreren.video.child.pingback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Chainable statistics holder for an entry point. enabled and flag are not written to the parcel,
 * so they come back as false after unparcelling.
 */
public final class BabelStatics implements Parcelable {
    private String pageId; //当前入口页面
    private String blockId; //当前入口块
    private String channel;  //当前入口所属渠道
    private String rseat;   //当前入口位置
    private String extraInfo;   //扩展
    private int index;
    private boolean enabled;
    private boolean flag;
    private HashMap<String, String> extras;
    public static final Parcelable.Creator<BabelStatics> CREATOR = new Parcelable.Creator<BabelStatics>() {
        public BabelStatics createFromParcel(Parcel source) {
            return new BabelStatics(source);
        }

        public BabelStatics[] newArray(int size) {
            return new BabelStatics[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageId);
        dest.writeString(this.blockId);
        dest.writeString(this.channel);
        dest.writeString(this.rseat);
        dest.writeInt(this.index);
        dest.writeMap(this.extras);
        // extraInfo is written after the map, unlike in BabelQosStatics. The constructor below
        // must read it last as well.
        dest.writeString(this.extraInfo);
    }

    public BabelStatics setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public BabelStatics setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public String getPageId() {
        return pageId;
    }

    public String getChannel() {
        return channel;
    }

    public BabelStatics() {
        extras = new HashMap<String, String>();
    }

    /**
     * Mirrors writeToParcel order: strings, index, extras map, then extraInfo.
     */
    private BabelStatics(Parcel in) {
        this.pageId = in.readString();
        this.blockId = in.readString();
        this.channel = in.readString();
        this.rseat = in.readString();
        this.index = in.readInt();
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
        this.extraInfo = in.readString();
    }

    public boolean isFlag() {
        return flag;
    }

    public BabelStatics setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public BabelStatics setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public BabelStatics setBlockId(String blockId) {
        this.blockId = blockId;
        return this;
    }

    public String getBlockId() {
        return blockId;
    }

    public BabelStatics setRseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public BabelStatics setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * Throws NullPointerException if extras is null, which can happen on an instance restored from
     * a parcel written with a null map.
     */
    public BabelStatics putExtra(String k, String v) {
        extras.put(k, v);
        return this;
    }

    /** The pingback's mode, sent as the "mode" extra. */
    public BabelStatics withMode(int mode) {
        return putExtra("mode", String.valueOf(mode));
    }

    public String getRseat() {
        return rseat;
    }

    public BabelStatics setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    /** The user's action (e.g. "collect", "cancel"), sent as the "action" parameter. */
    public BabelStatics setAction(String action) {
        return putExtra("action", action);
    }

    /** The kind of click (1 for a page's back button), sent as the "type" parameter like setType. */
    public BabelStatics setClickType(int clickType) {
        return putExtra("type", String.valueOf(clickType));
    }

    /** The page the user came from, sent as the "s2" parameter. */
    public BabelStatics setSource(String source) {
        return putExtra("s2", source == null ? "" : source);
    }

    /** The item's place in its list (e.g. a card's show_order), sent as the "position" parameter. */
    public BabelStatics setPosition(String position) {
        return putExtra("position", position == null ? "" : position);
    }

    public BabelStatics setPosition(int position) {
        return setPosition(String.valueOf(position));
    }

    /**
     * Returns the live map, not a copy, so callers' changes are visible to this object.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /** The kind of click (e.g. 1 for a back button), sent as the "type" parameter. */
    public BabelStatics setType(int type) {
        return putExtra("type", String.valueOf(type));
    }

    /** Adds the common params (PingbackSender.getCommonParam) to the extras; null adds nothing. */
    public BabelStatics setCommonParam(java.util.Map<String, String> params) {
        if (params != null) {
            extras.putAll(params);
        }
        return this;
    }
}
