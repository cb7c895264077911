/*
 * Media model for raw-type messages with the same shape as the custom model: a sub-type number, a
 * parameter string and a null URL. Only subType and param are parcelled, in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RawModel extends BaseModel implements Serializable, Parcelable {

    private int subType;

    /* 原始消息参数 */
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

    /**
     * Always null, so callers reading a URL from a raw message's model must handle null.
     */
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
        final StringBuilder sb = new StringBuilder("RawModel{");
        sb.append(", subType=").append(subType);
        sb.append(", param=").append(param);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subType);
        dest.writeString(this.param);
    }

    public RawModel() {
    }

    public RawModel(Parcel in) {
        this.subType = in.readInt();
        this.param = in.readString();
    }

    public static final Creator<RawModel> CREATOR = new Creator<RawModel>() {
        public RawModel createFromParcel(Parcel in) {
            return new RawModel(in);
        }

        public RawModel[] newArray(int size) {
            return new RawModel[size];
        }
    };
}
