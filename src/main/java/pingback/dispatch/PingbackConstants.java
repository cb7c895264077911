/*
 * Final class with no members; it defines no constants and cannot be subclassed.
 */
package pingback.dispatch;

public final class PingbackConstants {
}
