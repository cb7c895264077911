/*
 * Binds a DubPlayerControlView's play icon and cover image fields from source. It routes taps on
 * three areas to its handleClick method: the play icon, the cover and a blank area. Each tap goes
 * through a debounced listener. The three clickable views are kept in this object so unbind can
 * remove their listeners. unbind may run once; a second call throws.
 */
package com.velreren.video.child.elrenia.dubbing.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class DubPlayerControlView_ViewBinding implements Unbinder {
  /**
   * Bound control view; set to null by unbind.
   */
  private DubPlayerControlView target;

  private View centerPlayIconView;

  private View coverImageView;

  private View blankAreaView;

  /**
   * source must contain centerPlayIcon, coverImage and blankArea; a missing id or a view of the
   * wrong type throws IllegalStateException here.
   */
  public DubPlayerControlView_ViewBinding(final DubPlayerControlView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.centerPlayIcon, "field 'mCenterPlayIcon' and method 'onClickBlankArea'");
    target.mCenterPlayIcon = Utils.castView(view, R.id.centerPlayIcon, "field 'mCenterPlayIcon'", ImageView.class);
    centerPlayIconView = view;
    // The debounced listener drops a tap that arrives before the previous one has been handled on
    // the main thread, so a quick double tap calls handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coverImage, "field 'mCoverImg' and method 'onClickBlankArea'");
    target.mCoverImg = Utils.castView(view, R.id.coverImage, "field 'mCoverImg'", FrescoImageView.class);
    coverImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick();
      }
    });
    // blankArea gets only a listener and no field in the control view, yet a tap on it reaches the
    // same handleClick as the icon and cover.
    view = Utils.findRequiredView(source, R.id.blankArea, "method 'onClickBlankArea'");
    blankAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick();
      }
    });
  }

  @Override
  public void unbind() {
    DubPlayerControlView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // With target nulled here, a second unbind call fails at the check above.
    this.target = null;

    target.mCenterPlayIcon = null;
    target.mCoverImg = null;

    // Removing the three listeners releases their references to the control view, so these taps no
    // longer call handleClick.
    centerPlayIconView.setOnClickListener(null);
    centerPlayIconView = null;
    coverImageView.setOnClickListener(null);
    coverImageView = null;
    blankAreaView.setOnClickListener(null);
    blankAreaView = null;
  }
}
