package com.velreren.financesdk.forpay.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PayWebViewActivity shows: the page title, the url, and whether the default title stands
 * in while the page gives none. Travels as the "webviewConfig" extra.
 */
public class PayWebConfiguration implements Parcelable {

    public String pageTitle = "";
    public String url = "";
    public boolean showDefaultTitle = true;

    public PayWebConfiguration(String pageTitle, String url, boolean showDefaultTitle) {
        this.pageTitle = pageTitle;
        this.url = url;
        this.showDefaultTitle = showDefaultTitle;
    }

    protected PayWebConfiguration(Parcel in) {
        pageTitle = in.readString();
        url = in.readString();
        showDefaultTitle = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageTitle);
        dest.writeString(url);
        dest.writeInt(showDefaultTitle ? 1 : 0);
    }

    public static final Creator<PayWebConfiguration> CREATOR = new Creator<PayWebConfiguration>() {
        @Override
        public PayWebConfiguration createFromParcel(Parcel source) {
            return new PayWebConfiguration(source);
        }

        @Override
        public PayWebConfiguration[] newArray(int size) {
            return new PayWebConfiguration[size];
        }
    };

    public static class Builder {
        private String pageTitle = "";
        private String url = "";

        public Builder setTitleStr(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public Builder setUrlStr(String url) {
            this.url = url;
            return this;
        }

        public PayWebConfiguration build() {
            return new PayWebConfiguration(pageTitle, url, true);
        }
    }
}
