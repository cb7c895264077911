/*
 * Base model for card elements. Gson maps the shared JSON fields onto it: class, id, action map,
 * background and display ratio. Click-style events are read out of the action map by fixed keys.
 * Subclasses call super.writeToParcel and super(in) first, so these fields always lead the parcel
 * and each subclass appends its own after them. The transient parentNode and item are skipped by
 * Java serialization and are not written to the parcel, so a copy built from a Parcel starts with
 * both null.
 */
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
import com.velreren.video.child.utils.StringUtils;
import android.text.TextUtils;

public abstract class Element implements Parcelable, Serializable {

    /**
     * Set from outside this class; MetaSpan walks it to reach actions on its Meta and on that
     * Meta's Block.
     */
    public transient Object parentNode;

    /**
     * ITEM 引用
     */
    public transient ITEM item;


    /**
     * Gson fills this one field from whichever of these JSON names appears, so image, meta,
     * button, mark and span payloads all land here.
     */
    @SerializedName(value = "image_class", alternate = {"meta_class", "button_class", "mark_class", "span_class"})
    public String item_class;

    public String id;
    public Map<String, Event> actions;
    @SerializedName(value = "bg_img")
    public Element.Background background;
    @SerializedName(value = "show_control", alternate = {"image_show_control"})
    public Element.ShowControl show_control;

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

    /**
     * Returns null when CollectionUtils.isEmpty reports the map empty; otherwise returns the
     * mapped Event, which is also null for an absent key. The four getters above are this lookup
     * with fixed keys.
     */
    public Event getEvent(String key) {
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
        // A null map is written as size 0, so after a round trip the reader builds an empty
        // HashMap instead of null.
        if (this.actions == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.actions.size());
            // Each entry is written as key then Event, the order the constructor loop reads pairs
            // in; entry order follows the map's iteration order.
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
     * Reads fields in exactly the order writeToParcel wrote them. The class loader arguments let
     * readParcelable find the Event, Background and ShowControl creators.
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
        this.background = in.readParcelable(Element.Background.class.getClassLoader());
        this.show_control = in.readParcelable(Element.ShowControl.class.getClassLoader());
    }

    public static class Background implements Parcelable, Serializable {

        /**
         * url    字段    普通背景图
         * url_9  字段    九宫格背景图
         */

        private String url = null;
        private String url_9 = null;
        public String need_blur;

        /**
         * Prefers the nine-patch URL: with url "a" and url_9 "b" it returns "b". With url_9 empty
         * it returns url, which may be null.
         */
        public String getUrl() {
            if (StringUtils.isNotEmpty(url_9)) {
                return url_9;
            }
            return url;
        }

        public boolean isNinePatch() {
            return StringUtils.isNotEmpty(url_9);
        }

        public static final Creator<Background> CREATOR = new Creator<Background>() {
            @Override
            public Background createFromParcel(Parcel source) {
                return new Background(source);
            }

            @Override
            public Background[] newArray(int size) {
                return new Background[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.url_9);
            dest.writeString(this.need_blur);
        }

        public Background() {
        }

        protected Background(Parcel in) {
            this.url = in.readString();
            this.url_9 = in.readString();
            this.need_blur=in.readString();
        }
    }

    public static class ShowControl implements Parcelable, Serializable {

        public String ratio;

        /**
         * equals and hashCode compare only ratio. Two instances with the same ratio string, or
         * both with null, are equal and hash alike, with null hashing to 0.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShowControl that = (ShowControl) o;

            return ratio != null ? ratio.equals(that.ratio) : that.ratio == null;

        }

        @Override
        public int hashCode() {
            return ratio != null ? ratio.hashCode() : 0;
        }

        private boolean valid() {
            return !TextUtils.isEmpty(ratio);
        }

        @Override
        public String toString() {
            return "ShowControl{" +
                    "ratio='" + ratio + '\'' +
                    '}';
        }

        public static final Creator<ShowControl> CREATOR = new Creator<ShowControl>() {
            @Override
            public ShowControl createFromParcel(Parcel source) {
                return new ShowControl(source);
            }

            @Override
            public ShowControl[] newArray(int size) {
                return new ShowControl[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ratio);
        }

        public ShowControl() {
        }

        protected ShowControl(Parcel in) {
            this.ratio = in.readString();
        }
    }
}
