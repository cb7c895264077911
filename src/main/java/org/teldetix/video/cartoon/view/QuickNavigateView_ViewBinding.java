/*
 * Wires a QuickNavigateView to its inflated layout. The constructor looks up each required child
 * by id, casts it and stores it in the target's fields, and sends clicks on the search icon to the
 * target's onClick. The click view is kept here so that unbind can detach its listener. unbind
 * then clears every bound field and may run only once.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.view.seekbar.IndicatorSeekBar;

public class QuickNavigateView_ViewBinding implements Unbinder {
  private QuickNavigateView target;

  private View quickSearchView;

  /**
   * Each lookup fails if source has no view with that id or the view has a different type, so the
   * layout must contain all five views.
   */
  public QuickNavigateView_ViewBinding(final QuickNavigateView target, View source) {
    this.target = target;

    target.tv_navigation_start = ViewFinder.findRequiredViewAsType(source, R.id.tv_navigation_start, "field 'tv_navigation_start'", TextView.class);
    target.tv_navigation_end = ViewFinder.findRequiredViewAsType(source, R.id.tv_navigation_end, "field 'tv_navigation_end'", TextView.class);
    target.seekbar_quick_navigation = ViewFinder.findRequiredViewAsType(source, R.id.seekbar_quick_navigation, "field 'seekbar_quick_navigation'", IndicatorSeekBar.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.iv_quick_search, "field 'iv_quick_search' and method 'onClick'");
    target.iv_quick_search = ViewFinder.castView(view, R.id.iv_quick_search, "field 'iv_quick_search'", ImageView.class);
    quickSearchView = view;
    // The debouncing listener drops a click that follows another too closely, so a burst of rapid
    // taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_seek_panel = ViewFinder.findRequiredViewAsType(source, R.id.rl_seek_panel, "field 'rl_seek_panel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QuickNavigateView target = this.target;
    // A second call finds target already null and throws, so a double unbind is caught here
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_navigation_start = null;
    target.tv_navigation_end = null;
    target.seekbar_quick_navigation = null;
    target.iv_quick_search = null;
    target.rl_seek_panel = null;

    quickSearchView.setOnClickListener(null);
    quickSearchView = null;
  }
}
