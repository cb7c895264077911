/*
 * Declares a final class with no members.
 */
package passport.constant;

public final class PassportConstants {
}
