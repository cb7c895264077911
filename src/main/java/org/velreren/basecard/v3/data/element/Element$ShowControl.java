package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Holds only a ratio string; equality and hash depend on ratio alone.
 */
public class Element$ShowControl implements Parcelable, Serializable {

    public String ratio;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Element$ShowControl that = (Element$ShowControl) o;

        // Two instances with null ratio are equal, matching hashCode returning 0 for null.
        return ratio != null ? ratio.equals(that.ratio) : that.ratio == null;

    }

    @Override
    public int hashCode() {
        return ratio != null ? ratio.hashCode() : 0;
    }

    private boolean valid() {
        // Empty and null ratio both count as invalid.
        return !TextUtils.isEmpty(ratio);
    }

    @Override
    public String toString() {
        return "ShowControl{" +
                "ratio='" + ratio + '\'' +
                '}';
    }

    public static final Creator<Element$ShowControl> CREATOR = new Creator<Element$ShowControl>() {
        @Override
        public Element$ShowControl createFromParcel(Parcel source) {
            return new Element$ShowControl(source);
        }

        @Override
        public Element$ShowControl[] newArray(int size) {
            return new Element$ShowControl[size];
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

    public Element$ShowControl() {
    }

    /**
     * The single string read mirrors writeToParcel; Java serialization still includes ratio.
     */
    protected Element$ShowControl(Parcel in) {
        this.ratio = in.readString();
    }
}
