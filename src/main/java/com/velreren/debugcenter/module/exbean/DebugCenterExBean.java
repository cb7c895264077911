/*
 * Module-communication bean that carries an action code plus id, biz_id, str and bl, parcelled
 * after the inherited ModuleBean fields. The action constructor adjusts the code before storing it
 * in the inherited mAction. context is never parcelled, so on the receiving side it stays null.
 */
package com.velreren.debugcenter.module.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class DebugCenterExBean extends ModuleBean implements Parcelable {
    public Context context = null;
    public int id = -1;
    public int biz_id = -1;
    public String str = "";
    public boolean bl = false;

    public DebugCenterExBean(int action){
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // if no module, set self as module
            mAction = (action | 0x6000000);
        }
    }

    /**
     * Clears the low 22 bits: 0x400001 keeps 0x400000, so it counts as having a module, while 0x12
     * keeps 0 and is OR-ed with 0x6000000 to give 0x6000012. If bit 31 is set, the masked value is
     * negative and counts as having no module.
     */
    private static boolean checkHasModule(int action) {
        int biz_id = (action & ~0x3fffff);
        return (biz_id > 0);
    }

    public DebugCenterExBean(Parcel in) {
        // super(in) must read first because writeToParcel writes the parent's fields first; the
        // four fields then follow in the order they were written.
        super(in);
        biz_id = in.readInt();
        id = in.readInt();
        str = in.readString();
        bl = in.readByte() != 0;
    }

    public static final Creator<DebugCenterExBean> CREATOR = new Creator<DebugCenterExBean>() {
        @Override
        public DebugCenterExBean createFromParcel(Parcel in) {
            return new DebugCenterExBean(in);
        }

        @Override
        public DebugCenterExBean[] newArray(int size) {
            return new DebugCenterExBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.biz_id);
        dest.writeInt(this.id);
        dest.writeString(this.str);
        dest.writeByte((byte) (this.bl ? 1 : 0));
    }
}
