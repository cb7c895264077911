/*
 * Stand-in for the codec that turns the encoded user id carried in a task link's iqyiInfo into the
 * plain user id. The encoding belongs to the app's servers and is not had here, so no id can be
 * decoded: decode gives null, and the home screen treats the link as meant for another user.
 */
package uidcodec;

public final class UidDecoder {
    private UidDecoder() {
    }

    public static String decode(String encodedUid) {
        return null;
    }
}
