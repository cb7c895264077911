/*
 * Exposes one shared instance that supplies the shared CardItemPool1 as its renderer and returns
 * false from isVisible. The private constructor prevents other instances.
 */
package app.cardview;

import card.view.CardDataBase;
import card.view.IpGridRenderer;

public class CardProvider1 extends CardDataBase {
    public static CardProvider1 getInstance() {
        return CardProvider1.InstanceHolder.getInstance();
    }

    @Override
    public IpGridRenderer getConfig() {
        return CardItemPool1.getInstance();
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    private CardProvider1() {
    }

    public static class InstanceHolder {
        private static CardProvider1 instance = new CardProvider1();

        static CardProvider1 getInstance() {
            return instance;
        }
    }
}
