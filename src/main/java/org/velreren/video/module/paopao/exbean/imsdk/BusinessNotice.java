/*
 * Notice variant of the common message that carries one extra string, customType, and reports its
 * type as the fixed text "notice". Parcelling appends customType after the inherited fields, and
 * the Parcel constructor reads it back in that order.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BusinessNotice extends CommonMessage implements Serializable, Parcelable {
    public static final Creator<BusinessNotice> CREATOR = new Creator<BusinessNotice>() {
        @Override
        public BusinessNotice createFromParcel(Parcel in) {
            return new BusinessNotice(in);
        }

        @Override
        public BusinessNotice[] newArray(int size) {
            return new BusinessNotice[size];
        }
    };
    private String customType;

    @Override
    public int describeContents() {
        return 0;
    }

    /* 提供标准Bean Get方法 */
    public String getCustomType() {
        return customType;
    }

    public String getType() {
        return "notice";
    }

    /**
     * Returns this so calls can be chained, typed as BusinessNotice unlike the inherited setters.
     */
    public BusinessNotice setCustomType(String customType) {
        this.customType = customType;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customType);
    }

    public BusinessNotice(String body) {
        super(body);
    }

    protected BusinessNotice(Parcel in) {
        super(in);
        this.customType = in.readString();
    }
}
