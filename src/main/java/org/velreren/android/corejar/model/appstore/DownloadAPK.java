package org.velreren.android.corejar.model.appstore;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import logging.DebugLog;
import org.velreren.android.corejar.model.XTaskBean;

public class DownloadAPK
  implements Parcelable, XTaskBean
{
  public static final Parcelable.Creator<DownloadAPK> CREATOR = new Parcelable.Creator<DownloadAPK>() {
    @Override
    public DownloadAPK createFromParcel(Parcel source) {
      return new DownloadAPK(source);
    }

    @Override
    public DownloadAPK[] newArray(int size) {
      return new DownloadAPK[size];
    }
  };
  public long completeSize;
  public String downloadUrl;
  public String errorCode;
  public HashMap<String, Serializable> extras = new HashMap();
  public String filePath;
  public String id;
  public String name;
  public String fid = "";
  public int apkType;
  public int downloadWay = -1;
  public int needDel = 0;
  public String packageName;
  public int status;
  public long totalSize;
  public long updateTime;
  public String version;

  public DownloadAPK()
  {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering a
   * field on one side without the other shifts every later read.
   */
  DownloadAPK(Parcel paramParcel)
  {
    this.id = paramParcel.readString();
    this.name = paramParcel.readString();
    this.downloadUrl = paramParcel.readString();
    this.errorCode = paramParcel.readString();
    this.totalSize = paramParcel.readLong();
    this.completeSize = paramParcel.readLong();
    this.status = paramParcel.readInt();
    this.packageName = paramParcel.readString();
    this.filePath = paramParcel.readString();
    this.fid = paramParcel.readString();
    this.downloadWay = paramParcel.readInt();
    this.apkType = paramParcel.readInt();
    this.updateTime = paramParcel.readLong();
    this.version = paramParcel.readString();
    // The map is read with this class's loader, so every value stored in extras must be loadable
    // by it when unparcelled.
    this.extras = paramParcel.readHashMap(getClass().getClassLoader());
    this.needDel = paramParcel.readInt();
  }

  @Override
  public boolean autoNextTaskWhenError()
  {
    return true;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public long getCompleteSize()
  {
    return this.completeSize;
  }

  @Override
  public int getDownWay()
  {
    return this.downloadWay;
  }

  @Override
  public String getId()
  {
    return this.id;
  }

  @Override
  public int getNeeddel()
  {
    return this.needDel;
  }

  /**
   * Returns the parent directory of filePath, or null when no path is set; a bare file name with
   * no parent directory also gives null.
   */
  @Override
  public String getSaveDir()
  {
    if (this.filePath != null)
    {
      String str = new File(this.filePath).getParent();
      DebugLog.log("DownloadAPK", "DownloadAPK:getSaveDir->mPath:" + str);
      return str;
    }
    return null;
  }

  @Override
  public int getStatus()
  {
    return this.status;
  }

  @Override
  public int getType()
  {
    // Fixed task type for every APK download.
    return 2;
  }

  /**
   * Complete only when both sizes are positive and equal; an unknown total of 0 is never complete,
   * even if nothing is left to fetch.
   */
  public boolean isComplete()
  {
    return (this.totalSize > 0L) && (this.completeSize > 0L) && (this.totalSize == this.completeSize);
  }

  @Override
  public boolean isNeedForeground()
  {
    return false;
  }

  @Override
  public boolean isSDFull()
  {
    return false;
  }

  @Override
  public boolean recoverToDoStatus()
  {
    return true;
  }

  @Override
  public void setErrorCode(String paramString)
  {
    this.errorCode = paramString;
  }

  @Override
  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }

  /**
   * Shallow copy: the clone shares the extras map with this object. If cloning fails, the same
   * instance comes back rather than a copy.
   */
  @Override
  public Object clone()
  {
    try
    {
      DownloadAPK localDownloadAPK = (DownloadAPK)super.clone();
      return localDownloadAPK;
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
    }
    return this;
  }

  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("DownloadAPK:").append("id=").append(this.id).append("\n").append("name:").append(this.name).append("\n").append("downloadUrl:").append(this.downloadUrl).append("\n").append("totalSize:").append(this.totalSize).append("\n").append("completeSize:").append(this.completeSize).append("\n").append("status:").append(this.status).append("\n").append("packageName:").append(this.packageName).append("\n").append("fileAbsPath:").append(this.filePath).append("\n").append("fid:").append(this.fid).append("\n").append("downloadWay:").append(this.downloadWay).append("\n").append("mNeedDel:").append(this.needDel).append("\n").append("apktype").append(this.apkType).append("\n").append("version").append(this.version).append("\n");
    return localStringBuilder.toString();
  }

  /**
   * Write order must match the Parcel constructor field by field.
   */
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.id);
    paramParcel.writeString(this.name);
    paramParcel.writeString(this.downloadUrl);
    paramParcel.writeString(this.errorCode);
    paramParcel.writeLong(this.totalSize);
    paramParcel.writeLong(this.completeSize);
    paramParcel.writeInt(this.status);
    paramParcel.writeString(this.packageName);
    paramParcel.writeString(this.filePath);
    paramParcel.writeString(this.fid);
    paramParcel.writeInt(this.downloadWay);
    paramParcel.writeInt(this.apkType);
    paramParcel.writeLong(this.updateTime);
    paramParcel.writeString(this.version);
    paramParcel.writeMap(this.extras);
    paramParcel.writeInt(this.needDel);
  }
}
