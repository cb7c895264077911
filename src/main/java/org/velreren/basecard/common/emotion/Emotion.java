/*
 * Data holder for one emotion entry, built from an id alone, from a JSON object, or from a Parcel,
 * and written back out through writeToParcel. The image path is never read from JSON; it stays
 * null until setImagePath, which returns this so calls can be chained. getImageUri turns that path
 * into a file Uri.
 */
package org.velreren.basecard.common.emotion;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.basecard.common.statics.CardStatics;

public class Emotion implements Parcelable, java.io.Serializable {
	
	public final static int KEY_DELETE = -1;
	
    private int mOrder;
    private int mId;
    private String mName;
    private String mImagePath;
    private String mContent;
    private String mImageUrl;
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder(100);
        sb.append("Emotion@").append(Integer.toHexString(this.hashCode()))
        .append("mOrder = ").append(mOrder)
        .append(",mId = ").append(mId)
        .append(",mName = ").append(mName)
        .append(",mContent = ").append(mContent)
        .append(",mImagePath = ").append(mImagePath)
        .append(",mImageUrl = ").append(mImageUrl);
        return sb.toString();
    }

    public Emotion(int id) {
        this.mId = id;
    }

    public Emotion(JSONObject obj) {
        if (obj != null) {
            // optInt and optString fall back to 0 and an empty string for missing keys, so a
            // sparse object still yields an entry; a null object leaves every field at its
            // default.
            this.mOrder = obj.optInt("order");
            this.mId = obj.optInt("id");
            this.mName = obj.optString("name");
            this.mContent = obj.optString("content");
            this.mImageUrl = obj.optString("picUrl");
        }
    }

    public int getId() {
    	return this.mId;
    }
    
    public int getOrder() {
    	return this.mOrder;
    }
    
    public String getName() {
    	return this.mName;
    }
    
    public String getImagePath() {
        return this.mImagePath;
    }

    public Uri getImageUri() {
        Uri uri = null;
        try {
            // With no path set, new File(null) throws; the exception is rethrown when
            // CardStatics.isDebug() is true and otherwise swallowed, giving a null Uri.
            uri = Uri.fromFile(new File(this.mImagePath));
        } catch (Exception e) {
            if(CardStatics.isDebug()){
                throw e;
            }
        }

        return uri;
    }

    public Emotion setImagePath(String path) {
        this.mImagePath = path;
        return this;
    }

    public String getContent() {
    	return this.mContent;
    }

    @Deprecated
    public String getmImageUrl() {
        return this.mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly: order, id, name, image path,
        // content, image URL; swapping two writes would misassign fields on read.
        dest.writeInt(this.mOrder);
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mImagePath);
        dest.writeString(this.mContent);
        dest.writeString(this.mImageUrl);
    }

    protected Emotion(Parcel in) {
        this.mOrder = in.readInt();
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mImagePath = in.readString();
        this.mContent = in.readString();
        this.mImageUrl = in.readString();
    }

    /**
     * Used by Android to rebuild instances and arrays when an Emotion is read from a Parcel.
     */
    public static final Parcelable.Creator<Emotion> CREATOR = new Parcelable.Creator<Emotion>() {
        @Override
        public Emotion createFromParcel(Parcel source) {
            return new Emotion(source);
        }

        @Override
        public Emotion[] newArray(int size) {
            return new Emotion[size];
        }
    };
}
