/*
 * Reads surround card blocks from the bound card's block list, by position or by matching album
 * and tv ids.
 */
package org.teldetix.video.data;

import android.content.Context;

import org.teldetix.video.datahelper.VideoMatcher;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 环绕卡片
 * 
 */
public class SurroundCardDataMgr extends AbsPlayerCardDataMgr
{
	public SurroundCardDataMgr(Context context)
	{
		super(context);
	}

	/**
	 * Returns null when the card or list is missing or the index is at or past the end.
	 */
	public _B getItem(int index)
	{
		if (currentCard != null && currentCard.blockList != null && currentCard.blockList.size() > index)
		{
			return currentCard.blockList.get(index);
		}
		return null;
	}

	/**
	 * The result is one-based, so a match on the first block returns 1. It returns -1 when the
	 * card or list is empty or no block matches.
	 */
	public int findIndex(String albumId, String tvId)
	{
		if (isCardEmpty() || StringUtils2.isEmptyList(currentCard.blockList))
		{
			return -1;
		}
		int index = 1;
		for (_B mod : currentCard.blockList)
		{
			// 通过album_id与tv_id 进行匹配
			if (mod.clickEvent != null && mod.clickEvent.data != null
					&& VideoMatcher.isSameVideo(albumId, mod.clickEvent.data.albumId, tvId, mod.clickEvent.data.tvId))
			{
				return index;
			}
			index++;
		}
		return -1;
	}
}
