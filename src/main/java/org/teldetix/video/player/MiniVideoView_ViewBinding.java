/*
 * Binds a MiniVideoView to views under a source view. The poster image is looked up, cast to
 * FrescoImageView and stored on the target, and its taps reach target.onClick through a debouncing
 * listener. The float wrapper is stored as a RelativeLayout. unbind clears these fields and the
 * click listener, and it works only once per binding.
 */
package org.teldetix.video.player;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class MiniVideoView_ViewBinding implements Unbinder {
  private MiniVideoView target;

  private View posterView;

  public MiniVideoView_ViewBinding(MiniVideoView target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.requireView(source, R.id.img_mini_poster, "field 'imgMiniPoster' and method 'onClick'");
    target.imgMiniPoster = ViewFinder.castView(view, R.id.img_mini_poster, "field 'imgMiniPoster'", FrescoImageView.class);
    // The poster view is held apart from the target field so that unbind can still remove its
    // click listener after nulling imgMiniPoster.
    posterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.floatWrapper = ViewFinder.requireViewAs(source, R.id.float_wrapper, "field 'floatWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MiniVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMiniPoster = null;
    target.floatWrapper = null;

    posterView.setOnClickListener(null);
    posterView = null;
  }
}
