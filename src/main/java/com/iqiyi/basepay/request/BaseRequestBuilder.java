/*
 * Abstract request-builder base whose only content is a shared default retry count of 1.
 */
package com.iqiyi.basepay.request;

public abstract class BaseRequestBuilder {

    public static final int PAY_RETRY_DEFAULT = 1;

    protected BaseRequestBuilder() {
    }
}
