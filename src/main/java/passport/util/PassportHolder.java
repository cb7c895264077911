/*
 * Declares an empty final class with no members or behaviour.
 */
package passport.util;

public final class PassportHolder {
}
