/*
 * Holds one selectable video rate for a card: its rate code, url, ids, flags, and an estimated
 * file size with its display text. calculateSize takes the size from a known value or derives it
 * from a bitrate table times the duration, and buildSizeText formats the size in kilobytes as M or
 * G. The object passes between components as a Parcelable, with writeToParcel and the Parcel
 * constructor sharing one field order, and it is also Serializable.
 */
package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecore.utils.FloatUtils;

public class CardVideoRate implements Parcelable, Serializable {
    /**
     * All codes other than 0 are distinct powers of two, so they can be combined as bit flags.
     */
    public static final int RATE_LOCAL = 0;
    public static final int RATE_MP4_200 = 1;
    public static final int RATE_MP4_400 = 32;
    public static final int RATE_MP4_600 = 2;
    public static final int RATE_TS_1080 = 512;
    public static final int RATE_TS_11 = 16;
    public static final int RATE_TS_180 = 128;
    public static final int RATE_TS_2K = 1024;
    public static final int RATE_TS_300 = 4;
    public static final int RATE_TS_4K = 2048;
    public static final int RATE_TS_600 = 8;
    /**
     * Used in the Parcel constructor as the false value for the boolean fields.
     */
    public static final boolean SIZE_FLOAT = false;
    private static final long serialVersionUID = -4283227144802523828L;
    public static final Creator<CardVideoRate> CREATOR = new CardVideoRateCreator();
    public String desc;
    /**
     * Estimated size in kilobytes. A value of 0 means unknown, which lets calculateSize derive it.
     */
    public float defalutVideoSize;
    public boolean isMinRate;
    public boolean isPlayingRate;
    public boolean isVip;
    public int rate;
    public String url;
    public String vid;
    private String sizeText;

    /**
     * A nonzero stored size is only formatted. Otherwise, with a positive duration and a known
     * bitrate, size = (kbps / 8) * duration, using integer division. For rate 4 and duration 100:
     * 398 / 8 = 49, times 100 is 4900, which formats as "5M". An unknown rate or a duration of 0
     * leaves both size and text unchanged.
     */
    public void calculateSize(int duration) {
        if (!FloatUtils.floatsEqual(this.defalutVideoSize, 0.0f)) {
            this.sizeText = buildSizeText(this.defalutVideoSize);
        } else if (duration > 0) {
            int kbps = getKbps();
            if (kbps != 0) {
                this.defalutVideoSize = (float) ((kbps / 8) * duration);
                this.sizeText = buildSizeText(this.defalutVideoSize);
            }
        }
    }

    /**
     * Returns null for zero or negative sizes. Divides by 1024 to get M; at 1024 M or more it
     * divides again and keeps one decimal, so 2,097,152 gives "2.0G". String.format uses the
     * default locale, so the decimal separator can be a comma.
     */
    public static String buildSizeText(float defalutVideoSize) {
        String mSizeText = null;
        if (defalutVideoSize > 0.0f) {
            float mM = defalutVideoSize / 1024.0f;
            if (mM >= 1024.0f) {
                mSizeText = String.format("%.1f", new Object[]{Float.valueOf(mM / 1024.0f)}) + "G";
            } else {
                mSizeText = String.valueOf(Math.round(mM)) + "M";
            }
        }
        return mSizeText;
    }

    public String getSizeText() {
        return this.sizeText;
    }

    /**
     * RATE_LOCAL (0) and negative codes count as invalid.
     */
    public boolean valid() {
        return this.rate > 0;
    }

    public int getKbps() {
        return getKbps(this.rate);
    }

    /**
     * Only five codes have a bitrate. Every other code, including the MP4, 2K and 4K ones, returns
     * 0, which calculateSize treats as unknown.
     */
    public static int getKbps(int rate) {
        switch (rate) {
            case 4:
                return 398;
            case 8:
                return 864;
            case 16:
                return 1756;
            case RATE_TS_180 /*128*/:
                return 166;
            case 512:
                return 3000;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        return "CardVideoRate{rate=" + this.rate + ", url='" + this.url + '\'' + ", vid='" + this.vid + '\'' + ", desc='" + this.desc + '\'' + ", isVip=" + this.isVip + ", defalutVideoSize=" + this.defalutVideoSize + ", sizeText='" + this.sizeText + '\'' + ", isPlayingRate=" + this.isPlayingRate + ", isMinRate=" + this.isMinRate + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor exactly; each boolean is written as a
        // single byte, 1 or 0.
        dest.writeInt(this.rate);
        dest.writeString(this.url);
        dest.writeString(this.vid);
        dest.writeString(this.desc);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.defalutVideoSize);
        dest.writeString(this.sizeText);
        dest.writeByte(this.isPlayingRate ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (!this.isMinRate ? 0 : 1));
    }

    public CardVideoRate() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any nonzero byte reads as true.
     */
    protected CardVideoRate(Parcel in) {
        boolean value;
        boolean minRate = true;
        this.rate = in.readInt();
        this.url = in.readString();
        this.vid = in.readString();
        this.desc = in.readString();
        if (in.readByte() != (byte) 0) {
            value = true;
        } else {
            value = SIZE_FLOAT;
        }
        this.isVip = value;
        this.defalutVideoSize = in.readFloat();
        this.sizeText = in.readString();
        if (in.readByte() != (byte) 0) {
            value = true;
        } else {
            value = SIZE_FLOAT;
        }
        this.isPlayingRate = value;
        if (in.readByte() == (byte) 0) {
            minRate = SIZE_FLOAT;
        }
        this.isMinRate = minRate;
    }
}
