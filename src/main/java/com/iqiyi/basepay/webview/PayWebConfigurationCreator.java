package com.iqiyi.basepay.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link PayWebConfiguration} from the parcel its writeToParcel wrote.
 */
class PayWebConfigurationCreator implements Parcelable.Creator<PayWebConfiguration> {

    @Override
    public PayWebConfiguration createFromParcel(Parcel source) {
        return new PayWebConfiguration(source);
    }

    @Override
    public PayWebConfiguration[] newArray(int size) {
        return new PayWebConfiguration[size];
    }
}
