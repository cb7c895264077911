/*
 * Declares a single no-argument callback, onDone, that returns nothing.
 */
package ui.popup;

public interface SaveListener {

    void onDone();
}
