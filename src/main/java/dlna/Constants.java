/*
 * Final class with no members, so it holds no constants and cannot be subclassed.
 */
package dlna;

public final class Constants {
}
