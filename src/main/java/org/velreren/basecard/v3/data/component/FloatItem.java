/*
 * Describes one float entry whose title comes from the JSON key block, with a list of ids, a
 * has_more flag and a next_url. The four fields are parceled in declaration order.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FloatItem implements Parcelable, Serializable {

    @SerializedName("block")
    public String title;
    public ArrayList<String> ids;
    public Boolean has_more;
    public String next_url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeStringList(this.ids);
        // writeValue keeps the boxed Boolean, so a null has_more survives the round trip; the
        // constructor reads it back with readValue and a cast.
        dest.writeValue(this.has_more);
        dest.writeString(this.next_url);
    }

    public FloatItem() {
    }

    protected FloatItem(Parcel in) {
        this.title = in.readString();
        this.ids = in.createStringArrayList();
        this.has_more = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.next_url = in.readString();
    }

    public static final Creator<FloatItem> CREATOR = new FloatItemCreator();
}
