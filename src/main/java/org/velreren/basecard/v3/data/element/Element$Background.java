package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.velreren.video.child.utils.StringUtils;

/**
 * Background image; url_9 takes priority over url when both are set.
 */
public class Element$Background implements Parcelable, Serializable {

    /**
     * url    字段    普通背景图
     * url_9  字段    九宫格背景图
     */

    private String url = null;
    private String url_9 = null;
    public String need_blur;

    public String getUrl() {
        // A non-empty url_9 wins, so url is returned only when url_9 is null or empty.
        if (StringUtils.isNotEmpty(url_9)) {
            return url_9;
        }
        return url;
    }

    public boolean isNinePatch() {
        // Agrees with getUrl(): true exactly when getUrl() returns url_9.
        return StringUtils.isNotEmpty(url_9);
    }

    public static final Creator<Element$Background> CREATOR = new Creator<Element$Background>() {
        @Override
        public Element$Background createFromParcel(Parcel source) {
            return new Element$Background(source);
        }

        @Override
        public Element$Background[] newArray(int size) {
            return new Element$Background[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.url_9);
        dest.writeString(this.need_blur);
    }

    public Element$Background() {
    }

    protected Element$Background(Parcel in) {
        this.url = in.readString();
        this.url_9 = in.readString();
        this.need_blur=in.readString();
    }
}
