package org.velreren.android.corejar.model.autodownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.android.corejar.model.appstore.DownloadAPK;
import org.velreren.basecore.card.model.item._B;

/**
 * Message passed between download components. Which fields are filled depends on the message.
 */
public class DownloadMessage
  implements Parcelable
{
  public static final Parcelable.Creator<DownloadMessage> CREATOR = new Parcelable.Creator<DownloadMessage>() {
    @Override
    public DownloadMessage createFromParcel(Parcel source) {
      return new DownloadMessage(source);
    }

    @Override
    public DownloadMessage[] newArray(int size) {
      return new DownloadMessage[size];
    }
  };
  public List<DownloadAPK> apks;
  public AutoEntity autoEntity;
  public List<_B> cards;
  public int count;
  public DownloadAPK downloadApk;
  public DownloadObject downloadObject;
  public Map<String, Object> extras;
  public int flags;
  public String name;
  public List<DownloadObject> objects;
  public String path;
  public ParamBean params;
  public int state;
  public long time;

  public DownloadMessage()
  {
  }

  public DownloadMessage(int paramInt)
  {
    this.flags = paramInt;
  }

  /**
   * Field order must mirror writeToParcel exactly; any field that is reordered, added or removed
   * corrupts everything read after it.
   */
  protected DownloadMessage(Parcel paramParcel)
  {
    this.flags = paramParcel.readInt();
    this.count = paramParcel.readInt();
    this.objects = paramParcel.readArrayList(DownloadObject.class.getClassLoader());
    this.apks = paramParcel.readArrayList(DownloadAPK.class.getClassLoader());
    this.cards = paramParcel.readArrayList(_B.class.getClassLoader());
    this.downloadObject = ((DownloadObject)paramParcel.readParcelable(DownloadObject.class.getClassLoader()));
    this.downloadApk = ((DownloadAPK)paramParcel.readParcelable(DownloadAPK.class.getClassLoader()));
    this.name = paramParcel.readString();
    this.path = paramParcel.readString();
    this.state = paramParcel.readInt();
    // The extras map is read with DownloadObject's loader, so its values must be classes that
    // loader can resolve.
    this.extras = paramParcel.readHashMap(DownloadObject.class.getClassLoader());
    this.params = ((ParamBean)paramParcel.readParcelable(ParamBean.class.getClassLoader()));
    this.time = paramParcel.readLong();
    this.autoEntity = ((AutoEntity)paramParcel.readParcelable(AutoEntity.class.getClassLoader()));
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  // lower 30 bits of the flags
  public int getMessageId()
  {
    // For example, flags 0x40000005 gives id 5.
    return this.flags & 0x3FFFFFFF;
  }

  // upper 2 bits of the flags
  public int getMessageType()
  {
    // The result is not shifted down: for flags 0x40000005 this returns 0x40000000, not 1. The top
    // bit makes some types negative ints.
    return this.flags & 0xC0000000;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.flags);
    paramParcel.writeInt(this.count);
    paramParcel.writeList(this.objects);
    paramParcel.writeList(this.apks);
    paramParcel.writeList(this.cards);
    paramParcel.writeParcelable(this.downloadObject, paramInt);
    paramParcel.writeParcelable(this.downloadApk, paramInt);
    paramParcel.writeString(this.name);
    paramParcel.writeString(this.path);
    paramParcel.writeInt(this.state);
    paramParcel.writeMap(this.extras);
    paramParcel.writeParcelable(this.params, paramInt);
    paramParcel.writeLong(this.time);
    paramParcel.writeParcelable(this.autoEntity, paramInt);
  }
}
