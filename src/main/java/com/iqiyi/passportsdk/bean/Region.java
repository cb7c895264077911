package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country or region in the phone number area-code list: its name, its dialling code, the
 * letters it is sorted and indexed by, and the group header it is listed under (the first
 * letter, unless the list puts it in another group such as the frequent ones).
 * {@code a} and {@code b} are the short names under which some screens read the name and the
 * dialling code; they are filled together with them.
 */
public class Region implements Parcelable {

    public String regionName;
    /** Dialling code, e.g. "86". */
    public String regionCode;
    /** Letters the region is sorted by (its name's initials). */
    public String regionLetters;
    /** Header of the group the region is listed under. */
    public String regionFirstLetters;
    /** Letters the index bar matches against; the same as {@link #regionLetters}. */
    public String indexName;
    /** Region code of the country, e.g. "CN", when the server list gives one. */
    public String regionId;
    public String a;
    public String b;

    public Region() {
    }

    public Region(String regionName, String regionCode, String regionLetters) {
        this(regionName, regionCode, regionLetters, null);
    }

    public Region(String regionName, String regionCode, String regionLetters, String regionId) {
        this.regionName = regionName;
        this.regionCode = regionCode;
        this.regionLetters = regionLetters;
        this.regionId = regionId;
        this.indexName = regionLetters;
        this.regionFirstLetters = regionLetters == null || regionLetters.isEmpty() ? "" : regionLetters.substring(0, 1);
        this.a = regionName;
        this.b = regionCode;
    }

    protected Region(Parcel in) {
        regionName = in.readString();
        regionCode = in.readString();
        regionLetters = in.readString();
        regionFirstLetters = in.readString();
        indexName = in.readString();
        regionId = in.readString();
        a = in.readString();
        b = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionName);
        dest.writeString(regionCode);
        dest.writeString(regionLetters);
        dest.writeString(regionFirstLetters);
        dest.writeString(indexName);
        dest.writeString(regionId);
        dest.writeString(a);
        dest.writeString(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
