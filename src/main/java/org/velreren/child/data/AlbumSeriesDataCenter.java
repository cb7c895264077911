/*
 * Answers next, previous and by-index episode lookups over the item list of the card loaded
 * through the inherited initWithCard, handing each to PlayerDataHelper. With no card or an empty
 * item list every lookup returns null without calling the helper.
 */
package org.velreren.child.data;

import android.content.Context;

import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;

public class AlbumSeriesDataCenter extends AbsPlayerCardDataMgr {
	public AlbumSeriesDataCenter(Context ctx,int hashCode) {
		super(ctx,hashCode);
	}

	public _B getNextVideo(String albumId, String tvid, boolean isAuto) {
		_B item = null;
		if (card != null && !StringUtils.isEmptyList(card.bItems)) {
			// isAuto is passed unchanged to the helper.
			item = PlayerDataHelper.getNextVideoData(card.bItems, albumId, tvid, isAuto);
		}

		return item;
	}

	public _B getPreEpisode(String albumId, String tvid) {
		_B item = null;
		if (card != null && !StringUtils.isEmptyList(card.bItems)) {
			item = PlayerDataHelper.getPreVideoData(card.bItems, albumId, tvid);
		}

		return item;
	}

	public _B getVideoByIndex(int index){
		_B item = null;
		if (card != null && !StringUtils.isEmptyList(card.bItems)) {
			item = PlayerDataHelper.getVideoByIndex(card.bItems,index);
		}
		return item;
	}
}
