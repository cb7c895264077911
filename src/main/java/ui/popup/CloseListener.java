/*
 * Declares a single no-argument callback, onClose, that returns nothing.
 */
package ui.popup;

public interface CloseListener {

    void onClose();
}
