/*
 * Holds the focus images of a card: the blocks named by the first main group's ids, looked up in
 * the block map. It also finds the image that follows a given video.
 */
package org.teldetix.video.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.datahelper.VideoMatcher;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * 聚焦图
 */
public class FocusCardDataMgr extends AbsPlayerCardDataMgr
{

	private int currentIndex = 0;
	private List<_B> items = new ArrayList<_B>();

	public FocusCardDataMgr(Context context)
	{
		super(context);
	}

	/**
	 * Negative or out-of-range indexes return null.
	 */
	public _B getItem(int index)
	{
		if (items != null && index >= 0 && items.size() > index)
		{
			return items.get(index);
		}
		return null;
	}

	/**
	 * Returns the live list, which loadItems empties and refills on each bind.
	 */
	public List<_B> getItems()
	{
		return items;
	}
	/**
	 * 获取下一集 聚焦图
	 */
	public _B getNextItem(String sourceId, String tvId)
	{
		// Scans from the start and stops at the first block that matches the video.
		int index = 0;
		_B _b = null;
		for (; index < items.size(); index++)
		{
			if (VideoMatcher.isBlockOfVideo(items.get(index), sourceId, tvId))
			{
				// A match on the last item leaves the result null; so does no match at all.
				if (index < items.size() - 1)
				{
					_b = items.get(index + 1);
				}
				break;
			}
		}
		return _b;
	}
	

	@Override
	public void bindCard(String sourceId, String tvId, Card card)
	{
		// The base bind sets the card first, because loadItems reads it back through getCard.
		super.bindCard(sourceId, tvId, card);
		loadItems();
	}

	/**
	 * Later groups are ignored, and ids missing from the block map are skipped. For example ids
	 * [x,y,z] with y missing give [x,z].
	 */
	private void loadItems()
	{

		List<_B> tmp = new ArrayList<_B>();

		if (getCard() != null && getCard().mainBlockGroups != null && getCard().mainBlockGroups.groups != null
				&& getCard().mainBlockGroups.groups.size() > 0 && getCard().mainBlockGroups.groups.get(0).ids != null)
		{

			for (String key : getCard().mainBlockGroups.groups.get(0).ids)
			{
				if (currentCard.blockMap.containsKey(key))
				{
					tmp.add(currentCard.blockMap.get(key));
				}
			}
		}

		// The list is rebuilt in tmp first and then replaces the old contents in one step.
		items.clear();
		items.addAll(tmp);
	}

	@Override
	public void reset()
	{
		// Clears the items as well, so an old card's images are not kept after the base reset.
		super.reset();
		if (items != null)
		{
			items.clear();
		}
	}
}
