/*
 * Stand-in for the device fingerprint SDK's package sample (the SDK's bundled sample data is not
 * served): one known app label under a package name, with the tag and id reported on a match.
 */
package common;

public class PackageSample {

    public int id;

    /** The app label the installed app's label is compared with. */
    public String label;

    /** The tag reported when the label matches. */
    public String tag;
}
