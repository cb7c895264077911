/*
 * Publish failure that carries a fallback string and a token, both changeable through setters. The
 * superclass gets code 0 and an empty message, so the detail lives only in these two fields.
 */
package com.iqiyi.muses.publish.data.exception;

public final class PublishNeedVerifyException extends PublishException {

    private String fallback;
    private String token;

    public PublishNeedVerifyException(String fallback, String token) {
        super(0, "");
        this.fallback = fallback;
        this.token = token;
    }

    public final String getFallback() {
        return fallback;
    }

    public final String getToken() {
        return token;
    }

    public final void setFallback(String fallback) {
        this.fallback = fallback;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
