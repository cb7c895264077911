/*
 * Bundles an action code with a Context, a MinAppInfo and a Bundle for module calls. When
 * parcelled, only the inherited state and mBundle are written, so mContext and myMinApp are not
 * carried.
 */
package org.velreren.video.module.mymain.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class MyMainExBean extends ModuleBean implements Parcelable {
    public Context mContext;
    public MinAppInfo myMinApp;
    public Bundle mBundle;

    public MyMainExBean(int action) {
        // Action 3 has no bits above the low 22, so it is stored as 0x5400003, while 0x5400003
        // passes through unchanged. A negative action also takes the OR path, because its masked
        // value is not above zero.
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x5400000;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent state goes first, matching the Parcel constructor, which reads super(in)
        // before the bundle.
        super.writeToParcel(dest, flags);
        dest.writeBundle(mBundle);
    }

    // the module id sits in the bits above the low 22 action bits
    private boolean checkHasModule(int action) {
        boolean hasModule = false;
        int module = action & ~0x3fffff;
        if (module > 0) {
            hasModule = true;
        }
        return hasModule;
    }


    protected MyMainExBean(Parcel in) {
        super(in);
        mBundle = in.readBundle();
    }

    public static final Creator<MyMainExBean> CREATOR = new Creator<MyMainExBean>() {
        @Override
        public MyMainExBean createFromParcel(Parcel in) {
            return new MyMainExBean(in);
        }

        @Override
        public MyMainExBean[] newArray(int size) {
            return new MyMainExBean[size];
        }
    };
}
