package org.velreren.android.corejar.model.autodownload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import logging.DebugLog;

/**
 * Auto-download record for one album. equals treats a matching albumId or a matching non-empty
 * mVariName as the same entity.
 */
public class AutoEntity
  implements Parcelable
{
  public static final Parcelable.Creator<AutoEntity> CREATOR = new PopupCallback();
  public String albumId = "";
  public boolean isOpen = false;
  public Set<String> lastEpisode = new HashSet();
  public String mSuccessDate = "";
  public String mVariName = "";

  public AutoEntity()
  {
  }

  protected AutoEntity(Parcel paramParcel)
  {
    this.albumId = paramParcel.readString();
    this.isOpen = (paramParcel.readByte() != 0);
    // A null list gives an empty set, so lastEpisode is never null after unparcelling.
    ArrayList localList = paramParcel.readArrayList(String.class.getClassLoader());
    if (localList == null)
      this.lastEpisode = new HashSet();
    else
      this.lastEpisode = new HashSet(localList);
    this.mSuccessDate = paramParcel.readString();
    this.mVariName = paramParcel.readString();
  }

  public AutoEntity(String paramString)
  {
    this.albumId = paramString;
  }

  public AutoEntity(String paramString1, String paramString2)
  {
    this.albumId = paramString1;
    this.mVariName = paramString2;
  }

  /**
   * Copy constructor; lastEpisode gets its own set. With a null argument every field keeps its
   * default value.
   */
  public AutoEntity(AutoEntity paramAutoEntity)
  {
    if (paramAutoEntity != null)
    {
      this.albumId = paramAutoEntity.albumId;
      this.isOpen = paramAutoEntity.isOpen;
      this.mSuccessDate = paramAutoEntity.mSuccessDate;
      this.lastEpisode = new HashSet(paramAutoEntity.lastEpisode);
      this.mVariName = paramAutoEntity.mVariName;
    }
  }

  /**
   * Returns null for empty input or JSON that cannot be parsed. Missing keys become "" or false
   * through opt* defaults.
   */
  public static AutoEntity fromJson(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      DebugLog.log("AutoEntity", "from Json use a empty str!");
      return null;
    }
    AutoEntity localAutoEntity;
    try
    {
      localAutoEntity = new AutoEntity();
      JSONObject localJSONObject = new JSONObject(paramString);
      localAutoEntity.albumId = localJSONObject.optString("albumId");
      localAutoEntity.isOpen = localJSONObject.optBoolean("isOpen");
      localAutoEntity.mSuccessDate = localJSONObject.optString("mSuccessDate");
      localAutoEntity.mVariName = localJSONObject.optString("mVariName");
      String str = localJSONObject.optString("lastEpisode");
      // lastEpisode is read as text such as "[a, b]"; a length of 2 or less can only be "[]",
      // which holds no entries.
      if ((str != null) && (str.length() > 2))
      {
        // drop the enclosing brackets of the stored set
        String str2 = str.substring(1, -1 + str.length());
        if (!TextUtils.isEmpty(str2))
        {
          // Each entry is trimmed of the space that follows each comma, e.g. "[3, 4]" gives
          // "3" and "4".
          String[] arrayOfString = str2.split(",");
          int i = 0;
          while (i < arrayOfString.length)
          {
            localAutoEntity.lastEpisode.add(arrayOfString[i].trim());
            i += 1;
          }
        }
      }
    }
    catch (Exception localException)
    {
      DebugLog.log("AutoEntity", "from Json Exception:" + localException.getMessage());
      localAutoEntity = null;
    }
    return localAutoEntity;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Equal when album ids match, or when both mVariName values are non-empty and match. This is not
   * transitive, so hashCode is the same for every entity.
   */
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this)
      return true;
    if (!(paramObject instanceof AutoEntity))
      return false;
    AutoEntity localAutoEntity = (AutoEntity)paramObject;
    boolean bool;
    if ((!TextUtils.isEmpty(this.mVariName)) && (!TextUtils.isEmpty(localAutoEntity.mVariName)))
      bool = this.mVariName.equals(localAutoEntity.mVariName);
    else
      bool = false;
    return (localAutoEntity.albumId.equals(this.albumId)) || (bool);
  }

  @Override
  public int hashCode()
  {
    // Entities can be equal through either albumId or mVariName, so no field can feed the hash
    // without breaking the equals contract.
    return 0;
  }

  /**
   * Returns "" if building the JSON throws.
   */
  public String toJson()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("albumId", this.albumId);
      localJSONObject.put("isOpen", this.isOpen);
      localJSONObject.put("lastEpisode", this.lastEpisode);
      localJSONObject.put("mSuccessDate", this.mSuccessDate);
      localJSONObject.put("mVariName", this.mVariName);
      String str = localJSONObject.toString();
      return str;
    }
    catch (Exception localException)
    {
    }
    return "";
  }

  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("AutoEntity->albumid:" + this.albumId).append(" isOpen:" + this.isOpen).append(" lastEpisode:").append(this.lastEpisode).append("mSuccessDate:").append(this.mSuccessDate).append(" mVariName:").append(this.mVariName);
    return localStringBuilder.toString();
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.albumId);
    paramParcel.writeByte((byte)(this.isOpen ? 1 : 0));
    // The set is written as a list, and the Parcel constructor turns it back into a set.
    paramParcel.writeList(new ArrayList(this.lastEpisode));
    paramParcel.writeString(this.mSuccessDate);
    paramParcel.writeString(this.mVariName);
  }
}
