/*
 * Extends CardDataManager to keep the first item of the loaded card and to store that item's img
 * under the request URL in PlayerSessionManager.
 */
package app.child.growth;

import android.content.Context;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import logging.Logger2;
import app.merch.PlayerSessionManager;
import app.util6.TextHelper;

public class CartoonDetailRequest extends CardDataManager {
    private _B item;

    public CartoonDetailRequest(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void initData(String strUrl, String name, Card card) {
        super.initData(strUrl,name,card);
        Logger2.logParts("Cartoon.DataRequest.detial", "initWithCard #I", "Card :" + card.name);

        // Reset first, so a missing card or a card with no items leaves getItem returning null
        // rather than a previous card's item.
        item = null;
        if (this.card != null) {
            if (TextHelper.isListShorterThan(this.card.bItems, 1)) return;
            // 取第一个item，并以url为key保存其图片
            item = this.card.bItems.get(0);
            if (item == null || TextHelper.isNullString(strUrl)) return;

            PlayerSessionManager.putAlbumName(strUrl, item.img);
        }
    }

    public _B getItem() {
        return item;
    }
}
