/*
 * Empty final class in the privacy package with no members at all.
 */
package privacy;

public final class PrivacyHelper1 {
}
