package org.velreren.video.dlanmodule;

import android.os.Parcel;

/**
 * Base of the seek preview window's construct data. It holds no data of its own yet, so it writes
 * nothing to the parcel and reads nothing back; subclasses write their fields after it.
 */
public class SeekPreviewWindowBaseData {

    public SeekPreviewWindowBaseData() {
    }

    protected SeekPreviewWindowBaseData(Parcel in) {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
