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

/**
 * Three clickable views are kept here as well as on the target, so unbind can detach their
 * listeners even after the target's fields are cleared.
 */
public class NPadCategoryPageActivity_ViewBinding implements Unbinder {
  private NPadCategoryPageActivity target;

  private View filterBackView;

  private View titleTagView;

  private View downArrowView;

  public NPadCategoryPageActivity_ViewBinding(final NPadCategoryPageActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and reused for both the field and the click listener, so both
    // refer to the same instance.
    view = ViewFinder.findRequiredView(source, 2131363325, "field 'filter_back' and method 'onClick'");
    target.filter_back = ViewFinder.castView(view, 2131363325, "field 'filter_back'", ImageView.class);
    filterBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_empty = ViewFinder.findRequiredViewAsType(source, 2131366223, "field 'rl_empty'", RelativeLayout.class);
    target.rv_content = ViewFinder.findRequiredViewAsType(source, 2131366383, "field 'rv_content'", RecyclerView.class);
    target.filter_empty_view = ViewFinder.findRequiredViewAsType(source, 2131363326, "field 'filter_empty_view'", EmptyView.class);
    target.ads_float_img = ViewFinder.findRequiredViewAsType(source, 2131361925, "field 'ads_float_img'", FrescoImageView.class);
    // Title tag and down arrow both forward to the same onClick, which has to tell them apart by
    // view id.
    view = ViewFinder.findRequiredView(source, 2131367635, "field 'tv_title_tag' and method 'onClick'");
    target.tv_title_tag = ViewFinder.castView(view, 2131367635, "field 'tv_title_tag'", TextView.class);
    titleTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131363069, "field 'down_arrow' and method 'onClick'");
    target.down_arrow = ViewFinder.castView(view, 2131363069, "field 'down_arrow'", ImageView.class);
    downArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tag_layout = ViewFinder.findRequiredViewAsType(source, 2131367172, "field 'title_tag_layout'", LinearLayout.class);
    target.ll_top_title = ViewFinder.findRequiredViewAsType(source, 2131364572, "field 'll_top_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NPadCategoryPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw instead of running twice.
    this.target = null;

    target.filter_back = null;
    target.rl_empty = null;
    target.rv_content = null;
    target.filter_empty_view = null;
    target.ads_float_img = null;
    target.tv_title_tag = null;
    target.down_arrow = null;
    target.title_tag_layout = null;
    target.ll_top_title = null;

    // Listeners are removed so the anonymous classes stop holding the activity after unbind.
    filterBackView.setOnClickListener(null);
    filterBackView = null;
    titleTagView.setOnClickListener(null);
    titleTagView = null;
    downArrowView.setOnClickListener(null);
    downArrowView = null;
  }
}
