/*
 * Binds the main player area's views into the target. lock_layout, next_img and previous_img are
 * clickable, and each one's debounced clicks go to the same target.onClick. The other six views
 * are only looked up and stored. unbind nulls all nine fields, then removes the three listeners,
 * and can run once only.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.R;

import com.velreren.video.child.widget.StrokeTextView;

public class PadV2PlayerMainAreaUIMgr_ViewBinding implements Unbinder {
  private PadV2PlayerMainAreaUIMgr target;

  private View lockLayoutView;

  private View nextImgView;

  private View previousImgView;

  public PadV2PlayerMainAreaUIMgr_ViewBinding(final PadV2PlayerMainAreaUIMgr target, View source) {
    this.target = target;

    View view;
    // The three clickable views share one onClick, so the target has to tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.lock_layout, "field 'mLockLayout' and method 'onClick'");
    target.mLockLayout = Utils.castView(view, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
    lockLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Lookups that are not wired to a click are done in a single step. findRequiredViewAsType
    // throws IllegalStateException if the id is missing or the view has a different type.
    target.mWaterMarkImg = Utils.findRequiredViewAsType(source, R.id.water_mark_img, "field 'mWaterMarkImg'", ImageView.class);
    target.mSubTitleTxt = Utils.findRequiredViewAsType(source, R.id.sub_title_txt, "field 'mSubTitleTxt'", StrokeTextView.class);
    view = Utils.findRequiredView(source, R.id.next_img, "field 'mNextImg' and method 'onClick'");
    target.mNextImg = Utils.castView(view, R.id.next_img, "field 'mNextImg'", ImageView.class);
    nextImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_img, "field 'mPreviousImg' and method 'onClick'");
    target.mPreviousImg = Utils.castView(view, R.id.previous_img, "field 'mPreviousImg'", ImageView.class);
    previousImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each stored type must match the layout; the loading view, for example, must really be a
    // CommonAnimLoadingView.
    target.mVideoRootView = Utils.findRequiredViewAsType(source, R.id.video_root_view, "field 'mVideoRootView'", CardView.class);
    target.mBuffferLoadingView = Utils.findRequiredViewAsType(source, R.id.buffer_loading_view, "field 'mBuffferLoadingView'", CommonAnimLoadingView.class);
    target.fl_watch_earn_star = Utils.findRequiredViewAsType(source, R.id.fl_watch_earn_star, "field 'fl_watch_earn_star'", FrameLayout.class);
    target.cartoon_player_funtion_setting_stub = Utils.findRequiredViewAsType(source, R.id.cartoon_player_funtion_setting_stub, "field 'cartoon_player_funtion_setting_stub'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PadV2PlayerMainAreaUIMgr target = this.target;
    // The target is cleared before any field is touched, so a repeated unbind fails at once.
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

    // The clickable views are kept in fields of their own so their listeners can still be removed
    // after the target's fields are nulled.
    lockLayoutView.setOnClickListener(null);
    lockLayoutView = null;
    nextImgView.setOnClickListener(null);
    nextImgView = null;
    previousImgView.setOnClickListener(null);
    previousImgView = null;
  }
}
