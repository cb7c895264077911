/*
 * Reports to one listener whether its window is both visible and focused, sending state 101 when
 * both hold and 102 when either is lost. The two window callbacks each store their own flag and
 * then read the other's, so 101 comes from whichever event completes the pair.
 */
package org.velreren.basecore.widget.shakeguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import logging.Logger2;

/**
 * <p>
 * 根据窗口可见性和焦点通知监听器的布局 (101: 可见且有焦点, 102: 不可见或失去焦点)
 */
public class ShakeVisibleFrameLayout extends RelativeLayout {

    private boolean attached = false;

    /**
     * Updated even when no listener is set, so a listener added later is judged against the
     * current window state on the next event.
     */
    private boolean focused = false;

    private boolean visible = false;

    private VisibilityListener listener;

    public ShakeVisibleFrameLayout(Context context) {
        super(context);
    }

    public ShakeVisibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShakeVisibleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public interface VisibilityListener {

        void onGuideStateChanged(int state);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger2.log("ShakeVisibleFrameLayout", "Window_Focus " + hasWindowFocus + " " + this);
        focused = hasWindowFocus;
        if (listener != null) {
        	if(hasWindowFocus) {
        		// Gaining focus while the window is hidden reports nothing; the visibility
        		// callback sends 101 later, once the window is shown.
        		if(visible) {
        			listener.onGuideStateChanged(101);
        		}
        	} else {
        		// Sent on every focus loss, even if 102 was already reported through the
        		// visibility path.
        		listener.onGuideStateChanged(102);
        	}
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger2.log("ShakeVisibleFrameLayout", "Window_Visible " + visibility + " " + this);
        // INVISIBLE and GONE both count as not visible.
        visible = (visibility == View.VISIBLE);
        if (listener != null) {
        	if(visible) {
	            if(focused) {
					listener.onGuideStateChanged(101);
	            }
	        } else {
	            listener.onGuideStateChanged(102);
	        }
        }
    }
}
