/*
 * Exposes one shared instance whose getConfig returns the shared CardItemPool2 and whose isVisible
 * returns false. No other instances can be made.
 */
package app.cardview;

import card.view.CardDataBase;
import card.view.IpGridRenderer;

public class CardProvider2 extends CardDataBase {
    public static CardProvider2 getInstance() {
        return CardProvider2.InstanceHolder.getInstance();
    }

    @Override
    public IpGridRenderer getConfig() {
        return CardItemPool2.getInstance();
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    private CardProvider2() {
    }

    public static class InstanceHolder {
        private static CardProvider2 instance = new CardProvider2();

        static CardProvider2 getInstance() {
            return instance;
        }
    }
}
