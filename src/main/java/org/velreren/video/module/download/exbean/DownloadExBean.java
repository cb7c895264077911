/*
 * Packs an action code together with a set of optional payload slots: lists and single objects of
 * download records, plain string, int and long values, a cache map, a binder and a Bundle. The int
 * constructor makes sure the action has at least one bit set above its low 22 bits, adding
 * 0x400000 when none is. All slots except mObj and mContext are written to a Parcel in one fixed
 * order, so those two arrive null after a round trip.
 */
package org.velreren.video.module.download.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleBean;

public class DownloadExBean extends ModuleBean implements Parcelable {

    public List<DownloadObject> mVideoList;
    public List<DownloadAPK> mAPKList;
    public List<_SD> mBList;
    public List<_SSD> mSSDList;
    public List<FeedbackObject> mFeedbackList;
    public List<String> mDownloadKeyList;
    public DownloadObject mVideoObj;
    public DownloadAPK mAPKObj;
    public List<DownloadFileObjForCube> mFileObjectList;

    public String sValue1;
    public String sValue2;
    public int iValue;
    public int iVlue2 ;
    public long lValue ;
    public Object mObj;
    public ParamBean mParamBean;
    public IBinder mBinder;
    public Map<String,Object> mVideoCache;
    public AutoEntity mAutoEnitity;
    public List<AutoEntity> mAutoEnitityList;
    public Bundle bundle;

    public  Context mContext;
    public int res_type;

    /**
     * Clears the low 22 bits with the mask 0x3fffff and reports whether a positive value remains.
     * For example, 0x400005 keeps 0x400000 and returns true, while 5 keeps 0 and returns false.
     */
    private boolean checkHasModule(int action) {
        int xxx = action & ~0x3fffff;

        if (xxx > 0) {

            return true;
        }
        return false;
    }

    /**
     * An action that already has high bits is kept as is; otherwise 0x400000 is ORed in. So 5
     * becomes 0x400005, and 0x400005 stays 0x400005, which means passing an already converted
     * action is harmless.
     */
    public DownloadExBean(int action) {

        // convert to module action
        if (checkHasModule(action)) {
            this.mAction = action ;
        }else {
            this.mAction = 0x400000 | action ;
        }

    }

    public DownloadExBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAction);
        dest.writeInt(this.res_type);
        dest.writeList(this.mVideoList);
        dest.writeList(this.mAPKList);
        dest.writeList(this.mBList);
        dest.writeList(this.mSSDList);
        dest.writeList(this.mFeedbackList);
        dest.writeList(this.mDownloadKeyList);
        dest.writeParcelable(this.mVideoObj, flags);
        dest.writeParcelable(this.mAPKObj, flags);
        dest.writeList(this.mFileObjectList);
        dest.writeString(this.sValue1);
        dest.writeString(this.sValue2);
        dest.writeInt(this.iValue);
        dest.writeInt(this.iVlue2);
        dest.writeMap(this.mVideoCache) ;
        dest.writeParcelable(this.mParamBean, flags);
        dest.writeLong(this.lValue);
        dest.writeParcelable(this.mAutoEnitity, flags);
        dest.writeList(this.mAutoEnitityList);
        // writeStrongBinder passes a binder reference, not a copy, so across processes the
        // receiver gets a proxy to the same binder object.
        dest.writeStrongBinder(this.mBinder);
        dest.writeBundle(this.bundle);
    }

    protected DownloadExBean(Parcel in) {
        this.mAction = in.readInt();
        this.res_type = in.readInt();
        this.mVideoList = in.readArrayList(DownloadObject.class.getClassLoader());
        this.mAPKList = in.readArrayList(DownloadAPK.class.getClassLoader());
        this.mBList = in.readArrayList(_SD.class.getClassLoader());
        this.mSSDList = in.readArrayList(_SSD.class.getClassLoader());
        this.mFeedbackList = in.readArrayList(FeedbackObject.class.getClassLoader());
        this.mDownloadKeyList = in.readArrayList(String.class.getClassLoader());
        this.mVideoObj = in.readParcelable(DownloadObject.class.getClassLoader());
        this.mAPKObj = in.readParcelable(DownloadAPK.class.getClassLoader());
        this.mFileObjectList = in.readArrayList(DownloadFileObjForCube.class.getClassLoader());
        this.sValue1 = in.readString();
        this.sValue2 = in.readString();
        this.iValue = in.readInt();
        this.iVlue2 = in.readInt();
        // The map is read with DownloadObject's class loader, which must also be able to load
        // every value class stored in it.
        this.mVideoCache = in.readHashMap(DownloadObject.class.getClassLoader());
        this.mParamBean = in.readParcelable(ParamBean.class.getClassLoader());
        this.lValue = in.readLong();
        this.mAutoEnitity = in.readParcelable(AutoEntity.class.getClassLoader());
        this.mAutoEnitityList = in.readArrayList(AutoEntity.class.getClassLoader());
        this.mBinder = in.readStrongBinder();
        this.bundle = in.readBundle(Bundle.class.getClassLoader());
    }

    public static final Creator<DownloadExBean> CREATOR = new Creator<DownloadExBean>() {
        @Override
        public DownloadExBean createFromParcel(Parcel source) {
            return new DownloadExBean(source);
        }

        @Override
        public DownloadExBean[] newArray(int size) {
            return new DownloadExBean[size];
        }
    };
}
