/*
 * Connects CardSub823ViewHolder to a title, a LinearLayout stored as expandContainer, and eight
 * image views. Each image view gets a debounced click listener that forwards to the holder's
 * onClick, and all eight are then gathered in the same order into imageViews. Three of the image
 * ids come from the imported R class and five are literal ids, and both kinds are looked up the
 * same way. unbind() nulls the three holder fields, strips the eight listeners and throws if the
 * binding is already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub823ViewHolder_ViewBinding implements Unbinder {
  private CardSub823ViewHolder target;

  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  private View itemView5;

  private View itemView6;

  private View itemView7;

  private View itemView8;

  public CardSub823ViewHolder_ViewBinding(final CardSub823ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    // The quoted text names the view only in the error message. The value found here is stored in
    // expandContainer.
    target.expandContainer = Utils.findRequiredViewAsType(source, 2131364384, "field 'line2'", LinearLayout.class);
    View view;
    // The first three images use R.id constants. Mixing these with literal ids works only if both
    // kinds resolve to ids present in the inflated layout.
    view = Utils.findRequiredView(source, R.id.img1, "method 'onClick'");
    itemView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "method 'onClick'");
    itemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "method 'onClick'");
    itemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Images four to eight are bound exactly like the first three: a plain lookup, then a stored
    // reference and a debounced listener.
    view = Utils.findRequiredView(source, 2131363755, "method 'onClick'");
    itemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131363756, "method 'onClick'");
    itemView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131363757, "method 'onClick'");
    itemView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131363758, "method 'onClick'");
    itemView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131363759, "method 'onClick'");
    itemView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Eight required lookups keep imageViews aligned with itemView1 to itemView8. Index 3 onward
    // holds the literal-id images, and no element can be null.
    target.imageViews = Utils.listFilteringNull(new FrescoImageView[]{Utils.findRequiredViewAsType(source, R.id.img1, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.img2, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.img3, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131363755, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131363756, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131363757, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131363758, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131363759, "field 'labels'", FrescoImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub823ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind stop at the check above instead of re-running on
    // fields that are already cleared.
    this.target = null;

    target.title = null;
    target.expandContainer = null;
    target.imageViews = null;

    // Each listener captures the holder, so all eight are removed before their view references are
    // dropped.
    itemView1.setOnClickListener(null);
    itemView1 = null;
    itemView2.setOnClickListener(null);
    itemView2 = null;
    itemView3.setOnClickListener(null);
    itemView3 = null;
    itemView4.setOnClickListener(null);
    itemView4 = null;
    itemView5.setOnClickListener(null);
    itemView5 = null;
    itemView6.setOnClickListener(null);
    itemView6 = null;
    itemView7.setOnClickListener(null);
    itemView7 = null;
    itemView8.setOnClickListener(null);
    itemView8 = null;
  }
}
