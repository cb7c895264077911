/*
 * Parcelable record for one app package, passed as an argument through the service interface.
 * writeToParcel and the Parcel constructor must stay in lockstep: each field is written and read
 * in the same sequence, ending with the extras map. CREATOR feeds that constructor when a Stub
 * rebuilds an argument, and toString builds a one-line summary of most fields.
 */
package com.velreren.baselib.vivoinstaller;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PackageData implements Parcelable {
    public String downloadUrl = null;
    public String iconUrl = null;
    public String patchStr = null;

    public long appId = 0;
    /**
     * An object built with the no-argument constructor starts with offical and versionCode at -1,
     * while fields without an initialiser, such as flag and originId, hold Java's default 0.
     */
    public int offical = -1;

    public int flag;
    public String packageName = null;

    public int ratersCount = 0;
    public float score = 0.f;
    public int versionCode = -1;
    public long totalSize = 0;
    public String versionName = null;
    public String titleEn = null;
    public String titleZh = null;

    /**
     * Starts as an empty map; the Parcel constructor replaces it with whatever readHashMap
     * returns.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    public String description;
    public int originId;
    public String modelId;
    public int isUpdate;

    @Override
    public String toString() {
        // titleEn, description, flag and extras are not part of this summary.
        StringBuffer sb = new StringBuffer();
        sb.append(" id ").append(appId);
        sb.append(" titleZh ").append(titleZh);
        sb.append(" score ").append(score);
        sb.append(" ratersCount ").append(ratersCount);
        sb.append(" packageName ").append(packageName);
        sb.append(" versionCode ").append(versionCode);
        sb.append(" versionName ").append(versionName);
        sb.append(" downloadUrl ").append(downloadUrl);
        sb.append(" totalSize ").append(totalSize);
        sb.append(" iconUrl ").append(iconUrl);
        sb.append(" patchStr ").append(patchStr);
        sb.append(" offical ").append(offical);
        sb.append(" originId ").append(originId);
        sb.append(" modelId ").append(modelId);
        sb.append(" isUpdate ").append(isUpdate);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This field order is the wire format: adding, removing or reordering a write without the
        // matching change in the Parcel constructor shifts every later read.
        out.writeLong(appId);
        out.writeString(titleZh);
        out.writeString(titleEn);
        out.writeFloat(score);
        out.writeInt(ratersCount);
        out.writeString(packageName);
        out.writeInt(versionCode);
        out.writeString(versionName);
        out.writeString(downloadUrl);
        out.writeLong(totalSize);
        out.writeString(iconUrl);
        out.writeString(patchStr);
        out.writeInt(offical);
        out.writeString(description);
        out.writeInt(originId);
        out.writeString(modelId);
        out.writeInt(isUpdate);
        out.writeInt(flag);
        // writeMap stores each key and value with a type tag, which is what lets readHashMap
        // rebuild the entries.
        out.writeMap(extras);
    }

    public static final Parcelable.Creator<PackageData> CREATOR = new Parcelable.Creator<PackageData>() {
        @Override
        public PackageData createFromParcel(Parcel in) {
            return new PackageData(in);
        }

        @Override
        public PackageData[] newArray(int size) {
            return new PackageData[size];
        }
    };

    public PackageData() {
    }

    /**
     * Reads the exact sequence that writeToParcel produces; the field initialisers still run
     * first, but the reads then overwrite every field.
     */
    public PackageData(Parcel in) {
        appId = in.readLong();
        titleZh = in.readString();
        titleEn = in.readString();
        score = in.readFloat();
        ratersCount = in.readInt();
        packageName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        downloadUrl = in.readString();
        totalSize = in.readLong();
        iconUrl = in.readString();
        patchStr = in.readString();
        offical = in.readInt();
        description = in.readString();
        originId = in.readInt();
        modelId = in.readString();
        isUpdate = in.readInt();
        flag = in.readInt();
        // The given class loader resolves any value types in the map beyond the built-in ones.
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }
}
