/*
 * Stand-in for the P2P CDN (HCDN) native library's version query (the native library is not
 * served here): with no library loaded there is no version, so it is empty.
 */
package hcdn;

public class HcdnVersion {

    public static String getVersion() {
        return "";
    }
}
