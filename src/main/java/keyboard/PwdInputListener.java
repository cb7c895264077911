/*
 * Callbacks for keypad key actions and for the keypad being shown or hidden.
 */
package keyboard;

public abstract class PwdInputListener {
    public PwdInputListener() {
    }

    public abstract void onKeyAction(int i, Object obj);

    public abstract void onShown();

    public abstract void onHidden();
}
