/*
 * An EditText that gives the release of the back key to a DismissListener before the input method
 * gets it, and uses normal handling when no listener is set.
 */
package org.teldetix.video.card.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PlayerCommentEditText extends EditText
{
	private DismissListener backListener;
	
	public PlayerCommentEditText(Context context)
	{
		super(context);
	}
	
	public PlayerCommentEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PlayerCommentEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// Only ACTION_UP is routed, so the listener runs once per press; its result is returned
		// unchanged, so false lets the key continue on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
					&& backListener != null)
		{
			return backListener.onDismiss();
		}
		return super.onKeyPreIme(keyCode, event);
	}
	
	/**
	 * Told when the back key is released over the edit text; returns whether it consumed the key.
	 */
	public interface DismissListener
	{
		boolean onDismiss();
	}
}
