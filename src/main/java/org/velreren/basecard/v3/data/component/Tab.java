package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A card's "index": which of its block groups (tabs) is selected, how many there are, which one
 * is shown now, and whether more can be loaded.
 */
public class Tab implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /** -1 when no tab is selected. */
    public int selected = -1;
    public boolean has_more;
    public int block_size;
    public String block_now;

    public Tab() {
    }

    protected Tab(Parcel in) {
        selected = in.readInt();
        has_more = in.readByte() != 0;
        block_size = in.readInt();
        block_now = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selected);
        dest.writeByte((byte) (has_more ? 1 : 0));
        dest.writeInt(block_size);
        dest.writeString(block_now);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Tab> CREATOR = new Parcelable.Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel source) {
            return new Tab(source);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };
}
