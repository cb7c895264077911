package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.event.Event;

/**
 * Base of a card's items (blocks, category groups): the card they belong to, their events by name
 * ("click_event", "long_click_event" ...) and their extra key-value data ("other"). The card is
 * transient and not parcelled; subclasses write their own fields after these.
 */
public abstract class ITEM implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public transient Card card;

    public Map<String, Event> actions;

    public Map<String, String> other;

    public ITEM() {
    }

    protected ITEM(Parcel in) {
        int actionCount = in.readInt();
        if (actionCount >= 0) {
            actions = new HashMap<>(actionCount);
            for (int i = 0; i < actionCount; i++) {
                String key = in.readString();
                Event event = in.readParcelable(Event.class.getClassLoader());
                actions.put(key, event);
            }
        }
        int otherCount = in.readInt();
        if (otherCount >= 0) {
            other = new HashMap<>(otherCount);
            for (int i = 0; i < otherCount; i++) {
                other.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (actions == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(actions.size());
            for (Map.Entry<String, Event> entry : actions.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        if (other == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(other.size());
            for (Map.Entry<String, String> entry : other.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
