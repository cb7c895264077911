/*
 * Adds player-aware behavior on top of the shared sliding tab strip. Each constructor records the
 * current player id and then installs page-change and refresh listeners bound to this instance, so
 * all three constructors leave the strip in the same state. onTouchEvent reports a release to the
 * optional listener only when the finger lifts after dragging.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.teldetix.video.player.PlayerIdProvider;
import org.velreren.basecore.widget.PagerSlidingTabStrip;

public class EpisodeTabNewIndicator extends PagerSlidingTabStrip {
    private boolean isDragging = false;

    private TabReleaseListener releaseListener;
    int playerId = 0;
    /**
     * Starts at -1 and is package-visible, so it can be shared with the page-change listener
     * installed below.
     */
    int lastPosition = -1;
    TabCallback tabCallback;

    public EpisodeTabNewIndicator(Context context) {
        super(context);
        playerId = PlayerIdProvider.getInstance().getCurrentPlayerId();
        initListeners();
        setupRefreshListener();
    }

    public EpisodeTabNewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerId = PlayerIdProvider.getInstance().getCurrentPlayerId();
        initListeners();
        setupRefreshListener();
    }

    public EpisodeTabNewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerId = PlayerIdProvider.getInstance().getCurrentPlayerId();
        initListeners();
        setupRefreshListener();
    }

    private void initListeners(){
        setTabPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A MOVE marks a drag, and the UP that follows fires onRelease once before the flag is
        // cleared. The event is always passed to the base strip.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (isDragging && releaseListener != null) {
                    releaseListener.onRelease();
                }
                isDragging = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                isDragging= true;
            }
            break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setupRefreshListener(){
        setTabRefreshListener(new TabRefreshListener(this));
    }

    public void setReleaseListener(TabReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }
}
