/*
 * Gathers the three required SlidePanel views into FilterFragment's panel list in album, book and
 * audio order, which the fragment's fixed indexes depend on. unbind nulls that list and throws if
 * it is called a second time.
 */
package com.velreren.video.child.book.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.SlidePanel;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  @UiThread
  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    // listFilteringNull drops null entries, but each required lookup throws on a missing id, so
    // the list always holds all three panels.
    target.mSlidePanels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.slide_panel_album, "field 'mSlidePanels'", SlidePanel.class),
        Utils.findRequiredViewAsType(source, R.id.slide_panel_book, "field 'mSlidePanels'", SlidePanel.class),
        Utils.findRequiredViewAsType(source, R.id.slide_panel_audio, "field 'mSlidePanels'", SlidePanel.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidePanels = null;
  }
}
