/*
 * Carries one linkage message for a caller package as an event-bus message. It holds the device
 * id, the message type and id, a scene, a function and two payload fields that depend on the
 * message type. All fields are public and final, so callers read them directly and they are fixed
 * once the event is built.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

/**
 * description: 连接消息类
 */
@KeepAnnotation
public class CastLinkageMsgEvent extends BaseEventBusMessageEvent<CastLinkageMsgEvent> implements Parcelable {

    public final String mCallerPackageName;
    public final String uuid;  //设备uuid
    public final String msg_type;  //内容类型
    public final String msg_id; // 消息id
    public final String scene;
    public final String function;
    public final String connection_id;  //text类型消息才有
    public final String params;        // json类型消息才有

    /**
     * The argument order differs from the field order: msg_id comes last, after params, so
     * positional calls must follow this list.
     */
    public CastLinkageMsgEvent(String caller, String uuid, String msg_type, String scene,
                               String function, String connection_id, String params, String msg_id) {
        mCallerPackageName = caller;
        this.uuid = uuid;
        this.msg_type = msg_type;
        this.msg_id = msg_id;
        this.scene = scene;
        this.function = function;
        this.connection_id = connection_id;
        this.params = params;
    }

    /**
     * Writes msg_id last to match the constructor's argument list; the parcel constructor reads in
     * the same order, so moving one line means moving its counterpart.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeString(uuid);
        dest.writeString(msg_type);
        dest.writeString(scene);
        dest.writeString(function);
        dest.writeString(connection_id);
        dest.writeString(params);
        dest.writeString(msg_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Calls super(in) first because writeToParcel writes the superclass's data before these
     * strings.
     */
    protected CastLinkageMsgEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        uuid = in.readString();
        msg_type = in.readString();
        scene = in.readString();
        function = in.readString();
        connection_id = in.readString();
        params = in.readString();
        msg_id = in.readString();
    }

    public static final Creator<CastLinkageMsgEvent> CREATOR = new Creator<CastLinkageMsgEvent>() {
        @Override
        public CastLinkageMsgEvent createFromParcel(Parcel in) {
            return new CastLinkageMsgEvent(in);
        }

        @Override
        public CastLinkageMsgEvent[] newArray(int size) {
            return new CastLinkageMsgEvent[size];
        }
    };
}
