package org.velreren.android.video.pay.wallet.models;

/** A wallet recharge channel: its name, pay type and largest amount (yuan). */
public class WalletChannel {
    public String name = "";
    public String payType = "";
    public int maxFee;
}
