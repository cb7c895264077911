/*
 * Draws a full-size overlay, pinned to the bottom, inside a parent view, holding a progress bar
 * and a mute icon, and keeps the icon in step with a mute flag. The constructor inflates the
 * layout and adds it to the parent right away. A tap on the icon flips the flag and reports it to
 * the MuteController. The icon is redrawn only when setMute(boolean) is called back. The owner
 * drives the rest: updateProgress reads the PlayerProgressSource and shows the view, and the hide
 * methods take it off screen.
 */
package com.iqiyi.videoview.feed;

import player.component.DataListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import debug.DebugConfig;

import com.velreren.video.child.R;

public class AdBottomComponent {
    private final Context context;
    /**
     * Receives the new state after an icon tap; FeedAdQiyiVideoView answers by calling
     * setMute(boolean) here, which is what redraws the icon.
     */
    private final MuteController listener;
    private final PlayerProgressSource progressSource;

    private View controlView;
    private ImageView muteIcon;
    /**
     * Local copy of the mute state, flipped by taps and overwritten by setMute; it alone picks
     * which drawable the icon shows.
     */
    private boolean mute;
    private ProgressBar progressBar;
    private View.OnClickListener clickListener;
    private DataListener callback;

    public AdBottomComponent(Context context,
                             MuteController listener,
                             PlayerProgressSource progressSource,
                             ViewGroup parent) {
        this.context = context;
        this.listener = listener;
        this.progressSource = progressSource;
        // Fails fast only in debug builds.
        boolean needThrow = context == null && DebugConfig.isDebug;
        if (needThrow) {
            throw new NullPointerException("AdPortraitBottomComponent context = null");
        }
        // The view is built and attached during construction, so the parent must already accept
        // children when this object is created.
        initView(parent);
    }

    private void initView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // In a release build a missing inflater leaves every view field null, and the null checks
        // in the other methods turn them into no-ops.
        if (inflater == null) {
            final boolean throwNullInflater = DebugConfig.isDebug;
            if (throwNullInflater) {
                throw new NullPointerException("AdPortraitBottomComponent initCustomComponent inflater = null");
            }
            return;
        }
        // attachToRoot is false so that the view is added below with its own full-size,
        // bottom-aligned RelativeLayout params rather than being attached by the inflater.
        controlView = inflater.inflate(R.layout.adBottomComponent, parent, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        parent.addView(controlView, lp);
        this.progressBar = controlView.findViewById(R.id.adProgress);
        this.muteIcon = controlView.findViewById(R.id.adMuteIcon);
        muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a data callback is set, it hears about the tap before the mute state
                // changes.
                if (callback != null) {
                    callback.onData(2048L, null);
                }
                toggleMute();
            }
        });
    }

    /**
     * Flips the flag and reports it without redrawing; if the controller never calls
     * setMute(boolean) back, the icon keeps showing the old state.
     */
    private void toggleMute() {
        mute = !mute;
        final MuteController obj = listener;
        if (obj != null) {
            obj.setMute(mute);
        }
    }

    private void updateMuteIcon() {
        final ImageView muteIcon = this.muteIcon;
        if (muteIcon != null) {
            if (mute) {
                muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.muteOn));
            } else {
                muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.muteOff));
            }
        }
    }

    /**
     * Hides the whole overlay, not just the bar; the next updateProgress call makes it visible
     * again.
     */
    public void hideOnCompletion() {
        if (this.controlView != null) {
            this.controlView.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as hideOnCompletion; the view owner calls it when an interaction step begins.
     */
    public void hideOnSeek() {
        if (this.controlView != null) {
            this.controlView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the view again on every call and rescales the bar from the source. For example,
     * duration 60000 and progress 15000 fill a quarter of it. The int casts keep both values only
     * while they fit in int range.
     */
    public void updateProgress() {
        if (progressBar != null && progressSource != null) {
            if (controlView != null) {
                controlView.setVisibility(View.VISIBLE);
            }
            progressBar.setMax((int) progressSource.getDuration());
            progressBar.setProgress((int) progressSource.getProgress());
        }
    }

    /**
     * Updates the flag and the icon without telling the controller, so the round trip that starts
     * with a tap ends here instead of looping.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
        updateMuteIcon();
    }
}
