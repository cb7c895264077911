/*
 * Declares an empty final class that has no fields or methods.
 */
package dlna;

public final class DlnaPlaceholder {
}
