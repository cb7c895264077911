/*
 * Card data with a grid renderer configuration and a visibility flag.
 */
package card.view;

public abstract class CardDataBase {
    public abstract IpGridRenderer getConfig();
    public abstract boolean isVisible();
}
