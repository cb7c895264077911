/*
 * Carries an ActionCallback and a Context with an action code that gets a fixed module mask when
 * it has no bits above the low 22. It is built directly with its public constructor rather than
 * through a pool. Parceling saves only the superclass fields, so a bean rebuilt through CREATOR
 * has callBack and context set to null.
 */
package org.velreren.video.module.fingerprint.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

import callback6.ActionCallback;

public class FingerPrintExBean extends ModuleBean implements Parcelable {
    public ActionCallback callBack;
    public Context context;

    public FingerPrintExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x2c00000;
        }
    }

    // true if the action already carries module bits
    private boolean checkHasModule(int action) {
        // For action 2 the masked bits are zero, so the constructor stores 2 | 0x2c00000. A
        // negative action also gives a result that is not above zero.
        return (action & ~0x3fffff) > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected FingerPrintExBean(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FingerPrintExBean> CREATOR = new Parcelable.Creator<FingerPrintExBean>() {
        @Override
        public FingerPrintExBean createFromParcel(Parcel source) {
            return new FingerPrintExBean(source);
        }

        @Override
        public FingerPrintExBean[] newArray(int size) {
            return new FingerPrintExBean[size];
        }
    };
}
