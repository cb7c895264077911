package org.velreren.android.video.pay.wallet.utils;

import android.content.Context;

/**
 * Addresses and parameters of the wallet pages' requests (wallet home, balance, withdraw order,
 * recharge channels). The tree names no address for the wallet server, so each address is empty
 * and the request fails at once.
 */
public final class WalletRequestBuilder {

    private WalletRequestBuilder() {
    }

    public static String buildWalletInfoUrl(Context context, String cookie, String extra) {
        return "";
    }

    /** The balance request's signature: the tree has no signing key, so it is empty. */
    public static String buildSign(String cookie, String uid, String token, boolean isSign) {
        return "";
    }

    public static String buildChangeInfoUrl(Context context, String cookie, String uid, String token,
            boolean isSign, String sign) {
        return "";
    }

    public static String buildOrderUrl(Context context, String cookie, String userId, String extSign) {
        return "";
    }

    public static String buildRechargeParams(Context context, String payType, String cookie, String payFrom,
            String payId) {
        return "";
    }
}
