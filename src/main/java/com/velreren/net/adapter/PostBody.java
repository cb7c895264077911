package com.velreren.net.adapter;

/**
 * The body of a POST request: its content (a string, a map of form fields, bytes, or multipart
 * params, as its type says), its content type, and the charset it is encoded in (UTF-8).
 *
 * @param <T> what the content stands for, for the caller's reference
 */
public class PostBody<T> {

    public enum BodyType {
        STRING_BODY,
        JSON_BODY,
        FORM_BODY,
        BYTE_ARRAY_BODY,
        POST_FILE_BODY
    }

    private final Object body;
    private final String contentType;
    private final BodyType bodyType;
    private final String encoding = "UTF-8";

    public PostBody(Object body, String contentType, BodyType bodyType) {
        this.body = body;
        this.contentType = contentType;
        this.bodyType = bodyType;
    }

    public Object getBody() {
        return body;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    /**
     * The mime type as given, for example "application/json".
     */
    public String getContentType() {
        return contentType;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * The content type with its charset, for example "application/json; charset=UTF-8"; null when
     * no content type was given.
     */
    public String getContentTypeWithEncoding() {
        if (contentType == null) {
            return null;
        }
        return contentType + "; charset=" + encoding;
    }
}
