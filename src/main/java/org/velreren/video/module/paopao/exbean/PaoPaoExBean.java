/*
 * Carries an action code plus a set of generic slots for calls into the paopao module: two ints,
 * two strings, a flag, an Intent, an extras Bundle and an Object. writeToParcel and the Parcel
 * constructor handle the slots in one fixed order after the inherited state. obj1 comes last, so a
 * failure while reading it leaves the earlier fields already filled.
 */
package org.velreren.video.module.paopao.exbean;

import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

import logging.DebugLog;

public class PaoPaoExBean extends ModuleBean implements Parcelable {
    public static final Creator<PaoPaoExBean> CREATOR = new Creator<PaoPaoExBean>() {
        @Override
        public PaoPaoExBean createFromParcel(Parcel in) {
            return new PaoPaoExBean(in);
        }

        @Override
        public PaoPaoExBean[] newArray(int size) {
            return new PaoPaoExBean[size];
        }
    };
    /**
     * Not written to the Parcel, so it is null on any instance rebuilt from one.
     */
    public Context mContext;
    public int iValue1;
    public int iValue2;
    public boolean bValue;
    public Intent mIntent;
    public String sValue1;
    public String sValue2;
    public Object obj1;
    public Bundle mExtras;

    /**
     * @param action 动作
     */
    public PaoPaoExBean(int action) {
        // Action 0x5 has no high bits and becomes 0x3000005; an action already above 0x3fffff is
        // stored as is.
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            this.mAction = action | 0x3000000;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is iValue1, iValue2, sValue1, sValue2, mIntent, bValue, mExtras, obj1, which
        // the Parcel constructor mirrors field for field.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.iValue1);
        dest.writeInt(this.iValue2);
        dest.writeString(this.sValue1);
        dest.writeString(this.sValue2);
        dest.writeParcelable(this.mIntent, flags);
        dest.writeByte(this.bValue ? (byte) 1 : (byte) 0);
        dest.writeBundle(this.mExtras);
        // obj1 is carried only when it is Parcelable; any other object is written as null.
        if (this.obj1 instanceof Parcelable) {
            dest.writeParcelable((Parcelable) this.obj1, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
    }

    public PaoPaoExBean() {
    }

    protected PaoPaoExBean(Parcel in) {
        super(in);
        this.iValue1 = in.readInt();
        this.iValue2 = in.readInt();
        this.sValue1 = in.readString();
        this.sValue2 = in.readString();
        // Uses the framework Intent class loader; a null Intent that was written reads back as
        // null.
        this.mIntent = in.readParcelable(Intent.class.getClassLoader());
        this.bValue = in.readByte() != 0;
        this.mExtras = in.readBundle();
        /*注意：obj1 按 PaopaoJumpPageDataBase 的类加载器读取，
        可能出现BadParcelableException、SecurityException,
        若出现异常则直接忽略不处理*/
        try {
            // A null written for a non-Parcelable obj1 reads back as null. Either caught exception
            // also leaves obj1 null and is logged only when DebugLog.isDebug is true, so the bean
            // still arrives with its other fields.
            this.obj1 = in.readParcelable(PaopaoJumpPageDataBase.class.getClassLoader());
        } catch (BadParcelableException e) {
            if (DebugLog.isDebug()) {
                DebugLog.log("PaoPaoExBean", e.getMessage());
            }
        } catch (SecurityException e) {
            if (DebugLog.isDebug()) {
                DebugLog.log("PaoPaoExBean", e.getMessage());
            }
        }

    }

}
