/*
 * Describes one extra entry for a share panel: a label, an icon bitmap and a text color, with a
 * second icon and color for dark mode. It implements Parcelable by writing each bitmap as PNG
 * bytes and decoding them again on read. An empty byte array stands in for a null bitmap. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package org.velreren.android.corejar.deliver.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

/**
 * 需添加的分享面板中的item，在界面上以分享icon -- 分享text出现
 */
public class CustomizedSharedItem implements Parcelable {

    protected CustomizedSharedItem(Parcel in) {
        mName = in.readString();
        // createByteArray pairs with writeByteArray in writeToParcel, and an empty array turns
        // back into a null bitmap here.
        mBitmap = getBitmapFromArrayBytes(in.createByteArray());
        mTextColor = in.readInt();
        darkBitmap = getBitmapFromArrayBytes(in.createByteArray());
        darkTextColor = in.readInt();
    }

    public static final Creator<CustomizedSharedItem> CREATOR = new Creator<CustomizedSharedItem>() {
        @Override
        public CustomizedSharedItem createFromParcel(Parcel in) {
            return new CustomizedSharedItem(in);
        }

        @Override
        public CustomizedSharedItem[] newArray(int size) {
            return new CustomizedSharedItem[size];
        }
    };

    private byte[] bytesFromBitmap;
    /**
     * 分享icon对应的文字
     */
    private String mName;
    /**
     * 分享icon
     */
    private Bitmap mBitmap;
    /**
     * 文字颜色
     */
    private int mTextColor;
    private Bitmap darkBitmap;
    private int darkTextColor;

    public CustomizedSharedItem(String name, Bitmap bitmap) {
        // The text color defaults to 0.
        this(name, bitmap, 0);
    }

    public CustomizedSharedItem(String name, Bitmap bitmap, int textColor) {
        // Reuses the light icon and color for dark mode, so both modes look the same unless the
        // dark values are set later.
        this(name, bitmap, textColor, bitmap, textColor);
    }

    private Bitmap getBitmapFromArrayBytes(byte[] data) {
        // A zero-length array is the marker that getBytesFromBitmap writes for a null bitmap.
        if (data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[]{};
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }

    public CustomizedSharedItem(String name, Bitmap bitmap, int textColor, Bitmap darkBitmap, int darkTextColor) {
        mName = name;
        mBitmap = bitmap;
        mTextColor = textColor;
        this.darkBitmap = darkBitmap;
        this.darkTextColor = darkTextColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public String getName() {
        return mName;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public Bitmap getDarkBitmap() {
        return darkBitmap;
    }

    public void setDarkBitmap(Bitmap darkBitmap) {
        this.darkBitmap = darkBitmap;
    }

    public int getDarkTextColor() {
        return darkTextColor;
    }

    public void setDarkTextColor(int darkTextColor) {
        this.darkTextColor = darkTextColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is name, light icon, light color, dark icon, dark color. The Parcel
        // constructor reads in the same order, and changing one side without the other misaligns
        // every later field.
        dest.writeString(mName);
        dest.writeByteArray(getBytesFromBitmap(mBitmap));
        dest.writeInt(mTextColor);
        dest.writeByteArray(getBytesFromBitmap(darkBitmap));
        dest.writeInt(darkTextColor);
    }
}
