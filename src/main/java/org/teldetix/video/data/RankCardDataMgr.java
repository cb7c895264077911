/*
 * Player card manager for rank cards, adding nothing to the base.
 */
package org.teldetix.video.data;

import android.content.Context;

/**
 * 榜单
 * 
 */
public class RankCardDataMgr extends AbsPlayerCardDataMgr
{
	
	public RankCardDataMgr(Context context)
	{
		super(context);
	}
}
