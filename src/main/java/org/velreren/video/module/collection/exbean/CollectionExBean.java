package org.velreren.video.module.collection.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A message to the collection module (module id 0x2800000): check, add, delete or load
 * collections. The collected things are named by subType and subKey, or given as QidanInfor
 * entries.
 */
public class CollectionExBean extends ModuleBean implements Parcelable {

    /** The collection module's id, in the high bits of the action. */
    public static final int MODULE_COLLECTION = 0x2800000;

    /** What is checked: 1 album, 2 source, 7 single video. */
    public int subType;
    public String subKey;
    public List<QidanInfor> qidanInforList;
    public QidanInfor mQidanInfor;
    /** Delete on the server too, not only locally. */
    public boolean syncDelete;
    /** Do not show the "collected" tip. */
    public boolean hideCollectTips;
    public String rpage;
    /** The context of the page that asks (not parcelled). */
    public transient Context mContext;

    /** For ModuleManager's events, which pass the whole action (event | module). */
    protected CollectionExBean(int action) {
        super((action & ~0x3fffff) != 0 ? action : (action | MODULE_COLLECTION));
    }

    public static CollectionExBean obtain(int action) {
        return new CollectionExBean(action);
    }

    public static CollectionExBean obtain(int action, Context context) {
        CollectionExBean bean = new CollectionExBean(action);
        bean.mContext = context;
        return bean;
    }

    protected CollectionExBean(Parcel in) {
        super(in);
        subType = in.readInt();
        subKey = in.readString();
        int size = in.readInt();
        if (size >= 0) {
            qidanInforList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                qidanInforList.add((QidanInfor) in.readSerializable());
            }
        }
        mQidanInfor = (QidanInfor) in.readSerializable();
        syncDelete = in.readInt() == 1;
        hideCollectTips = in.readInt() == 1;
        rpage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(subType);
        dest.writeString(subKey);
        if (qidanInforList == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(qidanInforList.size());
            for (QidanInfor infor : qidanInforList) {
                dest.writeSerializable(infor);
            }
        }
        dest.writeSerializable(mQidanInfor);
        dest.writeInt(syncDelete ? 1 : 0);
        dest.writeInt(hideCollectTips ? 1 : 0);
        dest.writeString(rpage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CollectionExBean> CREATOR = new Creator<CollectionExBean>() {
        @Override
        public CollectionExBean createFromParcel(Parcel in) {
            return new CollectionExBean(in);
        }

        @Override
        public CollectionExBean[] newArray(int size) {
            return new CollectionExBean[size];
        }
    };
}
