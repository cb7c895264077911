/*
 * Holds a payment callback's fields as private strings and turns them into name=value lines, one
 * per field, for debug output.
 */
package org.velreren.android.video.pay.models;

import java.io.Serializable;

import logging.AppLogger;

public class PayCallBackData implements Serializable {
    /**
     * A fixed version id lets a serialized instance still read back after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * respcode, reason, code, message and payType have no initializer, so toString prints "null"
     * for them until they are set, while the other fields start as "" and print an empty value.
     */
    private String respcode;
    private String reason;
    private String code;
    private String orderCode = "";
    private String type = "";
    private String deadline = "";
    private String pid = "";
    private String uid = "";
    private String price = "";
    private String status = "";
    private String name = "";
    private String serviceCode = "";
    private String amount = "";
    private String aid = "";
    private String message;
    private String payType;

    @Override
    public String toString() {
        // The text built here is returned only when debug is on; otherwise callers get the
        // default Object.toString.
        if (AppLogger.isDebug()) {
            // Each field becomes one line of the form name=value followed by a newline, the last
            // line included; for example an order code of 42 gives "orderCode=42\n".
            StringBuilder sb = new StringBuilder("");

            sb.append("respcode").append("=").append(respcode).append("\n");
            sb.append("reason").append("=").append(reason).append("\n");

            sb.append("code").append("=").append(code).append("\n");

            sb.append("message").append("=").append(message).append("\n");

            sb.append("payType").append("=").append(payType).append("\n");

            sb.append("name").append("=").append(name).append("\n");

            sb.append("serviceCode").append("=").append(serviceCode).append("\n");
            sb.append("amount").append("=").append(amount).append("\n");

            sb.append("aid").append("=").append(aid).append("\n");

            sb.append("type").append("=").append(type).append("\n");

            sb.append("deadline").append("=").append(deadline).append("\n");

            sb.append("pid").append("=").append(pid).append("\n");

            sb.append("uid").append("=").append(uid).append("\n");
            sb.append("price").append("=").append(price).append("\n");
            sb.append("orderCode").append("=").append(orderCode).append("\n");
            sb.append("status").append("=").append(status).append("\n");
            return sb.toString();

        }
        return super.toString();
    }

}
