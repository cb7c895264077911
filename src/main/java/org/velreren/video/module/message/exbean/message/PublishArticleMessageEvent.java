/*
 * An event-bus message that carries an integer code and an optional Bundle of extras, and is
 * parcelable so it can ride inside a dispatch bean. In the Parcel, its own fields follow the base
 * class's fields, code first and then extras.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class PublishArticleMessageEvent extends BaseEventBusMessageEvent<PublishArticleMessageEvent> implements Parcelable {
    protected int code;
    protected Bundle extras;

    public PublishArticleMessageEvent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void reset() {
        // Puts both fields back to their defaults, so the event no longer carries its earlier code
        // or extras.
        code = 0;
        extras = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // This order must match the Parcel constructor exactly. Adding a field means appending it
        // at the same position on both sides.
        dest.writeInt(code);
        dest.writeBundle(extras);
    }

    public PublishArticleMessageEvent(Parcel in) {
        // The base class must consume its own fields first, or code and extras would be read from
        // the wrong position.
        super(in);
        code = in.readInt();
        extras = in.readBundle(Bundle.class.getClassLoader());
    }

    public static final Parcelable.Creator<PublishArticleMessageEvent> CREATOR =
            new Parcelable.Creator<PublishArticleMessageEvent>() {
                @Override
                public PublishArticleMessageEvent createFromParcel(Parcel source) {
                    return new PublishArticleMessageEvent(source);
                }

                @Override
                public PublishArticleMessageEvent[] newArray(int size) {
                    return new PublishArticleMessageEvent[size];
                }
    };


}
