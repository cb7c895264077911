/*
 * A RelativeLayout that calls a DismissListener after every touch event it dispatches.
 */
package org.teldetix.video.cardview.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import org.teldetix.video.card.customview.PlayerCommentEditText.DismissListener;

public class PopuPanelRelativeLayout extends RelativeLayout
{
    public PopuPanelRelativeLayout(Context context)
    {
        super(context);
    }

    public PopuPanelRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PopuPanelRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    private DismissListener touchListener;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Children get the event first. The listener then runs for every action alike (down, move
        // and up), and its boolean is ignored, so it cannot consume the touch.
        boolean ret = super.dispatchTouchEvent(ev);
        if(touchListener != null)
        {
            touchListener.onDismiss();
        }
        return ret;
    }
    
    /**
     * Passing null stops the notifications.
     */
    public void setTouchListener(DismissListener touchListener) {
        this.touchListener = touchListener;
    }
}
