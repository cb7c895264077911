/*
 * Holds one snapshot of device and app identifiers as public fields, which can be built from a
 * JSONObject, sent across processes as a Parcel, or Java-serialized. The Parcel constructor and
 * writeToParcel must list the fields in exactly the same order, since a Parcel carries no field
 * names. clone reuses that pair for a deep copy, and toString dumps every field as a JSON string.
 * All fields are plain Strings except the two memory and storage sizes, which are longs.
 */
package org.velreren.video.v2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IqidModel implements Parcelable,Serializable {

    public String iqid;
    public String localIqid;
    public String imei;
    public String androidId;
    public String imsi;
    public String macAddress;
    public String bluetoothAddress;
    public String product;
    public String displayRom;
    /**
     * Size fields are longs; they default to 0 when absent from JSON.
     */
    public long totalMemory;
    public String sensors;
    public String board;
    public String cpuInfo;
    public String brand;
    public String resolution;
    public String manufacturer;
    public String hardware;
    public long totalSdCard;
    public String cpuAbi;
    public String timeZone;
    public String channel;
    public String buildSerial;
    public String openUdid;
    public String model;
    public String pkgName;
    public String gaid;
    public String oaid;
    public String qyid;
    public String qyidv2;
    public String fakeQyid;
    public String widevineId;

    /**
     * Leaves every String field null and both longs 0.
     */
    public IqidModel() {
    }

    /**
     * optString yields "" for a missing key and optLong yields 0, so this never throws on absent
     * fields; note the keys read here are "totalSdcard" and "openudid".
     */
    public IqidModel(JSONObject object) {
        this.iqid = object.optString("iqid");
        this.localIqid = object.optString("localIqid");
        this.imei = object.optString("imei");
        this.androidId = object.optString("androidId");
        this.imsi = object.optString("imsi");
        this.macAddress = object.optString("macAddress");
        this.bluetoothAddress = object.optString("bluetoothAddress");
        this.product = object.optString("product");
        this.displayRom = object.optString("displayRom");
        this.totalMemory = object.optLong("totalMemory");
        this.sensors = object.optString("sensors");
        this.board = object.optString("board");
        this.cpuInfo = object.optString("cpuInfo");
        this.brand = object.optString("brand");
        this.resolution = object.optString("resolution");
        this.manufacturer = object.optString("manufacturer");
        this.hardware = object.optString("hardware");
        this.totalSdCard = object.optLong("totalSdcard");
        this.cpuAbi = object.optString("cpuAbi");
        this.timeZone = object.optString("timeZone");
        this.channel = object.optString("channel");
        this.buildSerial = object.optString("buildSerial");
        this.openUdid = object.optString("openudid");
        this.model = object.optString("model");
        this.pkgName = object.optString("pkgName");
        this.gaid = object.optString("gaid");
        this.oaid = object.optString("oaid");
        this.qyid = object.optString("qyid");
        this.qyidv2 = object.optString("qyidv2");
        this.fakeQyid = object.optString("fakeQyid");
        this.widevineId = object.optString("widevineId");
    }

    /**
     * Reads strings and longs in the same order writeToParcel writes them; inserting or moving a
     * field in only one of the two shifts every later value.
     */
    private IqidModel(Parcel in) {
        this.iqid = in.readString();
        this.localIqid = in.readString();
        this.imei = in.readString();
        this.androidId = in.readString();
        this.imsi = in.readString();
        this.macAddress = in.readString();
        this.bluetoothAddress = in.readString();
        this.product = in.readString();
        this.displayRom = in.readString();
        this.totalMemory = in.readLong();
        this.sensors = in.readString();
        this.board = in.readString();
        this.cpuInfo = in.readString();
        this.brand = in.readString();
        this.resolution = in.readString();
        this.manufacturer = in.readString();
        this.hardware = in.readString();
        this.totalSdCard = in.readLong();
        this.cpuAbi = in.readString();
        this.timeZone = in.readString();
        this.channel = in.readString();
        this.buildSerial = in.readString();
        this.openUdid = in.readString();
        this.model = in.readString();
        this.pkgName = in.readString();
        this.gaid = in.readString();
        this.oaid = in.readString();
        this.qyid = in.readString();
        this.qyidv2 = in.readString();
        this.fakeQyid = in.readString();
        this.widevineId = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances from a Parcel.
     */
    public static final Creator<IqidModel> CREATOR = new Creator<IqidModel>() {
        @Override
        public IqidModel createFromParcel(Parcel in) {
            return new IqidModel(in);
        }

        @Override
        public IqidModel[] newArray(int size) {
            return new IqidModel[size];
        }
    };

    /**
     * 深拷贝
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Copies by writing this object into a pooled Parcel and reading a new one back, so the
        // clone shares no field references with the original.
        Parcel temp = Parcel.obtain();
        try {
            writeToParcel(temp, 0);
            // Rewinds to the start; without it the read would begin past the written data.
            temp.setDataPosition(0);
            return IqidModel.CREATOR.createFromParcel(temp);
        } finally {
            // Returns the Parcel to the pool even if reading throws.
            temp.recycle();
        }

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        // org.json's put removes the key when the value is null, so null fields are simply absent
        // from the output.
        JSONObject json = new JSONObject();
        try {
            json.put("iqid", iqid);
            json.put("localIqid", localIqid);
            json.put("imei", imei);
            json.put("androidId", androidId);
            json.put("imsi", imsi);
            json.put("macAddress", macAddress);
            json.put("bluetoothAddress", bluetoothAddress);
            json.put("product", product);
            json.put("displayRom", displayRom);
            json.put("totalMemory", totalMemory);
            json.put("sensors", sensors);
            json.put("board", board);
            json.put("cpuInfo", cpuInfo);
            json.put("brand", brand);
            json.put("resolution", resolution);
            json.put("manufacturer", manufacturer);
            json.put("hardware", hardware);
            json.put("totalSdCard", totalSdCard);
            json.put("cpuAbi", cpuAbi);
            json.put("timeZone", timeZone);
            json.put("channel", channel);
            json.put("buildSerial", buildSerial);
            json.put("openUdid", openUdid);
            json.put("model", model);
            json.put("pkgName", pkgName);
            json.put("gaid", gaid);
            json.put("oaid", oaid);
            json.put("qyid", qyid);
            json.put("qyidv2", qyidv2);
            json.put("fakeQyid", fakeQyid);
            json.put("widevineId", widevineId);
        } catch (JSONException e) {
            // On a JSONException the fields put so far are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored; every field is written unconditionally, with the two
        // longs at the 10th and 18th positions.
        parcel.writeString(this.iqid);
        parcel.writeString(this.localIqid);
        parcel.writeString(this.imei);
        parcel.writeString(this.androidId);
        parcel.writeString(this.imsi);
        parcel.writeString(this.macAddress);
        parcel.writeString(this.bluetoothAddress);
        parcel.writeString(this.product);
        parcel.writeString(this.displayRom);
        parcel.writeLong(this.totalMemory);
        parcel.writeString(this.sensors);
        parcel.writeString(this.board);
        parcel.writeString(this.cpuInfo);
        parcel.writeString(this.brand);
        parcel.writeString(this.resolution);
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.hardware);
        parcel.writeLong(this.totalSdCard);
        parcel.writeString(this.cpuAbi);
        parcel.writeString(this.timeZone);
        parcel.writeString(this.channel);
        parcel.writeString(this.buildSerial);
        parcel.writeString(this.openUdid);
        parcel.writeString(this.model);
        parcel.writeString(this.pkgName);
        parcel.writeString(this.gaid);
        parcel.writeString(this.oaid);
        parcel.writeString(this.qyid);
        parcel.writeString(this.qyidv2);
        parcel.writeString(this.fakeQyid);
        parcel.writeString(this.widevineId);
    }
}
