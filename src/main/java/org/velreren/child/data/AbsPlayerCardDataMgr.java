package org.velreren.child.data;

import android.content.Context;

import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.AbsPageDataMgr;
import org.velreren.basecore.card.model.Card;

/**
 * Base for player card data holders; the hash separates data belonging to different player
 * instances.
 */
public class AbsPlayerCardDataMgr extends AbsCardDataMgr {
	protected int hashCode = 0;
	protected String mAlbumId;
	protected String mTvId;

	public AbsPlayerCardDataMgr(Context ctx,int hash) {
		super(ctx);
		hashCode = hash;

	}
	public AbsPlayerCardDataMgr(Context ctx, AbsPageDataMgr owner,int hash) {
		super(ctx,owner);
		hashCode = hash;
	}

	/**
	 * Resetting the pingback flags lets a newly loaded card report again.
	 */
	public void initWithCard(String albumId, String tvId, Card card) {
		mAlbumId = albumId;
		mTvId = tvId;
        hasSendPingback = false;
        hasSendPopupPingback = false;
		super.initWithCard(card);
	}

	public String getAlbumId() {
		return mAlbumId;
	}

	public String getTvId() {
		return mTvId;
	}

	public int getHashCode() {
		return hashCode;
	}

	/**
	 * Drops the loaded card and the video it was loaded for; the holder stays usable for the next
	 * card.
	 */
	public void releaseData() {
		clearCard();
		resetIndex();
		mAlbumId = null;
		mTvId = null;
	}

	/**
	 * Drops the data and lets go of the context: the holder is done with.
	 */
	public void release() {
		releaseData();
		reset();
	}
}
