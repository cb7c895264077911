/*
 * Declares an empty final class with no fields or methods.
 */
package fingerprint3;

public final class FingerPlaceholderOne {
}
