/*
 * Keeps one album's auto-download setting: the album id, an on/off switch, the set of episodes
 * already handled, a success date and a name. It moves between components as a Parcelable and is
 * stored as a JSON string through toJson and fromJson, which read and write the same keys. The
 * copy constructor gives an independent episode set, so copies can be changed without touching the
 * source.
 */
package org.velreren.android.corejar.model.autodownload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import logging.DebugLog;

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

  protected AutoEntity(Parcel in)
  {
    this.albumId = in.readString();
    this.isOpen = (in.readByte() != 0);
    // Episodes travel as a list because Parcel has no set type; a null list becomes an empty set,
    // so lastEpisode is never null after unparceling.
    ArrayList episodes = in.readArrayList(String.class.getClassLoader());
    if (episodes == null)
      this.lastEpisode = new HashSet();
    else
      this.lastEpisode = new HashSet(episodes);
    this.mSuccessDate = in.readString();
    this.mVariName = in.readString();
  }

  public AutoEntity(String albumId)
  {
    this.albumId = albumId;
  }

  public AutoEntity(String albumId, String variName)
  {
    this.albumId = albumId;
    this.mVariName = variName;
  }

  /**
   * A null source leaves every default in place; the episode set is copied, so later changes to
   * either entity do not reach the other.
   */
  public AutoEntity(AutoEntity other)
  {
    if (other != null)
    {
      this.albumId = other.albumId;
      this.isOpen = other.isOpen;
      this.mSuccessDate = other.mSuccessDate;
      this.lastEpisode = new HashSet(other.lastEpisode);
      this.mVariName = other.mVariName;
    }
  }

  public static AutoEntity fromJson(String json)
  {
    // Null or empty input returns null without parsing; malformed JSON also returns null through
    // the catch below.
    if (TextUtils.isEmpty(json))
    {
      DebugLog.log("AutoEntity", "from Json use a empty str!");
      return null;
    }
    AutoEntity entity;
    try
    {
      entity = new AutoEntity();
      JSONObject jsonObject = new JSONObject(json);
      entity.albumId = jsonObject.optString("albumId");
      entity.isOpen = jsonObject.optBoolean("isOpen");
      entity.mSuccessDate = jsonObject.optString("mSuccessDate");
      entity.mVariName = jsonObject.optString("mVariName");
      // optString gives an empty string for a missing key, and a length of 2 or less covers "[]",
      // so an empty stored set adds no episodes; "[7]" yields "7".
      String str = jsonObject.optString("lastEpisode");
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
            entity.lastEpisode.add(arrayOfString[i].trim());
            i += 1;
          }
        }
      }
    }
    catch (Exception e)
    {
      DebugLog.log("AutoEntity", "from Json Exception:" + e.getMessage());
      entity = null;
    }
    return entity;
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
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    if (!(obj instanceof AutoEntity))
      return false;
    AutoEntity other = (AutoEntity)obj;
    boolean bool;
    if ((!TextUtils.isEmpty(this.mVariName)) && (!TextUtils.isEmpty(other.mVariName)))
      bool = this.mVariName.equals(other.mVariName);
    else
      bool = false;
    return (other.albumId.equals(this.albumId)) || (bool);
  }

  @Override
  public int hashCode()
  {
    // Entities can be equal through either albumId or mVariName, so no field can feed the hash
    // without breaking the equals contract.
    return 0;
  }

  public String toJson()
  {
    try
    {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("albumId", this.albumId);
      jsonObject.put("isOpen", this.isOpen);
      // The set is put as a plain object, so the written JSON holds its toString text as a string,
      // the bracketed, comma-separated form fromJson splits apart.
      jsonObject.put("lastEpisode", this.lastEpisode);
      jsonObject.put("mSuccessDate", this.mSuccessDate);
      jsonObject.put("mVariName", this.mVariName);
      String str = jsonObject.toString();
      return str;
    }
    catch (Exception e)
    {
    }
    // An empty string, not null, signals that building the JSON failed.
    return "";
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("AutoEntity->albumid:" + this.albumId).append(" isOpen:" + this.isOpen).append(" lastEpisode:").append(this.lastEpisode).append("mSuccessDate:").append(this.mSuccessDate).append(" mVariName:").append(this.mVariName);
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.albumId);
    dest.writeByte((byte)(this.isOpen ? 1 : 0));
    // The set is copied into a list for writeList; the Parcel constructor turns it back into a
    // set, so element order carries no meaning.
    dest.writeList(new ArrayList(this.lastEpisode));
    dest.writeString(this.mSuccessDate);
    dest.writeString(this.mVariName);
  }
}
