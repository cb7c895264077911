/*
 * Exposes one shared instance that returns the shared CardItemPool3 from getConfig and, unlike the
 * other providers, true from isVisible.
 */
package app.cardview;

import card.view.CardDataBase;
import card.view.IpGridRenderer;

public class CardProvider3 extends CardDataBase {

    public static CardProvider3 getInstance() {
        return CardProvider3.InstanceHolder.getInstance();
    }

    @Override
    public IpGridRenderer getConfig() {
        return CardItemPool3.getInstance();
    }

    @Override
    public boolean isVisible() {
        return true;
    }
    private CardProvider3() {
    }

    public static class InstanceHolder {
        private static CardProvider3 instance = new CardProvider3();

        static CardProvider3 getInstance() {
            return instance;
        }
    }
}
