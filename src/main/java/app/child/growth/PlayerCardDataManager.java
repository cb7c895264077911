/*
 * Card data manager for the player that adds nothing to CardDataManager; its initData override
 * only calls the parent.
 */
package app.child.growth;

import android.content.Context;

import org.velreren.basecore.card.model.Card;

public class PlayerCardDataManager extends CardDataManager {

    public PlayerCardDataManager(Context context,int playId) {
        super(context,playId);
    }

    @Override
    public void initData(String id, String name, Card card) {
        super.initData(id, name, card);
    }

}
