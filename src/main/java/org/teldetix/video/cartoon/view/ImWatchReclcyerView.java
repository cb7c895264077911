/*
 * Turns a touch that stays within the horizontal touch slop into a tap: the RecyclerView does not
 * handle the moves, and on release the view sends message 1, with no delay, to the PlayerUiHandler
 * for ownerId. Once the finger moves sideways past the slop, the gesture goes to normal
 * RecyclerView scrolling until the next down event. Only horizontal distance counts, so a mostly
 * vertical drag stays a tap.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class ImWatchReclcyerView extends RecyclerView
{
    private float lastX;
    private int touchSlop;
    private int ownerId;
    private boolean isTapCandidate;
    private float downX;

    public ImWatchReclcyerView(Context context)
    {
        super(context);
        initTouchSlop(context, null, 0);
    }

    public ImWatchReclcyerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTouchSlop(context, null, 0);
    }

    public ImWatchReclcyerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initTouchSlop(context, null, 0);
    }

    private void initTouchSlop(Context context, AttributeSet attrs, int defStyle)
    {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The platform touch slop, in pixels scaled for the screen density.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            lastX = ev.getX();
            // The tap test measures from this down point, not from the previous move.
            downX = lastX;
            isTapCandidate = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // Example: with a slop of 24 px, a move 10 px from the down point is still a tap; at
            // 30 px it is not, and it stays that way for the rest of the gesture.
            final float dx = ev.getX() - downX;
            if (Math.abs(dx) >= touchSlop)
            {
                isTapCandidate = false;
            }

            if (isTapCandidate)
            {
                // Returning false keeps tap-candidate moves from reaching RecyclerView's scroll
                // handling.
                return false;
            }

            break;
        case MotionEvent.ACTION_UP:
            if (isTapCandidate)
            {
                // Removing pending copies first leaves just one message 1 queued even after quick
                // repeated taps.
                PlayerUiHandler.getInstance(ownerId).removeMessages(1);
                PlayerUiHandler.getInstance(ownerId).sendDelayedMessage(1, 0L);

                return false;
            }

            break;
        default:
            break;
        }

        // Down events, moves past the slop and releases after a drag use the normal RecyclerView
        // handling, which keeps scrolling and fling working.
        return super.onTouchEvent(ev);
    }
}
