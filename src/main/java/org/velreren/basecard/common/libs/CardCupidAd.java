/*
 * Holds one card ad's structured fields as public mutable data. It can travel by Java
 * serialization or as an Android Parcel, through writeToParcel and the protected Parcel
 * constructor.
 */
package org.velreren.basecard.common.libs;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 存储卡片结构化ad数据
 */
public class CardCupidAd implements Parcelable, Serializable{
    public String timeSlice;
    // if user click, then navigate to this url
    public String clickThroughUrl;
    public int clickThroughType;
    /**
     * Defaults to showing the ad badge; source and both tip strings start empty rather than null.
     */
    public boolean needAdBadge = true;
    public String source = "";
    public String adId;

    public String url;

    public String rateChagingTip = "";
    public String rateChangedTip = "";

    public CardCupidAd() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side corrupts
     * every field after the change.
     */
    protected CardCupidAd(Parcel in) {
        timeSlice = in.readString();
        clickThroughUrl = in.readString();
        clickThroughType = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        needAdBadge = in.readByte() != 0;
        source = in.readString();
        adId = in.readString();
        url = in.readString();
        rateChagingTip = in.readString();
        rateChangedTip = in.readString();
    }

    public static final Creator<CardCupidAd> CREATOR = new CardCupidAdCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeSlice);
        dest.writeString(clickThroughUrl);
        dest.writeInt(clickThroughType);
        dest.writeByte((byte) (needAdBadge ? 1 : 0));
        dest.writeString(source);
        dest.writeString(adId);
        dest.writeString(url);
        dest.writeString(rateChagingTip);
        dest.writeString(rateChangedTip);
    }
}
