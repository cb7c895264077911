/*
 * Wraps the superclass's three constructors unchanged and overrides isFocused to answer true, so
 * any code that checks this view's focus treats it as focused.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velreren.video.child.view.FontTextView;

public class AlwaysMarqueeTextView extends FontTextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    /**
     * Returns true whatever the real focus state is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
