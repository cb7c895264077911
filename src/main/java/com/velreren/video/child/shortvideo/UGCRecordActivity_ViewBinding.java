/*
 * Connects UGCRecordActivity to its layout. The constructor finds each required view by id in
 * source and assigns the matching activity field, failing at bind time if a view is absent or of
 * the wrong type. Ten of the views also receive a click listener; each listener is a separate
 * class given both this binding and the activity, and each of those views is kept in its own
 * field. unbind nulls all twenty-one activity fields, then removes and drops the ten listeners,
 * and it throws if run twice.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.cocosar.view.CiclePercentView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.shortvideo.view.UGCToolsView;
import com.velreren.video.child.view.CommonAnimLoadingView;

public class UGCRecordActivity_ViewBinding implements Unbinder {
  private UGCRecordActivity target;
  /**
   * These ten fields hold exactly the views that got click listeners, so unbind can detach them. A
   * clickable view added to the constructor needs a field here and a matching pair of lines in
   * unbind.
   */
  private View closeView;
  private View switchView;
  private View filterView;
  private View beautyView;
  private View musicView;
  private View takeMaskView;
  private View propView;
  private View uploadView;
  private View sameScreenPlayView;
  private View albumPlayIconView;

  /**
   * Must run on the UI thread, as annotated, because it sets click listeners on views.
   */
  @UiThread
  public UGCRecordActivity_ViewBinding(UGCRecordActivity target, View source) {
    this.target = target;
    // This one local is reused for every clickable lookup. Each view is stored in a field before
    // the local is reassigned, so no reference is lost.
    View view;
    // findRequiredView throws an IllegalStateException naming the field when an id is not found.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.ugc_record_layout = Utils.findRequiredViewAsType(source, R.id.ugc_record_layout, "field 'ugc_record_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_record_close, "field 'ugc_record_close' and method 'onClick'");
    target.ugc_record_close = Utils.castView(view, R.id.ugc_record_close, "field 'ugc_record_close'", ImageView.class);
    this.closeView = view;
    view.setOnClickListener(new UGCRecordCloseClickListener(this, target));
    target.ugc_record_tools = Utils.findRequiredViewAsType(source, R.id.ugc_record_tools, "field 'ugc_record_tools'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_record_switch, "field 'ugc_record_switch' and method 'onClick'");
    target.ugc_record_switch = Utils.castView(view, R.id.ugc_record_switch, "field 'ugc_record_switch'", LinearLayout.class);
    this.switchView = view;
    view.setOnClickListener(new UGCRecordSwitchClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_record_filter, "field 'ugc_record_filter' and method 'onClick'");
    target.ugc_record_filter = Utils.castView(view, R.id.ugc_record_filter, "field 'ugc_record_filter'", LinearLayout.class);
    this.filterView = view;
    view.setOnClickListener(new UGCRecordFilterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_record_beauty, "field 'ugc_record_beauty' and method 'onClick'");
    target.ugc_record_beauty = Utils.castView(view, R.id.ugc_record_beauty, "field 'ugc_record_beauty'", LinearLayout.class);
    this.beautyView = view;
    view.setOnClickListener(new UGCRecordBeautyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_record_music, "field 'ugc_record_music' and method 'onClick'");
    target.ugc_record_music = Utils.castView(view, R.id.ugc_record_music, "field 'ugc_record_music'", LinearLayout.class);
    this.musicView = view;
    view.setOnClickListener(new UGCRecordMusicClickListener(this, target));
    // The take image gets no listener; the take click listener is attached to
    // ugc_record_take_mask, a CiclePercentView.
    target.ugc_record_take = Utils.findRequiredViewAsType(source, R.id.ugc_record_take, "field 'ugc_record_take'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ugc_record_take_mask, "field 'ugc_record_take_mask' and method 'onClick'");
    target.ugc_record_take_mask = Utils.castView(view, R.id.ugc_record_take_mask, "field 'ugc_record_take_mask'", CiclePercentView.class);
    this.takeMaskView = view;
    view.setOnClickListener(new UGCRecordTakeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_record_prop, "field 'ugc_record_prop' and method 'onClick'");
    target.ugc_record_prop = Utils.castView(view, R.id.ugc_record_prop, "field 'ugc_record_prop'", LinearLayout.class);
    this.propView = view;
    view.setOnClickListener(new UGCRecordPropClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_record_upload, "field 'ugc_record_upload' and method 'onClick'");
    target.ugc_record_upload = Utils.castView(view, R.id.ugc_record_upload, "field 'ugc_record_upload'", LinearLayout.class);
    this.uploadView = view;
    view.setOnClickListener(new UGCRecordUploadClickListener(this, target));
    target.ugc_tools_view = Utils.findRequiredViewAsType(source, R.id.ugc_tools_view, "field 'ugc_tools_view'", UGCToolsView.class);
    target.ugc_filter_txt = Utils.findRequiredViewAsType(source, R.id.ugc_filter_txt, "field 'ugc_filter_txt'", TextView.class);
    target.h2v_anim = Utils.findRequiredViewAsType(source, R.id.h2v_anim, "field 'h2v_anim'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.rl_same_screen_play, "field 'rl_same_screen_play' and method 'onClick'");
    target.rl_same_screen_play = Utils.castView(view, R.id.rl_same_screen_play, "field 'rl_same_screen_play'", RelativeLayout.class);
    this.sameScreenPlayView = view;
    view.setOnClickListener(new UGCRecordSameScreenClickListener(this, target));
    // Only the container rl_same_screen_play has a listener; this image inside it has none.
    target.iv_same_screen_play = Utils.findRequiredViewAsType(source, R.id.iv_same_screen_play, "field 'iv_same_screen_play'", FrescoImageView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", CommonAnimLoadingView.class);
    view = Utils.findRequiredView(source, R.id.album_play_icon, "field 'album_play_icon' and method 'onClick'");
    target.album_play_icon = Utils.castView(view, R.id.album_play_icon, "field 'album_play_icon'", ImageView.class);
    this.albumPlayIconView = view;
    view.setOnClickListener(new UGCRecordAlbumPlayClickListener(this, target));
    // Bound as a plain View, with no cast and no listener.
    target.play_click = Utils.findRequiredView(source, R.id.play_click, "field 'play_click'");
    target.tv_same_screen_tip = Utils.findRequiredViewAsType(source, R.id.tv_same_screen_tip, "field 'tv_same_screen_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UGCRecordActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.container = null;
    target.ugc_record_layout = null;
    target.ugc_record_close = null;
    target.ugc_record_tools = null;
    target.ugc_record_switch = null;
    target.ugc_record_filter = null;
    target.ugc_record_beauty = null;
    target.ugc_record_music = null;
    target.ugc_record_take = null;
    target.ugc_record_take_mask = null;
    target.ugc_record_prop = null;
    target.ugc_record_upload = null;
    target.ugc_tools_view = null;
    target.ugc_filter_txt = null;
    target.h2v_anim = null;
    target.rl_same_screen_play = null;
    target.iv_same_screen_play = null;
    target.loading_view = null;
    target.album_play_icon = null;
    target.play_click = null;
    target.tv_same_screen_tip = null;
    // Listeners are removed through the stored views, because the activity fields were nulled just
    // above; this is why each clickable view is held twice.
    this.closeView.setOnClickListener(null);
    this.closeView = null;
    this.switchView.setOnClickListener(null);
    this.switchView = null;
    this.filterView.setOnClickListener(null);
    this.filterView = null;
    this.beautyView.setOnClickListener(null);
    this.beautyView = null;
    this.musicView.setOnClickListener(null);
    this.musicView = null;
    this.takeMaskView.setOnClickListener(null);
    this.takeMaskView = null;
    this.propView.setOnClickListener(null);
    this.propView = null;
    this.uploadView.setOnClickListener(null);
    this.uploadView = null;
    this.sameScreenPlayView.setOnClickListener(null);
    this.sameScreenPlayView = null;
    this.albumPlayIconView.setOnClickListener(null);
    this.albumPlayIconView = null;
  }
}
