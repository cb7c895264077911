/*
 * Player card manager with no behaviour beyond the shared base.
 */
package org.teldetix.video.data;

import android.content.Context;

public class ReadCardDataMgr extends AbsPlayerCardDataMgr
{
	public ReadCardDataMgr(Context context)
	{
		super(context);
	}
}
