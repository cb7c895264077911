/*
 * Span of styled content inside a Meta, adding content, type, a stored action key and a prefix to
 * Element's fields. When the span has no data of its own, it borrows actions from its parent Meta
 * or from that Meta's parent Block. Both are found through the transient parentNode, which a
 * parcel copy does not carry.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;
import com.velreren.video.child.utils.StringUtils;

public class MetaSpan extends Element implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
    public String content_type;
    private String action; //Span上点击事件的key
    public String prefix;

    /**
     * Returns "click_event" when no action is stored and the parent Meta, or failing that the
     * Meta's Block, has that key; otherwise returns the stored action, which may be null or empty.
     * Example: action null, Meta actions empty, Block actions holding "click_event" gives
     * "click_event".
     */
    public String getAction() {
        if (StringUtils.isEmpty(action) && parentNode instanceof Meta) {
            if (!CollectionUtils.isEmpty(((Meta) parentNode).actions) && ((Meta) parentNode).actions.containsKey("click_event")) {
                return "click_event";
            } else if (((Meta) parentNode).parentNode instanceof Block &&
                    !CollectionUtils.isEmpty(((Block) ((Meta) parentNode).parentNode).actions) &&
                    ((Block) ((Meta) parentNode).parentNode).actions.containsKey("click_event")) {
                return "click_event";
            }
        }
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The span's own non-empty actions win even when they lack key, and then null is returned.
     * Next, the parent Meta is used only if it holds key. Otherwise the grandparent Block's map is
     * read, which gives null for a missing key.
     */
    @Override
    public Event getEvent(String key) {
        if (!CollectionUtils.isEmpty(actions)) {
            return actions.get(key);
        } else if (parentNode instanceof Meta) {
            if (!CollectionUtils.isEmpty(((Meta) parentNode).actions) && ((Meta) parentNode).actions.containsKey(key)) {
                return ((Meta) parentNode).actions.get(key);
            } else if (((Meta) parentNode).parentNode instanceof Block &&
                    !CollectionUtils.isEmpty(((Block) ((Meta) parentNode).parentNode).actions)) {
                return ((Block) ((Meta) parentNode).parentNode).actions.get(key);
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeString(this.content_type);
        dest.writeString(this.action);
        dest.writeString(this.prefix);
    }

    public MetaSpan() {
    }

    protected MetaSpan(Parcel in) {
        super(in);
        this.content = in.readString();
        this.content_type = in.readString();
        this.action = in.readString();
        this.prefix = in.readString();
    }

    public static final Creator<MetaSpan> CREATOR = new Creator<MetaSpan>() {
        @Override
        public MetaSpan createFromParcel(Parcel source) {
            return new MetaSpan(source);
        }

        @Override
        public MetaSpan[] newArray(int size) {
            return new MetaSpan[size];
        }
    };
}
