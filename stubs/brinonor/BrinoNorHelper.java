// Stand-in for the vivo push channel's helper (a phone maker's push service that is not served
// here): with no vivo push service on the device, its push is never enabled.
package brinonor;

public final class BrinoNorHelper {

    private BrinoNorHelper() {
    }

    public static boolean isPushEnabled() {
        return false;
    }
}
