/*
 * Empty class with no fields or methods, so it holds no state.
 */
package app.errorcode;

public class ErrorCodeHolder {
}
