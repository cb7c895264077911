/*
 * Adds a jump tag and an extra string to the bundle of the transfer base. When parcelling, the
 * base bundle is written and read first and the two strings follow, both ends using the same
 * order.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 泡泡页面跳转数据基类
 */

public class PaopaoJumpPageDataBase extends PaopaoTranferDataBase implements Parcelable {

    private String jumpTag;

    private String jumpExtra;


    public PaopaoJumpPageDataBase() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super first keeps the bundle ahead of jumpTag and jumpExtra, matching super(in)
        // in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(jumpTag);
        dest.writeString(jumpExtra);
    }

    protected PaopaoJumpPageDataBase(Parcel in) {
        super(in);
        jumpTag = in.readString();
        jumpExtra = in.readString();
    }

    /**
     * Always builds a PaopaoJumpPageDataBase through the protected Parcel constructor.
     */
    public static final Creator<PaopaoJumpPageDataBase> CREATOR = new Creator<PaopaoJumpPageDataBase>() {
        @Override
        public PaopaoJumpPageDataBase createFromParcel(Parcel in) {
            return new PaopaoJumpPageDataBase(in);
        }

        @Override
        public PaopaoJumpPageDataBase[] newArray(int size) {
            return new PaopaoJumpPageDataBase[size];
        }
    };

}
