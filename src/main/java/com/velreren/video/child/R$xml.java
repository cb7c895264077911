/*
 * Holds integer ids for XML resources; the private constructor prevents instances.
 */
package com.velreren.video.child;

public final class R$xml {
    public static final int filepaths = 2132017154;
    public static final int network_security_config = 2132017156;
    public static final int network_security_config_test = 2132017157;

    private R$xml() {
    }
}
