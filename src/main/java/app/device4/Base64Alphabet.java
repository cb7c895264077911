package app.device4;

import java.nio.charset.StandardCharsets;

/**
 * The 64-character alphabets of Base64 (RFC 4648) as bytes, indexed by 6-bit value: the standard one
 * ('+' and '/') and the URL- and file-name-safe one ('-' and '_').
 */
public final class Base64Alphabet {
    public static final byte[] standard =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] urlSafe =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes(StandardCharsets.US_ASCII);

    private Base64Alphabet() {
    }
}
