package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * The media content of a BusinessMessage (image, raw or custom); it travels in the message's
 * parcel, so each subclass is Parcelable with its own CREATOR.
 */
public abstract class BaseModel implements Serializable, Parcelable {

    /**
     * The address of the media, or null for models that carry none.
     */
    public abstract String getUrl();
}
