/*
 * Player card manager with no behaviour beyond the shared base.
 */
package org.teldetix.video.data;

import android.content.Context;

public class IShowCardDataMgr extends AbsPlayerCardDataMgr
{
	public IShowCardDataMgr(Context context)
	{
		super(context);
	}
}
