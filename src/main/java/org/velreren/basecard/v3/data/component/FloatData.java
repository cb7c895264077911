/*
 * Carries a list of FloatItem entries plus block_size, block_now and has_more, all three kept as
 * raw strings. writeToParcel and the Parcel constructor handle them in the same order, with the
 * list first.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class FloatData implements Parcelable, Serializable {

    public ArrayList<FloatItem> blocks;
    public String block_size;
    public String block_now;
    public String has_more;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.blocks);
        dest.writeString(this.block_size);
        dest.writeString(this.block_now);
        dest.writeString(this.has_more);
    }

    public FloatData() {
    }

    protected FloatData(Parcel in) {
        // Each item is rebuilt through FloatItem.CREATOR, and the three string fields are not
        // parsed here.
        this.blocks = in.createTypedArrayList(FloatItem.CREATOR);
        this.block_size = in.readString();
        this.block_now = in.readString();
        this.has_more = in.readString();
    }

    public static final Creator<FloatData> CREATOR = new FloatDataCreator();
}
