/*
 * Callback that takes no arguments and returns nothing.
 */
package common;

public interface VoidCallback {
    void execute();
}
