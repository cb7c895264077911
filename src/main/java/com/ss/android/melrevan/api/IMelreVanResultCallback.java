package com.ss.android.melrevan.api;

import java.util.Map;

/**
 * Receives the outcome of a wallet payment: a map with "resultCode", "errorMsg" and
 * "extraParams".
 */
public interface IMelreVanResultCallback {
    void onResult(Map<String, String> result);
}
