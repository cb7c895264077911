package org.velreren.net.entity;

/** A JSON body (application/json). */
public class JsonBody extends StringBody {

    public JsonBody(String json) {
        super(json, "application/json");
    }
}
