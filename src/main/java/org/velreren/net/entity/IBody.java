package org.velreren.net.entity;

import okhttp3.RequestBody;

/** A request body: its content type, and the okhttp body to send. */
public interface IBody {

    String getContentType();

    RequestBody create();
}
