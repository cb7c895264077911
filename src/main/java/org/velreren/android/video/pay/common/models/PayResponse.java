package org.velreren.android.video.pay.common.models;

/** A pay server's answer to a recharge: its code (A00000 on success), message and fee (fen). */
public class PayResponse {
    public String code = "";
    public String msg = "";
    public String fee = "";
}
