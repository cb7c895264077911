package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Layout object for card layout version
 * <pre>
 * Structure：
 *layout_file: {
 *      name:
 *      version:
 *      url:
 * }
 *</pre>
 */
public class LayoutVersion implements Parcelable, Serializable {

    /**
     * Kept fixed so that Java-serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    public static final Creator<LayoutVersion> CREATOR = new LayoutVersionCreator();

    /**
     * layout file name.
     */
    public String name;
    /**
     * layout file version
     */
    public String version;

    /**
     * to query layout or layout.json 's url
     */
    public String url;

    @Override
    public String toString() {
        return "LayoutVersion{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, version and url in this exact order, which the Parcel constructor reads back
     * one for one, so reorder both together. Null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.url);
    }

    public LayoutVersion() {
    }

    protected LayoutVersion(Parcel in) {
        this.name = in.readString();
        this.version = in.readString();
        this.url = in.readString();
    }
}
