/*
 * Player card manager for VIP expiration reminder cards, adding no members.
 */
package org.teldetix.video.data;

import android.content.Context;

/**
 * VIP到期提醒卡片
 * 
 */
public class VipExpirationReminderDataMgr extends AbsPlayerCardDataMgr
{
	public VipExpirationReminderDataMgr(Context context)
	{
		super(context);
	}
}
