/*
 * Generic response envelope: a string code, a message and an untyped data payload. Callers must
 * cast or convert data themselves, since no type information is kept.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.entity;

public class JsonBaseModel {

    private String code;
    private String message;
    /**
     * Declared as Object, so the payload may be a map, a list, a string or null depending on how
     * it was filled.
     */
    private Object data;

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();

        toStringBuilder.append(" code = " + code);
        toStringBuilder.append(" message = " + message);
        // String.valueOf turns a null payload into the text "null" instead of throwing.
        toStringBuilder.append(" data = " + String.valueOf(data));

        return toStringBuilder.toString();
    }
}
