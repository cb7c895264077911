/*
 * Connects a ClubMedalWallTongBaoViewHolder to its title image, user icon, medal icon and
 * nickname. It also connects two clickable views: the medal count text and the MedalWallView at
 * R.id.tongbao. Both clickable views send taps to the holder's onMedalClick with the tapped view.
 * Those two are kept here so unbind can remove their listeners after nulling the holder's six
 * fields. unbind may run once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.cartoon.medal.MedalWallView;

public class ClubMedalWallTongBaoViewHolder_ViewBinding implements Unbinder {
  private ClubMedalWallTongBaoViewHolder target;

  /**
   * This view and tongbaoView are kept only so unbind can detach their listeners.
   */
  private View medalCntView;

  private View tongbaoView;

  public ClubMedalWallTongBaoViewHolder_ViewBinding(final ClubMedalWallTongBaoViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.titleImage = ViewFinder.findView(source, R.id.title_img, "field 'titleImg'", FrescoImageView.class);
    target.userIcon = ViewFinder.findView(source, R.id.user_icon, "field 'userIcon'", FrescoImageView.class);
    target.medalImage = ViewFinder.findView(source, R.id.user_medal_icon, "field 'userMedalIcon'", FrescoImageView.class);
    target.nicknameText = ViewFinder.findView(source, R.id.user_name, "field 'userName'", TextView.class);
    // The medal count view is required because a listener is set on it right away. The description
    // names the onClickTongBao method that depends on it.
    view = ViewFinder.findRequiredView(source, R.id.user_medal_cnt, "field 'userMedalCnt' and method 'onClickTongBao'");
    target.medalCountText = ViewFinder.castView(view, R.id.user_medal_cnt, "field 'userMedalCnt'", TextView.class);
    medalCntView = view;
    // The debouncing listener lets one click through and drops an immediate repeat, so a double
    // tap calls onMedalClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share onMedalClick, and v tells the handler which one was tapped.
        target.onMedalClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tongbao, "field 'tongbao' and method 'onClickTongBao'");
    // The class argument types this view as MedalWallView for the holder's medalWall field.
    target.medalWall = ViewFinder.castView(view, R.id.tongbao, "field 'tongbao'", MedalWallView.class);
    tongbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMedalClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubMedalWallTongBaoViewHolder target = this.target;
    // Nulling target first makes any later unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImage = null;
    target.userIcon = null;
    target.medalImage = null;
    target.nicknameText = null;
    target.medalCountText = null;
    target.medalWall = null;

    // Each listener is cleared before its view reference is dropped, so neither view keeps the
    // holder reachable through the captured target.
    medalCntView.setOnClickListener(null);
    medalCntView = null;
    tongbaoView.setOnClickListener(null);
    tongbaoView = null;
  }
}
