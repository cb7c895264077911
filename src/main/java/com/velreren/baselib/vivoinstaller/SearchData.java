/*
 * Parcelable search request made of an origin id, a module id, a keyword and a keep-store int. It
 * is sent through the service interface's search call and written back into that call's reply.
 * writeToParcel and the Parcel constructor use the same order: int, string, string, int.
 */
package com.velreren.baselib.vivoinstaller;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchData implements Parcelable {
    public int originId;
    public String moduleId;
    public String keyWord;
    public int needKeepStore;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" mOriginId ").append(originId);
        sb.append(" mModuleId ").append(moduleId);
        sb.append(" mKeyWord ").append(keyWord);
        sb.append("mNeedKeepStore ").append(needKeepStore);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor, because the reader
        // has no field names to go by.
        out.writeInt(originId);
        out.writeString(moduleId);
        out.writeString(keyWord);
        out.writeInt(needKeepStore);
    }

    public static final Parcelable.Creator<SearchData> CREATOR = new Parcelable.Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel in) {
            return new SearchData(in);
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };

    public SearchData() {
    }

    public SearchData(Parcel in) {
        originId = in.readInt();
        moduleId = in.readString();
        keyWord = in.readString();
        needKeepStore = in.readInt();
    }
}
