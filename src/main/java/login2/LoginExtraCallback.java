/*
 * Declares an empty interface with no methods or constants.
 */
package login2;

public interface LoginExtraCallback {
}
