/*
 * Base for paopao transfer data whose only parcelled state is a private Bundle.
 * PaopaoJumpPageDataBase calls super.writeToParcel and super(in) first, so this bundle leads its
 * parcel layout.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 泡泡传输数据基类
 */

public class PaopaoTranferDataBase implements Parcelable {

    private Bundle bundleData;

    public PaopaoTranferDataBase() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundleData);
    }

    protected PaopaoTranferDataBase(Parcel in) {
        // A null bundle written by writeBundle reads back as null. No class loader is passed here.
        bundleData = in.readBundle();
    }

    public static final Creator<PaopaoTranferDataBase> CREATOR = new Creator<PaopaoTranferDataBase>() {
        @Override
        public PaopaoTranferDataBase createFromParcel(Parcel in) {
            return new PaopaoTranferDataBase(in);
        }

        @Override
        public PaopaoTranferDataBase[] newArray(int size) {
            return new PaopaoTranferDataBase[size];
        }
    };

}
