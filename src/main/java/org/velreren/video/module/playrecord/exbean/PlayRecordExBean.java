/*
 * Carries one play-record request (a record, a key, a record list, a delete mode, a key type,
 * extra parameters and a page number) as a ModuleBean that crosses processes as a Parcelable.
 * Callers take instances from a shared pool of up to five through obtain, which adds this module's
 * bits to the action when it has none. They hand instances back through release, which resets the
 * payload first. The Context set by obtain(action, context) stays in this process, because
 * writeToParcel never writes it.
 */
package org.velreren.video.module.playrecord.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 基于新的IPC机制,构建playrecord业务的ExBean对象.
 */
public class PlayRecordExBean extends ModuleBean implements Parcelable {

    /**
     * Acquire and release take a lock, so threads can share the pool; a release while five
     * instances are held does not keep the extra one, and releasing an instance already in the
     * pool throws.
     */
    private static final Pools.SynchronizedPool<PlayRecordExBean> sPool =
        new Pools.SynchronizedPool<>(5);

    public static PlayRecordExBean obtain() {
        return obtain(0);
    }

    /**
     * A free pooled instance gets the same action rule as the constructor: action 5 has no bit in
     * 0xFFC00000, so it becomes 5 | 0x2000000 = 0x2000005, while 0x2000005 already has one and is
     * kept as is.
     */
    public static PlayRecordExBean obtain(int action) {
        PlayRecordExBean element = sPool.acquire();
        if (element != null) {

            if (checkHasModule(action)) {
                element.mAction = action;
            } else {
                element.mAction = action | 0x2000000;
            }

            return element;
        } else {
            return new PlayRecordExBean(action);
        }
    }

    public static PlayRecordExBean obtain(int action, Context context) {
        PlayRecordExBean element = obtain(action);
        element.mContext = context;
        return element;
    }

    /**
     * Resets every payload field before pooling so the next caller of obtain does not inherit old
     * data; mAction is left for obtain to overwrite.
     */
    public static void release(PlayRecordExBean element) {
        element.mContext = null;
        element.mRc = null;
        element.key = null;
        element.mRCList = null;
        element.syncDelete = false;
        element.type = -1;
        element.params = null;
        element.mPageNum = 1;

        sPool.release(element);
    }

    private static boolean checkHasModule(int action) {
        // 检查action高位是否已带模块标识
        int myWant = (action & 0xFFC00000);
        return myWant > 0;
    }

    public Context mContext;                // Context
    public RC mRc;          // PlayRecord Object.
    public String key;                  // PlayRecord Key.
    public List<RC> mRCList;// List of target.
    public boolean syncDelete = false;  //The sync type of delete need it.
    public int type;              //Key type,album or video.
    public Bundle params;
    public int mPageNum = 1;

    private PlayRecordExBean() {
    }

    /**
     * 基于moduleBean的构造,不同业务,需要单独构造起始的action值.
     */
    private PlayRecordExBean(int action) {
        if (PlayRecordExBean.checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x2000000;
        }
    }

    /**
     * Reads the base state first, then each field in the order writeToParcel writes it; the result
     * is a new instance outside the pool, and mContext stays null.
     */
    protected PlayRecordExBean(Parcel in) {
        super(in);

        mRc = in.readParcelable(RC.class.getClassLoader());
        key = in.readString();
        mRCList = in.createTypedArrayList(RC.CREATOR);
        syncDelete = in.readByte() != 0;
        type = in.readInt();
        params = in.readBundle();
        mPageNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mRc, flags);
        dest.writeString(key);
        dest.writeTypedList(mRCList);
        dest.writeByte(syncDelete ? (byte) 1 : (byte) 0);
        dest.writeInt(type);
        dest.writeBundle(params);
        dest.writeInt(mPageNum);
    }

    public static final Parcelable.Creator<PlayRecordExBean> CREATOR =
        new Parcelable.Creator<PlayRecordExBean>() {
            @Override
            public PlayRecordExBean createFromParcel(Parcel source) {
                return new PlayRecordExBean(source);
            }

            @Override
            public PlayRecordExBean[] newArray(int size) {
                return new PlayRecordExBean[size];
            }
        };
}
