/*
 * Extends Banner with three block lists for the left, middle and right areas, read from the JSON
 * keys l_blocks, m_blocks and r_blocks. Parceling writes the Banner fields first through super,
 * then the three lists in left, middle, right order, and the constructor reads them back in that
 * same order.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * the object for the top area in APPs .
 * Structure：
 *top_banner {
 * [builtin]
 * l_blocks{_woa_card <org.velreren.basecard.v3.data.component.TopBanner.LeftBlock>}
 * [/builtin]
 * [topic]
 * card{_woa_card <org.velreren.basecard.v3.data.component.TopBanner>}
 * [/topic]
 * [rank]
 * m_blocks{_woa_card <org.velreren.basecard.v3.data.component.TopBanner>}
 * r_blocks{_woa_card <org.velreren.basecard.v3.data.component.TopBanner>}}
 */
public class TopBanner extends Banner implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Creator<TopBanner> CREATOR = new TopBannerCreator();

    @SerializedName("l_blocks")
    public List<Block> leftBlockList;

    @SerializedName("m_blocks")
    public List<Block> middleBlockList;

    @SerializedName("r_blocks")
    public List<Block> rightBlockList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The lists must keep this order: all three hold Block, so swapping two writes would swap
        // the areas on the reading side without any error.
        dest.writeTypedList(this.leftBlockList);
        dest.writeTypedList(this.middleBlockList);
        dest.writeTypedList(this.rightBlockList);
    }

    public TopBanner() {
    }

    protected TopBanner(Parcel in) {
        super(in);
        this.leftBlockList = in.createTypedArrayList(Block.CREATOR);
        this.middleBlockList = in.createTypedArrayList(Block.CREATOR);
        this.rightBlockList = in.createTypedArrayList(Block.CREATOR);
    }
}
