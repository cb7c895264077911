/*
 * Image element that adds to the Element fields a picture URL, a second URL read by Gson from
 * "url_wifi", an int n, a map of String keys to Mark badges and a default_image int. These are
 * written to the parcel after Element's own fields.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Image extends Element implements Parcelable, Serializable {

    public String url;

    @SerializedName(value = "url_wifi")
    public String urlWifi;
    public int n;

    public Map<String, Mark> marks;

    public int default_image;


    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.urlWifi);
        dest.writeInt(this.n);
        // A null marks map is written as size 0 and read back as an empty HashMap. Each Mark
        // follows its key and goes through writeParcelable, so Mark's own field order applies
        // inside each entry.
        if (this.marks == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.marks.size());
            for (Map.Entry<String, Mark> entry : this.marks.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeInt(this.default_image);
    }

    public Image() {
    }

    protected Image(Parcel in) {
        super(in);
        this.url = in.readString();
        this.urlWifi = in.readString();
        this.n = in.readInt();
        int marksSize = in.readInt();
        this.marks = new HashMap<String, Mark>(marksSize);
        for (int i = 0; i < marksSize; i++) {
            String key = in.readString();
            Mark value = in.readParcelable(Mark.class.getClassLoader());
            this.marks.put(key, value);
        }
        // default_image comes last in both methods; any new field must be added at the same
        // position in both.
        this.default_image = in.readInt();
    }
}
