/*
 * Looks up series blocks in the bound card's block list, either by position or by matching the
 * album id of a block's click event.
 */
package org.teldetix.video.data;

import android.content.Context;

import org.teldetix.video.datahelper.VideoMatcher;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.StringUtils2;

public class AlbumSeriesCardDataMgr extends AbsPlayerCardDataMgr
{

	public AlbumSeriesCardDataMgr(Context context)
	{
		super(context);
	}

	/**
	 * Index is zero-based; a negative index, a missing card or list, or an index past the end
	 * gives null.
	 */
	public _B getItem(int index)
	{
		if (index >= 0 && currentCard != null && currentCard.blockList != null
				&& currentCard.blockList.size() > index)
		{
			return currentCard.blockList.get(index);
		}
		return null;
	}

	/**
	 * The result is one-based: a match on the first block returns 1. It returns -1 for an empty
	 * card, an empty list or no match.
	 */
	public int findIndex(String albumId)
	{
		if (isCardEmpty() || StringUtils2.isEmptyList(currentCard.blockList))
		{
			return -1;
		}
		int index = 1;
		// Blocks without a click event or its data are skipped, not matched.
		for (_B mod : currentCard.blockList)
		{
			// 通过album_id 进行匹配
			if (mod.clickEvent != null && mod.clickEvent.data != null
					&& VideoMatcher.isSameId(albumId, mod.clickEvent.data.albumId))
			{
				return index;
			}
			index++;
		}
		return -1;
	}
}
