/*
 * Carries the title, URL and two display flags for the pay web page inside an Intent, as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order: title, url,
 * then the two flags as ints, where 1 means true. The Builder supplies defaults of empty strings,
 * no style button and the default title turned on.
 */
package com.iqiyi.basepay.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页页面配置
 */
public class PayWebConfiguration implements Parcelable {
    public String title = "";
    public String url = "";
    public boolean showStyleButton;
    public boolean useDefaultTitle;

    /**
     * Reads the fields in the exact order writeToParcel wrote them; any int other than 1 reads as
     * false.
     */
    public PayWebConfiguration(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.showStyleButton = in.readInt() == 1;
        this.useDefaultTitle = in.readInt() == 1;
    }

    public PayWebConfiguration(String title, String url, boolean showStyleButton, boolean useDefaultTitle) {
        this.title = title;
        this.url = url;
        this.showStyleButton = showStyleButton;
        this.useDefaultTitle = useDefaultTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(showStyleButton ? 1 : 0);
        dest.writeInt(useDefaultTitle ? 1 : 0);
    }

    /**
     * Android uses this to rebuild instances from a Parcel, through PayWebConfigurationCreator.
     */
    public static final Creator<PayWebConfiguration> CREATOR = new PayWebConfigurationCreator();

    /**
     * create builder
     */
    public static class Builder {
        private String title = "";
        private String url = "";
        private boolean showStyleButton = false;
        /**
         * Defaults to true, while the four-argument constructor takes every flag explicitly, so a
         * built configuration falls back to the default title unless told otherwise.
         */
        private boolean useDefaultTitle = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setShowStyleButton(boolean showStyleButton) {
            this.showStyleButton = showStyleButton;
            return this;
        }

        public Builder setUseDefaultTitle(boolean useDefaultTitle) {
            this.useDefaultTitle = useDefaultTitle;
            return this;
        }

        public PayWebConfiguration build() {
            return new PayWebConfiguration(title, url, showStyleButton, useDefaultTitle);
        }
    }
}
