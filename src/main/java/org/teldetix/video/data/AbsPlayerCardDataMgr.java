/*
 * Base for the player's card managers: it keeps the album and tv ids of the video a card was bound
 * for, plus loading and failure flags, and hands the card itself to the library base class.
 */
package org.teldetix.video.data;

import android.content.Context;

import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.AbsPageDataMgr;
import org.velreren.basecore.card.model.Card;

public class AbsPlayerCardDataMgr extends AbsCardDataMgr
{
	protected String albumId;
	protected String tvId;
	// a request for this card is running / the last one failed
	protected boolean loading;
	protected boolean loadFailed;
	
	public AbsPlayerCardDataMgr(Context context) {
		super(context);
	}
	
	public AbsPlayerCardDataMgr(Context context, AbsPageDataMgr contract) {
		super(context, contract);
	}

	/**
	 * Clears both flags before storing the card, so a fresh bind never inherits an earlier
	 * request's loading or failed state.
	 */
	public void bindCard(String albumId, String tvId, Card card) {
		this.albumId = albumId;
		this.tvId = tvId;
		
		loading = false;
		loadFailed = false;
		super.setCard(card);
	}
}
