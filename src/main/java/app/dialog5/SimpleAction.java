/*
 * Single-method interface for an action that takes no arguments and returns nothing.
 */
package app.dialog5;

public interface SimpleAction {
    void perform();
}
