package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.data.component.ITEM;
import org.velreren.basecard.v3.data.event.Event;

/**
 * Base of all card elements; parentNode and item are transient, so they are lost on Java
 * serialization and never parcelled.
 */
public abstract class Element implements Parcelable, Serializable {

    public transient Object parentNode;

    /**
     * ITEM 引用
     */
    public transient ITEM item;


    /**
     * Several JSON keys feed this one field, so whichever class key the element type uses lands
     * here.
     */
    @SerializedName(value = "image_class", alternate = {"meta_class", "button_class", "mark_class", "span_class"})
    public String item_class;

    public String id;
    public Map<String, Event> actions;
    @SerializedName(value = "bg_img")
    public Element$Background background;
    @SerializedName(value = "show_control", alternate = {"image_show_control"})
    public Element$ShowControl show_control;

    public Event getClickEvent() {
        return getEvent("click_event");
    }

    public Event getLongClickEvent() {
        return getEvent("long_click_event");
    }

    public Event getDoubleClickEvent() {
        return getEvent("db_click_event");
    }

    public Event getSlideEvent() {
        return getEvent("slide_event");
    }

    public Event getEvent(String key) {
        // Returns null both when actions is null or empty and when the key is absent.
        return CollectionUtils.isEmpty(actions) ? null : this.actions.get(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item_class);
        dest.writeString(this.id);
        // A null map is written as size 0, so after a round trip it comes back as an empty
        // HashMap, not null.
        if (this.actions == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.actions.size());
            for (Map.Entry<String, Event> entry : this.actions.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeParcelable(this.background, flags);
        dest.writeParcelable(this.show_control, flags);
    }

    public Element() {
    }

    /**
     * Subclasses call this first, and it must consume exactly what writeToParcel wrote before they
     * read their own fields.
     */
    protected Element(Parcel in) {
        this.item_class = in.readString();
        this.id = in.readString();
        int actionsSize = in.readInt();
        this.actions = new HashMap<String, Event>(actionsSize);
        for (int i = 0; i < actionsSize; i++) {
            String key = in.readString();
            Event value = in.readParcelable(Event.class.getClassLoader());
            this.actions.put(key, value);
        }
        this.background = in.readParcelable(Element$Background.class.getClassLoader());
        this.show_control = in.readParcelable(Element$ShowControl.class.getClassLoader());
    }
}
