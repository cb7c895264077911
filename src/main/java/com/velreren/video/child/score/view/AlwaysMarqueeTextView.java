/*
 * Reports itself as focused at all times, so TextView behaviour that depends on focus, such as
 * marquee ellipsizing that scrolls only in a focused view, runs without the view ever taking
 * focus.
 */
package com.velreren.video.child.score.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velreren.video.child.view.FontTextView;

public class AlwaysMarqueeTextView extends FontTextView
{

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	@Override
    public boolean isFocused() {
        return true;
    }

}
