/*
 * Packs an action code, a Bundle and a Context for calls into the niu module. An action without a
 * module prefix gets one added. Only the inherited state plus the bundle cross a Parcel.
 */
package org.velreren.video.module.niu;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class NiuExBean extends ModuleBean implements Parcelable {
    /**
     * Starts non-null, using this class's loader, so callers can put values in straight away.
     */
    public Bundle mBundle = new Bundle(NiuExBean.class.getClassLoader());
    public Context mContext;

    /**
     * @param action 动作 由INiuAction提供
     */
    public NiuExBean(int action) {
        // INiuAction.ACTION_UPDATE_PLAY_RECORD (0x1) has nothing above the low 22 bits, so it is
        // stored as 0x2400001.
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            this.mAction = action | 0x2400000;
        }
    }

    // the module id sits in the bits above the low 22 action bits
    private boolean checkHasModule(int action) {
        boolean hasModule = false;
        int module = action & ~0x3fffff;
        if (module > 0)
            hasModule = true;
        return hasModule;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(mBundle);
    }

    protected NiuExBean(Parcel in) {
        super(in);
        // Replaces the initial bundle with the one read, using this object's class loader for its
        // contents.
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<NiuExBean> CREATOR = new Creator<NiuExBean>() {
        @Override
        public NiuExBean createFromParcel(Parcel in) {
            return new NiuExBean(in);
        }

        @Override
        public NiuExBean[] newArray(int size) {
            return new NiuExBean[size];
        }
    };
}
