/*
 * Stand-in for the native key store that hands the web bridge its AES key (its .so is not
 * available here): it has no key, so getAesKey answers null and CipherUtil cannot encrypt or
 * decrypt (decrypt answers null).
 */
package security;

public final class KeyProvider {

    private KeyProvider() {
    }

    public static String getAesKey() {
        return null;
    }
}
