package org.velreren.android.video.pay.models;

/**
 * A query of an order's pay result: the order code, its pay type, the user's cookie, the platform
 * and the client version.
 */
public class PayQueryParams {
    public String authCookie = "";
    public String orderCode = "";
    public String payType = "";
    public String platform = "";
    public String version = "";
}
