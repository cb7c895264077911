/*
 * Declares an empty final class with no members.
 */
package app.vip.cashier;

public final class VipUiConstants {
}
