package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Media model for ITYPE_IMAGE messages: the image's address.
 */
public class ImageModel extends BaseModel implements Serializable, Parcelable {

    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ImageModel{");
        sb.append(", url=").append(url);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public ImageModel() {
    }

    public ImageModel(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
