/*
 * Carries a module call's result across processes, holding a Parcelable slot and a Serializable
 * slot, with parceType marking which slot the sender chose. Each setter flips the flag toward its
 * own slot but leaves the other slot as it was. The parcel layout is the flag as an int, then,
 * only when the flag is set, a class name and the parcelable, then the serializable slot.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.video.module.utils.LogUtils;

public class IPCResponse<T extends Parcelable, V extends Serializable> implements Parcelable {
    private T parcelData;
    private V serializeableData;
    private boolean parceType = false;

    public boolean isParceType() {
        return parceType;
    }

    public void setParceType(boolean parceType) {
        this.parceType = parceType;
    }

    public V getSerializeableData() {
        return serializeableData;
    }

    public T getParcelData() {
        return parcelData;
    }

    public void setParcelData(T data) {
        this.parceType = true;
        this.parcelData = data;
    }

    public void setSerializeableData(V data) {
        this.parceType = false;
        this.serializeableData = data;
    }

    /**
     * 获取内容描述
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将本类中的成员变量全部放进parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parceType ? 1 : 0);
        if (parceType) {
            // When parceType is true but parcelData is null only a null class name is written,
            // which the reader takes as no parcelable following.
            if (parcelData != null) {
                dest.writeString(parcelData.getClass().getName());
                dest.writeParcelable(parcelData, flags);
            } else {
                dest.writeString(null);
            }
        }
        // The serializable slot is written whatever the flag says, so a value set before a later
        // setParcelData still travels.
        dest.writeSerializable(serializeableData);
    }

   public IPCResponse() {

    }

    IPCResponse(Parcel in) {
        parceType = (in.readInt()==1);
        if (parceType) {
            String className = in.readString();
            // A null name means no parcelable follows, and an unknown class is logged and leaves
            // parcelData null.
            if (className != null) {
                try {
                    parcelData = in.readParcelable(Class.forName(className).getClassLoader());
                } catch (ClassNotFoundException e) {
                    LogUtils.e("ModuleManager", "error=", e);
                }
            }
        }
        // The cast to V is unchecked, so a type mismatch surfaces only where the value is later
        // used.
        serializeableData = (V) in.readSerializable();
    }

    public static final Creator<IPCResponse> CREATOR = new Creator<IPCResponse>() {

        @Override
        public IPCResponse createFromParcel(Parcel in) {
            return new IPCResponse(in);
        }

        @Override
        public IPCResponse[] newArray(int size) {
            return new IPCResponse[size];
        }
    };
}
