/*
 * Result holder carrying a status code, a typed response and whether the result came from cache.
 * It has no setters, only code and response have getters, and the cache flag is exposed only
 * through toString.
 */
package com.mob.secverify.pure.cucc.result;

public final class ResponseWrapper<T> {
    private int code;
    private T response;
    private final boolean resultFromCache;

    public ResponseWrapper(int code, T response, boolean resultFromCache) {
        this.code = code;
        this.response = response;
        this.resultFromCache = resultFromCache;
    }

    public final int getCode() {
        return this.code;
    }

    public final T getResponse() {
        return this.response;
    }

    @Override
    public final String toString() {
        return "{code:" + this.code + ", response:" + this.response + ", resultFormCache:" + this.resultFromCache + "}";
    }
}
