/*
 * Binds a MiniAudioPlayerFragment's view fields to views found by id inside a given root view and
 * puts a click listener on the mini layout. unbind later clears those same fields and the listener
 * so the fragment no longer holds the views. Each instance is built once per view and may be
 * unbound only once.
 */
package com.velreren.video.child.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.CustomCircleProgressBar;

public class MiniAudioPlayerFragment_ViewBinding<T extends MiniAudioPlayerFragment> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View miniLayoutView;

    @UiThread
    public MiniAudioPlayerFragment_ViewBinding(final T t, View view) {
        this.target = t;
        t.imgMiniPoster = Utils.findRequiredViewAsType(view, R.id.img_mini_poster, "field 'imgMiniPoster'", FrescoImageView.class);
        t.progressbarMini = Utils.findRequiredViewAsType(view, R.id.progressbar_mini, "field 'progressbarMini'", CustomCircleProgressBar.class);
        t.circleProgressBar = Utils.findRequiredViewAsType(view, R.id.circle_progressBar, "field 'circleProgressBar'", ProgressBar.class);
        t.layoutLoadingMask = Utils.findRequiredViewAsType(view, R.id.layout_loading_mask, "field 'layoutLoadingMask'", RelativeLayout.class);
        // The layout is stored in this object rather than on the fragment, since only its click
        // listener has to be undone.
        View miniLayout = Utils.findRequiredView(view, R.id.layout_mini, "method 'onClick'");
        this.miniLayoutView = miniLayout;
        miniLayout.setOnClickListener(new MiniAudioPlayerFragmentClickListener(this, t));
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call fails at once instead of doing
        // nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.imgMiniPoster = null;
        t.progressbarMini = null;
        t.circleProgressBar = null;
        t.layoutLoadingMask = null;
        // The listener was given the fragment, so it is removed before this object drops the view.
        this.miniLayoutView.setOnClickListener(null);
        this.miniLayoutView = null;
        this.target = null;
    }
}
