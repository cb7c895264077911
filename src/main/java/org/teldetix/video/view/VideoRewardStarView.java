/*
 * Shows a score badge in a given parent for two seconds. The score goes to an inner
 * ScrollTextView, so a change rolls from the previous value to the new one.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class VideoRewardStarView extends RelativeLayout {
    ScrollTextView scrollText;
    private Handler handler;

    public VideoRewardStarView(Context context) {
        this(context, null);
    }

    public VideoRewardStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRewardStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_reward_star_layout, this);
        scrollText = (ScrollTextView) root.findViewById(R.id.scrollText);
    }

    public void show(final ViewGroup parent, String score) {
        // Adding only when absent lets repeated calls reuse the same attached view. Each call
        // still posts its own removal two seconds later.
        if (parent.indexOfChild(this) == -1) {
            parent.addView(this);
        }
        scrollText.setText(score);
        if (handler == null) {
            // Created lazily with the looper of the calling thread, so show must run on a thread
            // that has a looper.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (parent != null) {
                    parent.removeView(VideoRewardStarView.this);
                }
            }
        }, 2000);
    }

    public void updateScore(int score) {
        if (scrollText != null) {
            scrollText.setText(score + "");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every pending callback on detach stops a queued removal from running after the
        // view has left the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
