/*
 * Holds one device's record as three optional nested parts (trust, online, master) plus a flag, an
 * id and a name, and passes it between Android components as a Parcelable. The getters read only
 * the master part and return an empty string or zero when that part or its field is null. The
 * setters create a missing trust or master part before writing codes into it. Each class writes
 * its fields to the parcel in a fixed order, and its Parcel constructor reads them back in that
 * same order, so the two must always change together.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfoNew implements Parcelable {
    public TrustBean trustInfo;
    public OnlineBean onlineInfo;
    public MasterBean masterInfo;

    public int deviceFlag;
    public String deviceId;
    public String deviceName;

    public MdeviceInfoNew() {
    }

    /**
     * Reads the name from masterInfo, not from the deviceName field; returns "" when masterInfo or
     * its masterName is null.
     */
    public String getDeviceName() {
        if (this.masterInfo == null) {
            return "";
        }
        return this.masterInfo.masterName == null ? "" : this.masterInfo.masterName;
    }

    /**
     * Same null handling as getDeviceName: "" when masterInfo or masterId is null.
     */
    public String getMasterId() {
        if (this.masterInfo == null) {
            return "";
        }
        return this.masterInfo.masterId == null ? "" : this.masterInfo.masterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always returns PRODUCER, whatever the fields hold.
     */
    public DeviceTagUserType getUserType() {
        return DeviceTagUserType.PRODUCER;
    }

    /**
     * Maps the master codes to a bind state: bindState 1 with accountType 1 gives 1, bindState 2
     * with accountType 2 gives 4, bindState 2 with any other account type gives 3, and anything
     * else gives 0. For example, bindState 2 with accountType 1 fails the second test and returns
     * 3.
     */
    public int getBindState() {
        if (this.masterInfo == null) {
            return 0;
        }
        if (this.masterInfo.bindState == 1 && this.masterInfo.accountType == 1) {
            return 1;
        } else if (this.masterInfo.bindState == 2 && this.masterInfo.accountType == 2) {
            return 4;
        } else if (this.masterInfo.bindState == 2) {
            return 3;
        }
        return 0;
    }

    /**
     * Writes 1/1 for a master and 3/3 otherwise. getBindState turns these into 1 and 0, since
     * bindState 3 matches none of its tests.
     */
    public void setMasterState(boolean isMaster) {
        if (this.masterInfo == null) {
            this.masterInfo = new MasterBean();
        }
        if (isMaster) {
            this.masterInfo.accountType = 1;
            this.masterInfo.bindState = 1;
        } else {
            this.masterInfo.accountType = 3;
            this.masterInfo.bindState = 3;
        }
    }

    /**
     * Creates trustInfo if it is missing, then stores 1 for trusted and 0 for not, the two levels
     * that TrustBean documents.
     */
    public void setTrusted(boolean trusted) {
        if (this.trustInfo == null) {
            this.trustInfo = new TrustBean();
        }
        if (trusted) {
            this.trustInfo.trustLevel = 1;
        } else {
            this.trustInfo.trustLevel = 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.trustInfo, flags);
        dest.writeParcelable(this.onlineInfo, flags);
        dest.writeParcelable(this.masterInfo, flags);
        dest.writeInt(this.deviceFlag);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Each nested part is rebuilt with its own
     * class's loader.
     */
    protected MdeviceInfoNew(Parcel in) {
        this.trustInfo = in.readParcelable(TrustBean.class.getClassLoader());
        this.onlineInfo = in.readParcelable(OnlineBean.class.getClassLoader());
        this.masterInfo = in.readParcelable(MasterBean.class.getClassLoader());
        this.deviceFlag = in.readInt();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
    }

    /**
     * Required by the Parcelable contract for unparcelling; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<MdeviceInfoNew> CREATOR = new Creator<MdeviceInfoNew>() {
        @Override
        public MdeviceInfoNew createFromParcel(Parcel source) {
            return new MdeviceInfoNew(source);
        }

        @Override
        public MdeviceInfoNew[] newArray(int size) {
            return new MdeviceInfoNew[size];
        }
    };

    /**
     * A single trust level, parcelled as one int.
     */
    public static class TrustBean implements Parcelable {
        /**
         * 0 不可信，1 可信
         */
        public int trustLevel;

        public TrustBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.trustLevel);
        }

        protected TrustBean(Parcel in) {
            this.trustLevel = in.readInt();
        }

        public static final Creator<TrustBean> CREATOR = new Creator<TrustBean>() {
            @Override
            public TrustBean createFromParcel(Parcel source) {
                return new TrustBean(source);
            }

            @Override
            public TrustBean[] newArray(int size) {
                return new TrustBean[size];
            }
        };
    }

    /**
     * A single online status, parcelled as one int.
     */
    public static class OnlineBean implements Parcelable {
        public int onlineStatus;

        public OnlineBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.onlineStatus);
        }

        protected OnlineBean(Parcel in) {
            this.onlineStatus = in.readInt();
        }

        public static final Creator<OnlineBean> CREATOR = new Creator<OnlineBean>() {
            @Override
            public OnlineBean createFromParcel(Parcel source) {
                return new OnlineBean(source);
            }

            @Override
            public OnlineBean[] newArray(int size) {
                return new OnlineBean[size];
            }
        };
    }

    /**
     * Carries the codes that getBindState interprets and the id and name that getMasterId and
     * getDeviceName return. It is parcelled as two ints followed by two strings.
     */
    public static class MasterBean implements Parcelable {
        public int accountType;
        public int bindState;
        public String masterId;
        public String masterName;

        public MasterBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.accountType);
            dest.writeInt(this.bindState);
            dest.writeString(this.masterId);
            dest.writeString(this.masterName);
        }

        protected MasterBean(Parcel in) {
            this.accountType = in.readInt();
            this.bindState = in.readInt();
            this.masterId = in.readString();
            this.masterName = in.readString();
        }

        public static final Creator<MasterBean> CREATOR = new Creator<MasterBean>() {
            @Override
            public MasterBean createFromParcel(Parcel source) {
                return new MasterBean(source);
            }

            @Override
            public MasterBean[] newArray(int size) {
                return new MasterBean[size];
            }
        };
    }
}
