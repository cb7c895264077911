/*
 * Binds a medal row: a clickable primary image, a secondary image, a name label, a layout and a
 * description label. Only the primary image forwards debounced clicks to the holder's onClick, and
 * it is saved in viewIvListReward so unbind can remove the listener after clearing the holder
 * fields. A second unbind call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MedalViewHolder_ViewBinding implements Unbinder {
  private MedalViewHolder target;

  private View viewIvListReward;

  public MedalViewHolder_ViewBinding(final MedalViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, 2131364096, "field 'iv_list_reward' and method 'onClick'");
    target.primaryImage = ViewFinder.castView(view, 2131364096, "field 'iv_list_reward'", FrescoImageView.class);
    viewIvListReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up directly as a FrescoImageView with no listener, since only the primary image is
    // clickable.
    target.secondaryImage = ViewFinder.findRequiredViewAsType(source, 2131364094, "field 'iv_level'", FrescoImageView.class);
    // tv_name and tv_title take their ids from the imported R class rather than from numeric
    // literals.
    target.nameText = ViewFinder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.lockedLayout = ViewFinder.findRequiredViewAsType(source, 2131366240, "field 'rl_img'", RelativeLayout.class);
    target.descText = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MedalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryImage = null;
    target.secondaryImage = null;
    target.nameText = null;
    target.lockedLayout = null;
    target.descText = null;

    // Detached through the saved view because target.primaryImage is already null by this point.
    viewIvListReward.setOnClickListener(null);
    viewIvListReward = null;
  }
}
