/*
 * Binds the views of a short-video classify screen's layout into ShortVideoClassifyActivity's
 * fields, and wires the back and join image views to click listeners. The constructor does all
 * lookups up front against one root view. It keeps the two clickable views so that unbind can
 * detach their listeners later. unbind undoes the work in one pass: it nulls every bound field on
 * the activity, removes both listeners and marks the binding as spent. A second unbind call
 * throws.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class ShortVideoClassifyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ShortVideoClassifyActivity activity;
  /**
   * Kept only so unbind can remove the click listener from the back view; the activity's own field
   * is cleared separately.
   */
  private View ivToolbarBack_ch;
  /**
   * Kept so unbind can remove the join view's click listener after the activity field for it is
   * nulled.
   */
  private View imgJoinActivity_ch;

  /**
   * Must run on the UI thread. Each required lookup throws if its id is absent from source or the
   * view is not of the requested type. The quoted description names the field in that error, so a
   * layout edit that drops an id fails here at bind time, not later as a null.
   */
  @UiThread
  public ShortVideoClassifyActivity_ViewBinding(final ShortVideoClassifyActivity activity,
      View source) {
    this.activity = activity;
    View view;
    activity.mPtrList = Utils.findRequiredViewAsType(source, R.id.ptr_list, "field 'mPtrList'",
        RecyclerView.class);
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    activity.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", FontTextView.class);
    activity.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", FrescoImageView.class);
    activity.iv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_title, "field 'iv_toolbar_title'", FrescoImageView.class);
    activity.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", FontTextView.class);
    activity.rl_toolbar_title = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_title, "field 'rl_toolbar_title'", RelativeLayout.class);
    // The back view is fetched untyped first because the same reference is used for the cast
    // field, the stored listener view and setOnClickListener; the description mentions both the
    // field and the onClick method it serves.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onClick'");
    activity.iv_toolbar_back = Utils.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    ivToolbarBack_ch = view;
    // The listener receives both this binding and the activity, so the click is routed back to the
    // activity while the binding stays alive.
    view.setOnClickListener(new ClassifyBackClickListener(this, activity));
    activity.img_top = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'img_top'", FrescoImageView.class);
    activity.mBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mBarLayout'", AppBarLayout.class);
    activity.mLLEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLLEmpty'", LinearLayout.class);
    activity.txtTopicCounts = Utils.findRequiredViewAsType(source, R.id.shortv_topic_counts, "field 'txtTopicCounts'", FontTextView.class);
    activity.txtDeadline = Utils.findRequiredViewAsType(source, R.id.shortv_txt_deadline, "field 'txtDeadline'", FontTextView.class);
    // Same two-step lookup as the back view: the join image is both a field on the activity and a
    // click target.
    view = Utils.findRequiredView(source, R.id.img_join_activity, "field 'btnJoin' and method 'onClick'");
    activity.btnJoin = Utils.castView(view, R.id.img_join_activity, "field 'btnJoin'", ImageView.class);
    imgJoinActivity_ch = view;
    view.setOnClickListener(new ClassifyJoinClickListener(this, activity));
    activity.emptyHint = Utils.findRequiredViewAsType(source, R.id.txt_empty_hint, "field 'emptyHint'", FontTextView.class);
    activity.activity_title_layout = Utils.findRequiredViewAsType(source, R.id.activity_title_layout, "field 'activity_title_layout'", RelativeLayout.class);
    activity.classify_title_layout = Utils.findRequiredViewAsType(source, R.id.classify_title_layout, "field 'classify_title_layout'", RelativeLayout.class);
    activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
    activity.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", FontTextView.class);
    activity.tv_deadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tv_deadline'", FontTextView.class);
    activity.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", FrescoImageView.class);
    activity.img_left = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", FrescoImageView.class);
    activity.rl_activity_title = Utils.findRequiredViewAsType(source, R.id.rl_activity_title, "field 'rl_activity_title'", RelativeLayout.class);
    activity.img_star = Utils.findRequiredViewAsType(source, R.id.img_star, "field 'img_star'", ImageView.class);
    activity.cl_layout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'cl_layout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads into a local first, so the activity can be cleared before its fields are nulled and a
    // repeated call sees null and throws.
    ShortVideoClassifyActivity target = this.activity;
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      target.mPtrList = null;
      target.mToolbar = null;
      target.mToolbarLayout = null;
      target.tv_des = null;
      target.iv_title = null;
      target.iv_toolbar_title = null;
      target.tv_toolbar_title = null;
      target.rl_toolbar_title = null;
      target.iv_toolbar_back = null;
      target.img_top = null;
      target.mBarLayout = null;
      target.mLLEmpty = null;
      target.txtTopicCounts = null;
      target.txtDeadline = null;
      target.btnJoin = null;
      target.emptyHint = null;
      target.activity_title_layout = null;
      target.classify_title_layout = null;
      target.tv_title = null;
      target.tv_content = null;
      target.tv_deadline = null;
      target.img_back = null;
      target.img_left = null;
      target.rl_activity_title = null;
      target.img_star = null;
      target.cl_layout = null;
      // Listeners are removed after the activity fields are cleared; both stored views are
      // non-null here because the constructor set them or threw.
      this.ivToolbarBack_ch.setOnClickListener(null);
      this.ivToolbarBack_ch = null;
      this.imgJoinActivity_ch.setOnClickListener(null);
      this.imgJoinActivity_ch = null;
    }
  }
}
