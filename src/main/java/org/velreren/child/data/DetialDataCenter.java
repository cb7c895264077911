/*
 * Adds a cached first item of the card to the album id, tv id and card kept by the parent; it is
 * set on each initWithCard and cleared by releaseData.
 */
package org.velreren.child.data;

import android.content.Context;

import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;

public class DetialDataCenter extends AbsPlayerCardDataMgr {

	private _B firstItem;
	public DetialDataCenter(Context ctx,int hash) {
		super(ctx,hash);
	}

	@Override
	public void initWithCard(String albumId,String tvid,Card card) {
		super.initWithCard(albumId,tvid,card);
		// A missing card logs null as its name instead of failing.
		DebugLog.log("Cartoon.DataRequest.detial","initWithCard #I","Card :" + (card != null ? card.name : null));
		// firstItem is cleared when the card has no items.
		if (card != null && !StringUtils.isEmptyList(card.bItems,1)) {
			firstItem = card.bItems.get(0);
		} else {
			firstItem = null;
		}
	}

	public _B getB() {
		return firstItem;
	}

	@Override
	public void releaseData() {
		super.releaseData();
		firstItem = null;
	}

	

}
