package app.zalvofen;

/**
 * Package names of the partner apps for the shared sign-in.
 */
public final class PackageNames {

    /** The main video app, tried first when choosing the partner app (see SilentLoginUtils). */
    public static final String PACKAGE_PREFIX = "com.velreren.video";

    private PackageNames() {
    }
}
