package org.velreren.android.corejar.model;

/**
 * The proxy endpoint's answer: its code ("A00000" when the call went through), message, and data,
 * whether the proxied call succeeded.
 */
public class ProxyResult {
    public String code;
    public String message;
    public boolean data;
}
