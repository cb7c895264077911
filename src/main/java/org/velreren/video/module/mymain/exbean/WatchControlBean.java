/*
 * Records an id with a time value and two sync flags, and exposes the id through getID. All four
 * fields are parcelled, and the Parcel constructor reads them back in the order writeToParcel
 * writes them.
 */
package org.velreren.video.module.mymain.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import identity.IdProvider;

import keep.KeepAnnotation;

@KeepAnnotation
public class WatchControlBean implements IdProvider, Parcelable {
    public long time;
    public String id;
    public boolean needSyncAdded;
    public boolean needSyncDel;

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String toString() {
        // Shows only id and time; the two sync flags are not printed.
        return "WatchControlBean{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public WatchControlBean() {
    }

    public WatchControlBean(String id, long time) {
        this.id = id;
        this.time = time;
    }

    private WatchControlBean(Parcel in) {
        id = in.readString();
        time = in.readLong();
        // Each flag travels as a single byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        needSyncAdded = (in.readByte() != 0);
        needSyncDel = (in.readByte() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(time);
        dest.writeByte((byte) (needSyncAdded ? 1 : 0));
        dest.writeByte((byte) (needSyncDel ? 1 : 0));
    }


    public static final Creator<WatchControlBean> CREATOR = new Creator<WatchControlBean>() {
        @Override
        public WatchControlBean createFromParcel(Parcel in) {
            return new WatchControlBean(in);
        }

        @Override
        public WatchControlBean[] newArray(int size) {
            return new WatchControlBean[size];
        }
    };
}
