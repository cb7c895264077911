/*
 * Connects an NPadCategoryPageActivity to its layout: the constructor fills nine view fields from
 * the source view and attaches debounced click listeners to three of them, each forwarding to the
 * activity's onClick. Those three views are also kept in this binder's own fields, so unbind can
 * detach their listeners after nulling the activity's fields. unbind may run once; a second call
 * throws.
 */
package com.velreren.video.child.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.EmptyView;

public class NPadCategoryPageActivity_ViewBinding implements Unbinder {
  private NPadCategoryPageActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the same object is also
   * stored as target.backButton.
   */
  private View filterBackView;

  private View titleTagView;

  private View downArrowView;

  public NPadCategoryPageActivity_ViewBinding(final NPadCategoryPageActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, 2131363325, "field 'filter_back' and method 'onClick'");
    target.backButton = ViewFinder.castView(view, 2131363325, "field 'filter_back'", ImageView.class);
    // findRequiredView plus castView is used here instead of findRequiredViewAsType because the
    // same View is needed both as a typed field and as the holder of a listener.
    filterBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same onClick, which has to tell the views apart by
        // v.getId().
        target.onClick(v);
      }
    });
    target.resultContainer = ViewFinder.findRequiredViewAsType(source, 2131366223, "field 'rl_empty'", RelativeLayout.class);
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, 2131366383, "field 'rv_content'", RecyclerView.class);
    target.emptyView = ViewFinder.findRequiredViewAsType(source, 2131363326, "field 'filter_empty_view'", EmptyView.class);
    target.adBanner = ViewFinder.findRequiredViewAsType(source, 2131361925, "field 'ads_float_img'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, 2131367635, "field 'tv_title_tag' and method 'onClick'");
    target.filterText = ViewFinder.castView(view, 2131367635, "field 'tv_title_tag'", TextView.class);
    titleTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131363069, "field 'down_arrow' and method 'onClick'");
    target.clearButton = ViewFinder.castView(view, 2131363069, "field 'down_arrow'", ImageView.class);
    downArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentContainer = ViewFinder.findRequiredViewAsType(source, 2131367172, "field 'title_tag_layout'", LinearLayout.class);
    target.filterContainer = ViewFinder.findRequiredViewAsType(source, 2131364572, "field 'll_top_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NPadCategoryPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.resultContainer = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.adBanner = null;
    target.filterText = null;
    target.clearButton = null;
    target.contentContainer = null;
    target.filterContainer = null;

    // Listeners are detached after the target fields are cleared; each held view is dereferenced
    // without a check, which relies on the constructor having assigned all three.
    filterBackView.setOnClickListener(null);
    filterBackView = null;
    titleTagView.setOnClickListener(null);
    titleTagView = null;
    downArrowView.setOnClickListener(null);
    downArrowView = null;
  }
}
