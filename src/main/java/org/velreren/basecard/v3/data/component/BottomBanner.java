/*
 * Extends Banner with a list of Blocks read from the JSON key blocks. When parceled, the Banner
 * fields are written first through super and the block list after them, and the constructor reads
 * them back in that order.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * object to  the special area in APP .
 * Structure：
 *bottom_banner{
 *      blocks:{_woa_card:BottomBarBlock}
 *}
 */
public class BottomBanner extends Banner implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;


    public static final Creator<BottomBanner> CREATOR = new BottomBannerCreator();

    /**
     * the block object list
     */
    @SerializedName("blocks")
    public List<Block> blockList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.blockList);
    }

    public BottomBanner() {
    }

    protected BottomBanner(Parcel in) {
        super(in);
        // A null block list comes back as null, not as an empty list.
        this.blockList = in.createTypedArrayList(Block.CREATOR);
    }
}
