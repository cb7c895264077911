/*
 * Carries the details of a failed card video request: an int error code, the code string the
 * server returned, the network response code and a description. The four fields go into a Parcel
 * and come back out in the same order, and the class is also Serializable.
 */
package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CardVideoError implements Parcelable, Serializable {
    public int errorCode;
    public String serverCode;//服务端返回的错误码。
    public int responseCode;//网络错误码
    public String desc;// 错误描述。

    public CardVideoError(){

    }

    @Override
    public String toString() {
        return "CardVideoError{" +
                "errorCode=" + errorCode +
                ", serverCode='" + serverCode + '\'' +
                ", responseCode=" + responseCode +
                ", desc='" + desc + '\'' +
                '}';
    }

    public static final Parcelable.Creator<CardVideoError> CREATOR = new ErrorCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is errorCode, serverCode, responseCode, desc. The Parcel constructor must
        // read in this same order, or the values land in the wrong fields.
        dest.writeInt(this.errorCode);
        dest.writeString(this.serverCode);
        dest.writeInt(this.responseCode);
        dest.writeString(this.desc);
    }

    protected CardVideoError(Parcel in) {
        this.errorCode = in.readInt();
        this.serverCode = in.readString();
        this.responseCode = in.readInt();
        this.desc = in.readString();
    }
}
