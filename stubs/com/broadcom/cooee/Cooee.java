// Stand-in for the Wi-Fi smart-config sender (a native library that is not served here): with no
// native sender, nothing is broadcast.
package com.broadcom.cooee;

public final class Cooee {
    private Cooee() {
    }

    /** Resets the sender before a round of broadcasts. */
    public static void c() {
    }

    /** Broadcasts the network's name and password once. */
    public static void a(String ssid, String password, int smartType) {
    }
}
