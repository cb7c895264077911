/*
 * Media model for custom-type messages, holding a sub-type number and a parameter string. It has
 * no URL, so getUrl returns null. Parcelling writes subType then param, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomModel extends BaseModel implements Serializable, Parcelable {

    private int subType;

    /* 自定义消息参数 */
    private String param;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getParam() {
        return param;
    }

    public int getSubType() {
        return subType;
    }

    @Override
    public String getUrl() {
        return null;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CustomModel{");
        sb.append(", subType=").append(subType);
        sb.append(", param=").append(param);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Only this class's two fields are written; changing their order here needs the same change in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subType);
        dest.writeString(this.param);
    }

    public CustomModel() {
    }

    public CustomModel(Parcel in) {
        this.subType = in.readInt();
        this.param = in.readString();
    }

    public static final Creator<CustomModel> CREATOR = new Creator<CustomModel>() {
        public CustomModel createFromParcel(Parcel in) {
            return new CustomModel(in);
        }

        public CustomModel[] newArray(int size) {
            return new CustomModel[size];
        }
    };
}
