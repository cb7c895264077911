/*
 * Keeps an optional Android Context given at construction. The no-argument constructor leaves it
 * null, and the enabled flag starts true.
 */
package org.velreren.android.video.controllerlayer.gold.callback;

import android.content.Context;

public class RequestCallbackImpl
{
	private Context context;
	@SuppressWarnings({ "unused"})
	private boolean enabled = true;
	
	public RequestCallbackImpl(Context context)
	{
		this.context = context;
	}

	public RequestCallbackImpl()
	{
	}
	
}
