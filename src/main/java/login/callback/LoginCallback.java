/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package login.callback;

public interface LoginCallback {
}
