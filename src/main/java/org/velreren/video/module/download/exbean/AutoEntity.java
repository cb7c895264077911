/*
 * Holds one album's record: its id, on/off and reserve flags, dates, a set of last episodes and a
 * set of _SD reserve entries. The record moves through two formats: a JSON string via toJson and
 * fromJson, and an Android Parcel via writeToParcel and the Parcel constructor. In the JSON form
 * the reserve list is itself a JSON array stored as a string. reservesToJson builds that string
 * and parseReserves reads it back. equals counts two records as the same album when their albumIds
 * match or when both carry the same non-empty variName.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLog;
import passport.util.ExceptionLogger;

public class AutoEntity implements Parcelable {
    private static final String TAG = "AutoEntity";
    public String albumId = "";
    public boolean isOpen = false;
    public boolean hasReserve = false;
    public String successDate = "";
    public String variName = ""; //综艺节目名字，优先于albumId
    public String updateTime = "1970-01-01";
    public Set<String> lastEpisodes = new HashSet<String>();
    public Set<_SD> reserves = new HashSet<_SD>(); //预约列表
    public String updateInfo = ""; //最新更新信息
    public String extraInfo = "";


    public AutoEntity() {
    }

    public AutoEntity(String id) {
        albumId = id;
    }

    public AutoEntity(String id, String name) {
        albumId = id;
        variName = name;
    }

    /**
     * A null source leaves every field at its default. Both sets are copied into new HashSets, so
     * adding to or removing from the copy's sets does not touch the source. The _SD entries inside
     * reserves are still the same objects in both.
     */
    public AutoEntity(AutoEntity o) {
        if (o != null) {
            albumId = o.albumId;
            isOpen = o.isOpen;
            hasReserve = o.hasReserve;
            successDate = o.successDate;
            lastEpisodes = o.lastEpisodes == null ? new HashSet<String>() : new HashSet<String>(o.lastEpisodes);
            variName = o.variName;
            updateTime = o.updateTime;
            reserves = new HashSet<_SD>(o.reserves);
            updateInfo = o.updateInfo;
            extraInfo = o.extraInfo;
        }
    }

    /**
     * Returns null for empty input and for text that is not a JSON object. Some keys differ from
     * the field names, such as successDate under "mSuccessDate", and must stay in step with
     * toJson.
     */
    public static AutoEntity fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            DebugLog.logMessage(TAG, "from Json use a empty str!");
            return null;
        }

        try {
            AutoEntity bean = new AutoEntity();
            JSONObject json = new JSONObject(str);
            // The opt lookups return defaults instead of throwing: a missing string key gives ""
            // and a missing boolean gives false. So JSON without "mUpdateTime" leaves updateTime
            // as "", not the 1970-01-01 field default.
            bean.albumId = json.optString("albumId");
            bean.isOpen = json.optBoolean("isOpen");
            bean.hasReserve = json.optBoolean("hasReserve");
            bean.successDate = json.optString("mSuccessDate");
            bean.variName = json.optString("mVariName");
            bean.updateTime = json.optString("mUpdateTime");
            bean.updateInfo = json.optString("updateInfo");
            bean.extraInfo = json.optString("extraInfo");
            // toJson stores lastEpisodes as the set's string form, e.g. "[a, b]". The outer
            // characters are stripped and the rest split on "," and trimmed, so "[a, b]" gives
            // "a" and "b". Values shorter than 3 characters give an empty set.
            String e = json.optString("lastEpisode");
            if (e != null && e.length() > 2) {
                e = e.substring(1, e.length() - 1);
                if (!TextUtils.isEmpty(e)) {
                    String[] strs = e.split(",");
                    for (int i = 0; i < strs.length; i++) {
                        bean.lastEpisodes.add(strs[i].trim());
                    }
                }
            }

            // reserves arrives as a string that holds a JSON array, not as a nested array, so it
            // is read as a string and parsed in a second step.
            String reserversString = json.optString("reserves");
            parseReserves(reserversString, bean.reserves);

            return bean;
        } catch (JSONException e) {
            DebugLog.logValues(TAG, "from Json Exception:", e.getMessage());
        }

        return null;
    }

    /**
     * Fills the given set in place instead of returning one. Empty input leaves the set untouched.
     * Text that is not a JSON array is logged and adds nothing, because the array is parsed before
     * the loop starts and the opt lookups do not throw JSONException.
     */
    private static void parseReserves(String tValue, Set<_SD> reserves) {
        if (StringUtils.isEmpty(tValue)) {
            return;
        }

        try {
            JSONArray jarray = new JSONArray(tValue);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject json = jarray.optJSONObject(i);
                _SD sd = new _SD();

                sd.aid = json.optString("aid");
                sd.imgurl = json.optString("imgurl");
                // A missing "order" or "reserveType" reads as 0, and a missing
                // "vipChargeAdvanceVod" reads as false.
                sd.order = json.optInt("order");
                sd.title = json.optString("title");
                sd.tvid = json.optString("tvid");
                sd.variety_last_id = json.optString("variety_last_id");
                sd.reserveType = json.optInt("reserveType");
                sd.vipChargeAdvanceVod = json.optBoolean("vipChargeAdvanceVod");

                reserves.add(sd);
            }
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }


    }

    /**
     * Writes the same eight keys that parseReserves reads, so the two must change together. The
     * array follows HashSet iteration order, which is not guaranteed. On a JSONException it
     * returns "", which parseReserves treats as having no reserves.
     */
    private String reservesToJson() {
        try {
            JSONArray jray = new JSONArray();

            Iterator<_SD> it = reserves.iterator();
            while (it.hasNext()) {
                _SD sd = it.next();
                JSONObject json = new JSONObject();
                json.put("aid",sd.aid);
                json.put("imgurl",sd.imgurl);
                json.put("order",sd.order) ;
                json.put("title",sd.title) ;
                json.put("tvid",sd.tvid) ;
                json.put("variety_last_id",sd.variety_last_id) ;
                json.put("reserveType",sd.reserveType) ;
                json.put("vipChargeAdvanceVod",sd.vipChargeAdvanceVod) ;
                jray.put(json) ;
            }

            return jray.toString() ;
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
        return "" ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;

        AutoEntity src = (AutoEntity) o;
        boolean isE = false;
        if (!TextUtils.isEmpty(variName) && !TextUtils.isEmpty(src.variName)) {
            isE = variName.equals(src.variName);
        }

        return TextUtils.equals(src.albumId, albumId) ||isE;
    }

    /**
     * lastEpisodes is put as the Set object itself, and reserves as the string from
     * reservesToJson. A JSONException yields "", and fromJson turns "" back into null.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("albumId", albumId);
            json.put("isOpen", isOpen);
            json.put("hasReserve", hasReserve);
            json.put("lastEpisode", lastEpisodes);
            json.put("mSuccessDate", successDate);
            json.put("mVariName", variName);
            json.put("mUpdateTime", updateTime);
            json.put("reserves", reservesToJson());
            json.put("updateInfo", updateInfo);
            json.put("extraInfo", extraInfo);

            return json.toString();
        } catch (JSONException e) {

        }
        return "";
    }


    @Override
    public int hashCode() {
        // Entities can be equal through either albumId or variName, so no field can feed the hash
        // without breaking the equals contract.
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out updateInfo and extraInfo.
        return "AutoEntity" +
                "->albumid:" + albumId + " isOpen:" + isOpen +
                " hasReserve:" + hasReserve +
                " lastEpisode:" + lastEpisodes +
                " mSuccessDate:" + successDate +
                " mVariName:" + variName +
                " reserves:" + reserves +
                " mUpdateTime:" + updateTime
                ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeByte(isOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(hasReserve ? (byte) 1 : (byte) 0);
        dest.writeList(new ArrayList<String>(this.lastEpisodes));
        dest.writeString(this.successDate);
        dest.writeString(this.variName);
        dest.writeString(this.updateTime);
        dest.writeList(new ArrayList<_SD>(this.reserves));
        dest.writeString(this.updateInfo);
        dest.writeString(this.extraInfo);
    }

    /**
     * Reads in exactly the write order. The null checks turn a missing list into an empty set, so
     * lastEpisodes and reserves stay non-null.
     */
    protected AutoEntity(Parcel in) {
        this.albumId = in.readString();
        this.isOpen = in.readByte() != 0;
        this.hasReserve = in.readByte() != 0;
        ArrayList<String> list = in.readArrayList(String.class.getClassLoader());
        this.lastEpisodes = list == null ? new HashSet<String>() : new HashSet<String>(list);
        this.successDate = in.readString();
        this.variName = in.readString();
        this.updateTime = in.readString();

        ArrayList<_SD> l = in.readArrayList(_SD.class.getClassLoader());
        this.reserves = l == null ? new HashSet<_SD>() : new HashSet<_SD>(l);
        this.updateInfo = in.readString();
        this.extraInfo = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AutoEntity> CREATOR = new Parcelable.Creator<AutoEntity>() {
        @Override
        public AutoEntity createFromParcel(Parcel source) {
            return new AutoEntity(source);
        }

        @Override
        public AutoEntity[] newArray(int size) {
            return new AutoEntity[size];
        }
    };
}
