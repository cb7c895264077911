package com.mob.secverify.pure.cucc.net;

import android.util.Base64;

/**
 * Base64 of the operator's replies (standard alphabet, line breaks allowed).
 */
final class Base64Codec {

    private Base64Codec() {
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
