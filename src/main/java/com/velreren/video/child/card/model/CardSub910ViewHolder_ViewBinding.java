/*
 * Connects a CardSub910ViewHolder to its layout and its input. Four views are each looked up once,
 * cast to their declared type for the holder's field, and given a debounced click listener that
 * calls target.onClick: the poster, the video layout, the mute icon and the container. Three more
 * views are stored without listeners. The root view source gets the only long-click listener,
 * which forwards to target.onLongClick. unbind() nulls the seven holder fields and removes exactly
 * the listeners that were set.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub910ViewHolder_ViewBinding implements Unbinder {
  private CardSub910ViewHolder target;

  /**
   * view1 to view4 are the clickable children and view5 is the root view; they are kept so
   * unbind() can detach listeners from the same objects.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  public CardSub910ViewHolder_ViewBinding(final CardSub910ViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and used both for the typed mPoster field and for the listener, so
    // both refer to the same object.
    view = ViewFinder.findRequiredView(source, 2131367969, "field 'mPoster' and method 'onClick'");
    target.mPoster = ViewFinder.castView(view, 2131367969, "field 'mPoster'", FrescoImageView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // topMask, topColorView and titlePoster get no listeners, so they have no viewN field.
    target.topMask = ViewFinder.findRequiredViewAsType(source, 2131364823, "field 'topMask'", ImageView.class);
    view = ViewFinder.findRequiredView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
    target.rlVideo = ViewFinder.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.topColorView = ViewFinder.findRequiredView(source, 2131364822, "field 'topColorView'");
    target.titlePoster = ViewFinder.findRequiredViewAsType(source, 2131367163, "field 'titlePoster'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, 2131364841, "field 'muteStatusView' and method 'onClick'");
    target.muteStatusView = ViewFinder.castView(view, 2131364841, "field 'muteStatusView'", ImageView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366216, "field 'container' and method 'onClick'");
    target.container = ViewFinder.castView(view, 2131366216, "field 'container'", RelativeLayout.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This listener goes on source, the root view passed in, not on a looked-up child, so the long
    // press applies to the whole card root.
    view5 = source;
    source.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub910ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPoster = null;
    target.topMask = null;
    target.rlVideo = null;
    target.topColorView = null;
    target.titlePoster = null;
    target.muteStatusView = null;
    target.container = null;

    // Each view loses only the kind of listener it was given: click for view1 to view4, long click
    // for view5.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnLongClickListener(null);
    view5 = null;
  }
}
