/*
 * Holds one group entry (id, index, display text, language, float type, card type, default flag,
 * event and button) plus an open map of extra values, and can be passed as a Parcelable. Extra
 * values go in through put and come out through get. writeToParcel writes the six strings, the
 * flag, the event and the map in a fixed order. The Parcel constructor and readFromParcel both
 * read them back in that same order, so all three must change together.
 */
package org.velreren.video.module.player.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;

import keep.KeepAnnotation;

import org.velreren.basecard.v3.data.element.Button;
import org.velreren.basecard.v3.data.event.Event;

@KeepAnnotation
public class AlbumGroupModel implements Parcelable {


    /**
     * id, index, text, language and floatType start as "", but after a Parcel round trip each can
     * be null if null was written.
     */
    public String id = "";

    public String index = "";

    public String text = "";

    public String language = "";

    public String floatType = "";

    public boolean isDefault;

    /**
     * Has no default; getCardType turns a null here into "".
     */
    public String cardType;

    public Event event;

    /**
     * writeToParcel does not write this field, so a copy rebuilt from a Parcel has a null button.
     */
    public Button button;

    /**
     * Starts as a LinkedHashMap, so keys iterate in insertion order until parcelling replaces the
     * field with the deserialized map. Every value must be Serializable, or writing the map to a
     * Parcel fails.
     */
    public HashMap<String, Object> other = new LinkedHashMap<>();

    public static final String EPISODE_LEFT_ICON_ID = "episode_left_icon";//单集「会员」「独播」icon
    public static final String FLOAT_UPDATE_TEXT = "float_update_num";//更新集数text
    public static final String FLOAT_UPDATE_DESC = "upcl";//更新集数描述
    public static final String TOP_BANNER_TITLE = "top_banner_title";//当仅一季时，显示二级标题
    public static final String COLLECTION_SHOW_FLOAT_MORE = "collection_show_float_more";//合集浮层是否展示更多按钮
    public static final String COLLECTION_MORE_BUTTON_TEXT = "collection_more_button_text";//合集浮层更多按钮文案
    public static final String TOP_BANNER_TEXT = "top_banner_text";//头图文案
    public static final String FLOAT_MORE_BACKGROUND_COLOR = "float_more_background_color";//浮层背景色


    public static final String FLOAT_UPDATE_TIPS = "float_update_tips";//tips文字
    public static final String FLOAT_UPDATE_SCHEDULE_TEXT = "float_update_schedule_text";//排期「预约观看」文案
    public static final String FLOAT_UPDATE_SCHEDULE_URL = "float_update_schedule_url";//排期「预约观看」链接
    public static final String IS_SHOW_CALENDAR = "is_show_calendar";//显示日历icon
    public static final String TITLE_SWITCH = "title_switch"; //单集标题开关

    public static final String TAB_ALBUM_ID = "album_id";

    public AlbumGroupModel() {
    }

    public AlbumGroupModel(String id, String index, String text, String language, String floatType) {
        this.id = id;
        this.index = index;
        this.text = text;
        this.language = language;
        this.floatType = floatType;
    }

    /**
     * A second put with the same key replaces the earlier value.
     */
    public void put(String key, Object data) {
        other.put(key, data);
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public Button getButton() {
        return button;
    }

    public String getCardType() {
        // Returns "" for null so callers can compare or concatenate without a null check.
        return this.cardType == null ? "" : this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Object get(String key) {
        return other.get(key);
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefault(boolean aDefault) {
        this.isDefault = aDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.index);
        dest.writeString(this.text);
        dest.writeString(this.language);
        dest.writeString(this.floatType);
        dest.writeString(this.cardType);
        // Stored as 1 or 0; the readers treat any non-zero byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.event, flags);
        dest.writeSerializable(this.other);
    }

    /**
     * Overwrites this existing instance from a Parcel made by writeToParcel, reading in the exact
     * write order; one read out of step shifts every later field.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.index = source.readString();
        this.text = source.readString();
        this.language = source.readString();
        this.floatType = source.readString();
        this.cardType = source.readString();
        this.isDefault = source.readByte() != 0;
        // Uses Event's class loader so the Parcelable class can be found when it is unmarshalled.
        this.event = source.readParcelable(Event.class.getClassLoader());
        this.other = (HashMap<String, Object>) source.readSerializable();
    }

    protected AlbumGroupModel(Parcel in) {
        this.id = in.readString();
        this.index = in.readString();
        this.text = in.readString();
        this.language = in.readString();
        this.floatType = in.readString();
        this.cardType = in.readString();
        this.isDefault = in.readByte() != 0;
        this.event = in.readParcelable(Event.class.getClassLoader());
        this.other = (HashMap<String, Object>) in.readSerializable();
    }

    /**
     * Rebuilds instances for the platform by delegating to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AlbumGroupModel> CREATOR = new Parcelable.Creator<AlbumGroupModel>() {
        @Override
        public AlbumGroupModel createFromParcel(Parcel source) {
            return new AlbumGroupModel(source);
        }

        @Override
        public AlbumGroupModel[] newArray(int size) {
            return new AlbumGroupModel[size];
        }
    };
}
