/*
 * Holds one app-package download task: its URL, target file, byte progress, status and extra
 * values, read through the XTaskBean getters and carried between components as a Parcelable.
 * CREATOR rebuilds an instance with the Parcel constructor, which must read fields in the exact
 * order writeToParcel writes them. Several task-policy methods return fixed answers, so every
 * instance behaves the same for error handling, foreground use, storage checks and recovery.
 */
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
  /**
   * Unparcels through the package-private Parcel constructor; newArray only allocates and leaves
   * every slot null.
   */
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
  /**
   * fid starts as an empty string, downloadWay as -1 and needDel as 0; a Parcel read replaces all
   * three with the sent values.
   */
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

  DownloadAPK(Parcel in)
  {
    this.id = in.readString();
    this.name = in.readString();
    this.downloadUrl = in.readString();
    this.errorCode = in.readString();
    this.totalSize = in.readLong();
    this.completeSize = in.readLong();
    this.status = in.readInt();
    this.packageName = in.readString();
    this.filePath = in.readString();
    this.fid = in.readString();
    this.downloadWay = in.readInt();
    this.apkType = in.readInt();
    this.updateTime = in.readLong();
    this.version = in.readString();
    // Replaces the empty default map with the map sent by writeMap, using this class's loader for
    // any custom values in it.
    this.extras = in.readHashMap(getClass().getClassLoader());
    this.needDel = in.readInt();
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

  @Override
  public String getSaveDir()
  {
    // Returns the folder holding filePath, e.g. "/sdcard/apk/a.apk" gives "/sdcard/apk"; a bare
    // name such as "a.apk" has no parent, so the result is null, as it is when filePath itself is
    // null.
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
    // Fixed task type for every instance; no field feeds it.
    return 2;
  }

  public boolean isComplete()
  {
    // True only when both sizes are positive and equal, e.g. 100 of 100 bytes; 0 of 0 stays false,
    // so a task with unknown size never counts as done.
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
  public void setErrorCode(String errorCode)
  {
    this.errorCode = errorCode;
  }

  @Override
  public void setStatus(int status)
  {
    this.status = status;
  }

  @Override
  public Object clone()
  {
    try
    {
      // Object.clone gives a shallow copy, so the copy shares the extras map with this instance;
      // if cloning is refused, the method returns this instead of a copy.
      DownloadAPK copy = (DownloadAPK)super.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
    }
    return this;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // errorCode, updateTime and extras are left out of the dump.
    sb.append("DownloadAPK:").append("id=").append(this.id).append("\n").append("name:").append(this.name).append("\n").append("downloadUrl:").append(this.downloadUrl).append("\n").append("totalSize:").append(this.totalSize).append("\n").append("completeSize:").append(this.completeSize).append("\n").append("status:").append(this.status).append("\n").append("packageName:").append(this.packageName).append("\n").append("fileAbsPath:").append(this.filePath).append("\n").append("fid:").append(this.fid).append("\n").append("downloadWay:").append(this.downloadWay).append("\n").append("mNeedDel:").append(this.needDel).append("\n").append("apktype").append(this.apkType).append("\n").append("version").append(this.version).append("\n");
    return sb.toString();
  }

  /**
   * Write order must match the Parcel constructor field by field.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.downloadUrl);
    dest.writeString(this.errorCode);
    dest.writeLong(this.totalSize);
    dest.writeLong(this.completeSize);
    dest.writeInt(this.status);
    dest.writeString(this.packageName);
    dest.writeString(this.filePath);
    dest.writeString(this.fid);
    dest.writeInt(this.downloadWay);
    dest.writeInt(this.apkType);
    dest.writeLong(this.updateTime);
    dest.writeString(this.version);
    dest.writeMap(this.extras);
    dest.writeInt(this.needDel);
  }
}
