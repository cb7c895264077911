/*
 * Base card data holder for one player. It keeps the channel id and name set by initData, and the
 * player id that subclasses use to look up per-player session state.
 */
package app.child.growth;

import android.content.Context;

import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.model.Card;

public class CardDataManager extends AbsCardDataMgr {

    protected  String channelId;
    protected String channelName;


    protected int playerId = 0;

    public CardDataManager(Context context,int pId) {
        super(context);
        playerId = pId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void initData(String id, String name, Card card) {
        this.channelId = id;
        this.channelName = name;
        // Both base flags are cleared before setCard, so each initData starts the card as not yet
        // initialized and not refreshing.
        super.initialized = false;
        super.refreshing = false;
        super.setCard(card);
    }
}
