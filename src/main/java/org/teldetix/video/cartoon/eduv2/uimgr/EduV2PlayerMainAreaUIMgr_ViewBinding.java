/*
 * ButterKnife binding for EduV2PlayerMainAreaUIMgr. Nine views are looked up in the source and
 * assigned to the target's fields. The lock layout, next image and previous image each get a
 * debounced listener that calls the target's single onClick, so onClick receives the clicked view
 * to tell them apart. unbind clears the fields and detaches the three listeners.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.CommonAnimLoadingView;

import com.velreren.video.child.R;

import com.velreren.video.child.widget.StrokeTextView;

public class EduV2PlayerMainAreaUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerMainAreaUIMgr target;

  /**
   * The three click views are stored here so unbind can still reach them after the target's fields
   * are nulled.
   */
  private View lockLayoutClickView;

  private View nextClickView;

  private View previousClickView;

  public EduV2PlayerMainAreaUIMgr_ViewBinding(final EduV2PlayerMainAreaUIMgr target, View source)
  {
    this.target = target;

    View view;
    // Clickable views use findRequiredView followed by castView, so the same view serves both the
    // field and the listener; a missing id or wrong type throws.
    view = Utils.findRequiredView(source, R.id.lock_layout, "field 'mLockLayout' and method 'onClick'");
    target.mLockLayout = Utils.castView(view, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
    lockLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without listeners use findRequiredViewAsType, which also throws when an id is missing
    // or the type differs.
    target.mWaterMarkImg = Utils.findRequiredViewAsType(source, R.id.water_mark_img, "field 'mWaterMarkImg'", ImageView.class);
    target.mSubTitleTxt = Utils.findRequiredViewAsType(source, R.id.sub_title_txt, "field 'mSubTitleTxt'", StrokeTextView.class);
    view = Utils.findRequiredView(source, R.id.next_img, "field 'mNextImg' and method 'onClick'");
    target.mNextImg = Utils.castView(view, R.id.next_img, "field 'mNextImg'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_img, "field 'mPreviousImg' and method 'onClick'");
    target.mPreviousImg = Utils.castView(view, R.id.previous_img, "field 'mPreviousImg'", ImageView.class);
    previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mVideoRootView = Utils.findRequiredViewAsType(source, R.id.video_root_view, "field 'mVideoRootView'", CardView.class);
    target.mBuffferLoadingView = Utils.findRequiredViewAsType(source, R.id.buffer_loading_view, "field 'mBuffferLoadingView'", CommonAnimLoadingView.class);
    target.fl_watch_earn_star = Utils.findRequiredViewAsType(source, R.id.fl_watch_earn_star, "field 'fl_watch_earn_star'", FrameLayout.class);
    target.cartoon_player_funtion_setting_stub = Utils.findRequiredViewAsType(source, R.id.cartoon_player_funtion_setting_stub, "field 'cartoon_player_funtion_setting_stub'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerMainAreaUIMgr target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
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

    // Each anonymous listener captures the target, so detaching them releases those references.
    lockLayoutClickView.setOnClickListener(null);
    lockLayoutClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    previousClickView.setOnClickListener(null);
    previousClickView = null;
  }
}
