/*
 * Exposes one shared instance that returns the shared CardItemPool4 from getConfig and false from
 * isVisible. Its constructor is private.
 */
package app.cardview;

import card.view.CardDataBase;
import card.view.IpGridRenderer;

public class CardProvider4 extends CardDataBase {
    public static CardProvider4 getInstance() {
        return CardProvider4.InstanceHolder.getInstance();
    }

    @Override
    public IpGridRenderer getConfig() {
        return CardItemPool4.getInstance();
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    private CardProvider4() {
    }

    public static class InstanceHolder {
        private static CardProvider4 instance = new CardProvider4();

        static CardProvider4 getInstance() {
            return instance;
        }
    }
}
