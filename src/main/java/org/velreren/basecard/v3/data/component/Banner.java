package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.v3.data.Card;

/**
 * the object for special area in UI to define UI components.
 * <pre> Structure:
 * banner_x {
 *      effective:
 *      banner_class:
 *      separator_class:
 * }</pre>
 */
public class Banner implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * whether the banner is effective.
     */
    public int effective;
    /**
     * css class information for specific banner.
     */
    public String banner_class;

    /**
     * css class information for separator.
     */
    public String separator_class;

    /**
     * binding card object
     */
    public transient Card card;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The bound card is transient and not written here, so it is null after unparceling or
     * deserialization. Subclasses write these three fields before their own, so changing this
     * order shifts theirs too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.effective);
        dest.writeString(this.banner_class);
        dest.writeString(this.separator_class);
    }

    public Banner() {
    }

    protected Banner(Parcel in) {
        this.effective = in.readInt();
        this.banner_class = in.readString();
        this.separator_class = in.readString();
    }
}
