/*
 * Stand-in for the device fingerprint SDK's package whitelist (the SDK's bundled list is not
 * served): the package names whose installation is reported, in report order. Empty here, so no
 * package is reported.
 */
package fingerprint.data.config.packages.whitelist;

import java.util.Collections;
import java.util.List;

public final class PackageWhiteList {

    public static final List<String> packageNames = Collections.emptyList();

    private PackageWhiteList() {
    }
}
