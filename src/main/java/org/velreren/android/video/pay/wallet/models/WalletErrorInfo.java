package org.velreren.android.video.pay.wallet.models;

/** A wallet request's error: its code and message. */
public class WalletErrorInfo {
    public String code = "";
    public String msg = "";
}
