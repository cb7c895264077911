/*
 * Binds nine views of the main player area into PlayerMainAreaUIMgr's fields. Clicks on
 * lock_layout, ivNext and ivPrevious go through debouncing listeners to one shared onClick that
 * receives the tapped view. unbind nulls every field, detaches the three listeners and throws if
 * called again.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;

import com.velreren.video.child.widget.StrokeTextView;

import res.R;

public class PlayerMainAreaUIMgr_ViewBinding implements Unbinder {
  private PlayerMainAreaUIMgr target;

  /**
   * The three clickable views are held separately so unbind can clear their listeners after the
   * target's fields are nulled.
   */
  private View lockLayoutView;

  private View nextImgView;

  private View previousImgView;

  public PlayerMainAreaUIMgr_ViewBinding(final PlayerMainAreaUIMgr target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this one view serves both.
    view = ViewFinder.findView(source, R.id.lock_layout, "field 'mLockLayout' and method 'onClick'");
    target.mLockLayout = ViewFinder.castView(view, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
    lockLayoutView = view;
    // All three listeners call the same target.onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are looked up with their type in one step.
    target.mWaterMarkImg = ViewFinder.findViewAsType(source, R.id.water_mark_img, "field 'mWaterMarkImg'", ImageView.class);
    target.mSubTitleTxt = ViewFinder.findViewAsType(source, R.id.subtitle_txt, "field 'mSubTitleTxt'", StrokeTextView.class);
    view = ViewFinder.findView(source, R.id.ivNext, "field 'mNextImg' and method 'onClick'");
    target.mNextImg = ViewFinder.castView(view, R.id.ivNext, "field 'mNextImg'", ImageView.class);
    nextImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.ivPrevious, "field 'mPreviousImg' and method 'onClick'");
    target.mPreviousImg = ViewFinder.castView(view, R.id.ivPrevious, "field 'mPreviousImg'", ImageView.class);
    previousImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVideoRootView = ViewFinder.findViewAsType(source, R.id.video_root, "field 'mVideoRootView'", CardView.class);
    target.mBuffferLoadingView = ViewFinder.findViewAsType(source, R.id.video_detail_buff_view, "field 'mBuffferLoadingView'", CommonAnimLoadingView.class);
    target.fl_watch_earn_star = ViewFinder.findViewAsType(source, R.id.fl_watch_earn_star, "field 'fl_watch_earn_star'", FrameLayout.class);
    target.cartoon_player_funtion_setting_stub = ViewFinder.findViewAsType(source, R.id.cartoon_player_funtion_setting_stub, "field 'cartoon_player_funtion_setting_stub'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlayerMainAreaUIMgr target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLockLayout = null;
    target.mWaterMarkImg = null;
    target.mSubTitleTxt = null;
    target.mNextImg = null;
    target.mPreviousImg = null;
    target.mVideoRootView = null;
    target.mBuffferLoadingView = null;
    target.fl_watch_earn_star = null;
    target.cartoon_player_funtion_setting_stub = null;

    // The anonymous listeners capture the target, so clearing them drops those references from the
    // views.
    lockLayoutView.setOnClickListener(null);
    lockLayoutView = null;
    nextImgView.setOnClickListener(null);
    nextImgView = null;
    previousImgView.setOnClickListener(null);
    previousImgView = null;
  }
}
