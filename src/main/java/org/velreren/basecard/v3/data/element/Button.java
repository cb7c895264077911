/*
 * Extends Meta with a default flag kept as the string "1" or "0" and an event key string. Both are
 * appended to the parcel after all Meta fields, and the parcel constructor reads them back in that
 * same order.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Button extends Meta implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String is_default;
    public String event_key;

    /**
     * Stores true as "1" and false as "0". isDefault treats only "1" as true, so a null or any
     * other value read from JSON counts as not default.
     */
    public void makeDefault(boolean isDefault) {
        this.is_default = isDefault ? "1" : "0";
    }

    public boolean isDefault() {
        return "1".equals(is_default);
    }

    public static final Creator<Button> CREATOR = new Creator<Button>() {
        @Override
        public Button createFromParcel(Parcel source) {
            return new Button(source);
        }

        @Override
        public Button[] newArray(int size) {
            return new Button[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.is_default);
        dest.writeString(this.event_key);
    }

    public Button() {
    }

    protected Button(Parcel in) {
        super(in);
        this.is_default = in.readString();
        this.event_key = in.readString();
    }


}
