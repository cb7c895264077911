/*
 * Reports a linkage state change as an event-bus message with a state code and an extra-info
 * string. The parcel holds the superclass data, then the state, then the extra info.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@KeepAnnotation
public class CastLinkageStateEvent extends BaseEventBusMessageEvent<CastLinkageStateEvent> implements Parcelable {

    /**
     * Linkage state codes 1 to 7; the constructor stores any int without checking it against
     * these.
     */
    public static final int CAST_LINKAGE_WATCTING = 1; //正在连接
    public static final int CAST_LINKAGE_WATCTING_END = 2;// 连接完成
    public static final int CAST_LINKAGE_CONNECTED = 3;// 已连接
    public static final int CAST_LINKAGE_DISCONNECT = 4;// 断开连接
    public static final int CAST_LINKAGE_QUIT_INPUT = 5; // 退出输入状态
    public static final int CAST_LINKAGE_ENTER_INPUT = 6;// 进入输入状态
    public static final int CAST_LINKAGE_CONNECT_ERROR = 7;// 连接错误

    private final int mLinkageState;
    private final String mExtraInfo;

    /**
     * The first argument, named iconState, is stored as the linkage state that getLinkageState
     * returns.
     */
    public CastLinkageStateEvent(int iconState, String extraInfo) {
        mLinkageState = iconState;
        mExtraInfo = extraInfo;
    }

    /**
     * Reads in the order writeToParcel writes, after the superclass's data; a null extra info
     * survives the round trip as null.
     */
    protected CastLinkageStateEvent(Parcel in) {
        super(in);
        mLinkageState = in.readInt();
        mExtraInfo = in.readString();
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public int getLinkageState() {
        return mLinkageState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mLinkageState);
        dest.writeString(mExtraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CastLinkageStateEvent> CREATOR = new Creator<CastLinkageStateEvent>() {
        @Override
        public CastLinkageStateEvent createFromParcel(Parcel in) {
            return new CastLinkageStateEvent(in);
        }

        @Override
        public CastLinkageStateEvent[] newArray(int size) {
            return new CastLinkageStateEvent[size];
        }
    };
}
