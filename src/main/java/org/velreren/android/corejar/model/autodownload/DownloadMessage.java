/*
 * Carries one download-related message between components as a Parcelable: a flags word, a count,
 * lists of download objects, packages and cards, single items, a name, a path, a state, extras,
 * params, a timestamp and an auto-download setting. The flags word packs a message type in its top
 * two bits and an id in the low 30 bits. The Parcel constructor reads fields in the order
 * writeToParcel writes them, so the two must change together.
 */
package org.velreren.android.corejar.model.autodownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.android.corejar.model.appstore.DownloadAPK;
import org.velreren.basecore.card.model.item._B;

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

  public DownloadMessage(int flags)
  {
    this.flags = flags;
  }

  protected DownloadMessage(Parcel source)
  {
    this.flags = source.readInt();
    this.count = source.readInt();
    // Each list is read with the class loader of its element type so its Parcelable elements can
    // be rebuilt.
    this.objects = source.readArrayList(DownloadObject.class.getClassLoader());
    this.apks = source.readArrayList(DownloadAPK.class.getClassLoader());
    this.cards = source.readArrayList(_B.class.getClassLoader());
    this.downloadObject = ((DownloadObject)source.readParcelable(DownloadObject.class.getClassLoader()));
    this.downloadApk = ((DownloadAPK)source.readParcelable(DownloadAPK.class.getClassLoader()));
    this.name = source.readString();
    this.path = source.readString();
    this.state = source.readInt();
    this.extras = source.readHashMap(DownloadObject.class.getClassLoader());
    this.params = ((ParamBean)source.readParcelable(ParamBean.class.getClassLoader()));
    this.time = source.readLong();
    this.autoEntity = ((AutoEntity)source.readParcelable(AutoEntity.class.getClassLoader()));
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  // lower 30 bits of the flags
  public int getMessageId()
  {
    // Example: flags 0x40000005 gives id 5.
    return this.flags & 0x3FFFFFFF;
  }

  // upper 2 bits of the flags
  public int getMessageType()
  {
    // The bits are not shifted down, so results are 0, 0x40000000, 0x80000000 or 0xC0000000; the
    // last two are negative ints, e.g. flags 0x80000002 gives -2147483648.
    return this.flags & 0xC0000000;
  }

  @Override
  public void writeToParcel(Parcel dest, int parcelableFlags)
  {
    dest.writeInt(this.flags);
    dest.writeInt(this.count);
    dest.writeList(this.objects);
    dest.writeList(this.apks);
    dest.writeList(this.cards);
    dest.writeParcelable(this.downloadObject, parcelableFlags);
    dest.writeParcelable(this.downloadApk, parcelableFlags);
    dest.writeString(this.name);
    dest.writeString(this.path);
    dest.writeInt(this.state);
    dest.writeMap(this.extras);
    dest.writeParcelable(this.params, parcelableFlags);
    dest.writeLong(this.time);
    dest.writeParcelable(this.autoEntity, parcelableFlags);
  }
}
