/*
 * Binds a CardSub10619ViewHolder to twelve label images. Each id gets one debounced click listener
 * that forwards to the holder's onClick, and the same twelve views are gathered as FrescoImageView
 * into the holder's imageViews list. No long-click handling is set up. unbind clears imageViews,
 * removes all twelve click listeners and drops the binding's references; it throws if called a
 * second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub10619ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state marks the bindings as already released.
   */
  private CardSub10619ViewHolder target;

  /**
   * labelView1 to labelView12 each keep one label view for unbind, numbered by wiring order rather
   * than by id value.
   */
  private View labelView1;

  private View labelView2;

  private View labelView3;

  private View labelView4;

  private View labelView5;

  private View labelView6;

  private View labelView7;

  private View labelView8;

  private View labelView9;

  private View labelView10;

  private View labelView11;

  private View labelView12;

  /**
   * target is final because each anonymous listener below captures it.
   */
  public CardSub10619ViewHolder_ViewBinding(final CardSub10619ViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException naming method 'onClick' before any later id is
    // looked up.
    view = Utils.findRequiredView(source, 2131367994, "method 'onClick'");
    labelView1 = view;
    // All twelve labels share one handler on the holder, and the tapped View it receives is its
    // only clue to which label was hit. The debouncing keeps a rapid double tap from reaching the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367998, "method 'onClick'");
    labelView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367999, "method 'onClick'");
    labelView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368000, "method 'onClick'");
    labelView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368001, "method 'onClick'");
    labelView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368002, "method 'onClick'");
    labelView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368003, "method 'onClick'");
    labelView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368004, "method 'onClick'");
    labelView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368005, "method 'onClick'");
    labelView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three labels use the three ids that are numerically lowest, so wiring order differs
    // from numeric id order.
    view = Utils.findRequiredView(source, 2131367995, "method 'onClick'");
    labelView10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367996, "method 'onClick'");
    labelView11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367997, "method 'onClick'");
    labelView12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list follows the same order as the listener wiring, not id order: for example,
    // imageViews.get(1) is the view with id 2131367998 and imageViews.get(9) is 2131367995. Each
    // entry is the same View that received a listener above. The list has twelve entries because
    // the required lookups throw rather than yield null.
    target.imageViews = Utils.listFilteringNull(new FrescoImageView[]{
        Utils.findRequiredViewAsType(source, 2131367994, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367998, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367999, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131368000, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131368001, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131368002, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131368003, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131368004, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131368005, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367995, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367996, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367997, "field 'labels'", FrescoImageView.class)
    });
  }

  @Override
  public void unbind() {
    CardSub10619ViewHolder target = this.target;
    // A second unbind fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // imageViews is the only holder field this binding sets; the labels are not exposed to the
    // holder one by one.
    target.imageViews = null;

    // Each label loses its click listener and then the binding's reference, in the same order they
    // were wired. The listeners captured the holder, so removing them breaks that link from the
    // views.
    labelView1.setOnClickListener(null);
    labelView1 = null;
    labelView2.setOnClickListener(null);
    labelView2 = null;
    labelView3.setOnClickListener(null);
    labelView3 = null;
    labelView4.setOnClickListener(null);
    labelView4 = null;
    labelView5.setOnClickListener(null);
    labelView5 = null;
    labelView6.setOnClickListener(null);
    labelView6 = null;
    labelView7.setOnClickListener(null);
    labelView7 = null;
    labelView8.setOnClickListener(null);
    labelView8 = null;
    labelView9.setOnClickListener(null);
    labelView9 = null;
    labelView10.setOnClickListener(null);
    labelView10 = null;
    labelView11.setOnClickListener(null);
    labelView11 = null;
    labelView12.setOnClickListener(null);
    labelView12 = null;
  }
}
