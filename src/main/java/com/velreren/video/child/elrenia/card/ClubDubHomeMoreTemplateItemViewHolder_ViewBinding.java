/*
 * Binds the "more templates" item into ClubDubHomeMoreTemplateItemViewHolder. Its container is
 * both a field and the tap target that calls openEventDetail. A second text view is also bound.
 * unbind clears both fields and the listener, once only.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubDubHomeMoreTemplateItemViewHolder_ViewBinding implements Unbinder {
  private ClubDubHomeMoreTemplateItemViewHolder target;

  private View view1338;

  public ClubDubHomeMoreTemplateItemViewHolder_ViewBinding(
      final ClubDubHomeMoreTemplateItemViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the container field and the click handler.
    view = ViewFinder.findRequiredView(source, R.id.more_template_container, "field 'container' and method 'onClickRoot'");
    // The view already found is cast to RelativeLayout rather than looked up again.
    target.container = ViewFinder.castView(view, R.id.more_template_container, "field 'container'", RelativeLayout.class);
    // The same view is kept separately so unbind can detach its listener after the field is
    // nulled.
    view1338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEventDetail();
      }
    });
    target.moreText = ViewFinder.findRequiredViewAsType(source, R.id.tv_show_more, "field 'tvShowMore'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubDubHomeMoreTemplateItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.moreText = null;

    // Releases the listener, which holds the captured holder.
    view1338.setOnClickListener(null);
    view1338 = null;
  }
}
