package org.velreren.net.entity;

import okhttp3.RequestBody;

/** A request body: its content type, and the okhttp body to send. */
public interface IBody {

    String getContentType();

    RequestBody create();

    /** Sets the charset the body's text is encoded in; bodies without text ignore it. */
    default void setParamsEncoding(String encoding) {
    }

    /** Sets the content type sent with the body; bodies that fix their own type ignore it. */
    default void setContentType(String contentType) {
    }
}
