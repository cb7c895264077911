/*
 * Callbacks for a component being clicked or dismissed.
 */
package player.component;

public interface ComponentEventListener {
    void onClick();

    void onDismiss();
}
