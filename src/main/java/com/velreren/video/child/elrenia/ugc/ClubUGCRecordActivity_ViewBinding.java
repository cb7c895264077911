/*
 * Binds a ClubUGCRecordActivity to its recording screen layout. The constructor fills 34 activity
 * fields, and eleven of those views are also clickable. Each clickable view sends its clicks to
 * the activity's single onClick with the view as the argument, so onClick must tell them apart by
 * the view or its id. For each clickable view the binding keeps its own reference in a private
 * field. unbind nulls all 34 activity fields and then uses those references to detach the
 * listeners; it may be called once per binding, and a second call throws.
 */
package com.velreren.video.child.elrenia.ugc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.elrenia.view.ClubAnswerGameView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.camera.CirclePercentView;
import org.teldetix.video.camera.ICameraSelector;

public class ClubUGCRecordActivity_ViewBinding implements Unbinder {
  private ClubUGCRecordActivity target;

  /**
   * The eleven View fields below are the binding's own copies of the clickable views; several
   * share a name with an activity field, and in unbind the unqualified names refer to these.
   */
  private View closeButton;

  private View switchButton;

  private View filterButton;

  private View beautyButton;

  private View musicButton;

  /**
   * Holds the ugc_record_take_mask view, which the activity receives as recordProgress, a
   * CirclePercentView.
   */
  private View takeMaskView;

  private View propButton;

  private View cameraRatioButton;

  private View uploadButton;

  /**
   * Holds rl_same_screen_play, the view the activity calls playerContainer, not its playButton.
   */
  private View samePlayButton;

  /**
   * Holds album_play_icon, which is the view the activity receives as playButton.
   */
  private View albumPlayButton;

  public ClubUGCRecordActivity_ViewBinding(final ClubUGCRecordActivity target, View view) {
    this.target = target;

    // Plain views are fetched straight into their typed activity field. A clickable view is
    // fetched once into view1, cast into the activity field, stored in a binding field and then
    // given its listener, so all three refer to the same instance.
    target.cameraContainer = ViewFinder.findViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
    target.toolsContainer = ViewFinder.findViewAsType(view, R.id.ugc_record_layout, "field 'ugc_record_layout'", RelativeLayout.class);
    // view1 is reused for every clickable view; each anonymous listener ignores it and calls
    // target.onClick with the view that was clicked.
    View view1;
    view1 = ViewFinder.findView(view, R.id.ugc_record_close, "field 'ugc_record_close' and method 'onClick'");
    target.closeButton = ViewFinder.castView(view1, R.id.ugc_record_close, "field 'ugc_record_close'", ImageView.class);
    closeButton = view1;
    // Each butterknife DebouncingOnClickListener drops a click if another debounced click was
    // already handled in the current frame, so two of these controls tapped together trigger
    // onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topBar = ViewFinder.findViewAsType(view, R.id.ugc_record_tools, "field 'ugc_record_tools'", LinearLayout.class);
    // switchCameraLayout, filterLayout, beautyLayout and musicLayout are whole LinearLayout rows
    // made clickable, so onClick sees the layout itself as its argument, not an icon inside it.
    view1 = ViewFinder.findView(view, R.id.ugc_record_switch, "field 'ugc_record_switch' and method 'onClick'");
    target.switchCameraLayout = ViewFinder.castView(view1, R.id.ugc_record_switch, "field 'ugc_record_switch'", LinearLayout.class);
    switchButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.ugc_record_filter, "field 'ugc_record_filter' and method 'onClick'");
    target.filterLayout = ViewFinder.castView(view1, R.id.ugc_record_filter, "field 'ugc_record_filter'", LinearLayout.class);
    filterButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.ugc_record_beauty, "field 'ugc_record_beauty' and method 'onClick'");
    target.beautyLayout = ViewFinder.castView(view1, R.id.ugc_record_beauty, "field 'ugc_record_beauty'", LinearLayout.class);
    beautyButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.ugc_record_music, "field 'ugc_record_music' and method 'onClick'");
    target.musicLayout = ViewFinder.castView(view1, R.id.ugc_record_music, "field 'ugc_record_music'", LinearLayout.class);
    musicButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // recordIcon is bound as a plain ImageView with no click handler; the clickable record control
    // is the mask view bound just after it.
    target.recordIcon = ViewFinder.findViewAsType(view, R.id.ugc_record_take, "field 'ugc_record_take'", ImageView.class);
    view1 = ViewFinder.findView(view, R.id.ugc_record_take_mask, "field 'ugc_record_take_mask' and method 'onClick'");
    target.recordProgress = ViewFinder.castView(view1, R.id.ugc_record_take_mask, "field 'ugc_record_take_mask'", CirclePercentView.class);
    takeMaskView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.ugc_record_prop, "field 'ugc_record_prop' and method 'onClick'");
    target.propLayout = ViewFinder.castView(view1, R.id.ugc_record_prop, "field 'ugc_record_prop'", LinearLayout.class);
    propButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ratioLayout is the clickable ratio control; its text and icon children, ratioText and
    // ratioIcon, are bound later as separate non-clickable fields.
    view1 = ViewFinder.findView(view, R.id.ugc_camera_ratio, "field 'ugc_camera_ratio' and method 'onClick'");
    target.ratioLayout = ViewFinder.castView(view1, R.id.ugc_camera_ratio, "field 'ugc_camera_ratio'", LinearLayout.class);
    cameraRatioButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.ugc_record_upload, "field 'ugc_record_upload' and method 'onClick'");
    target.albumLayout = ViewFinder.castView(view1, R.id.ugc_record_upload, "field 'ugc_record_upload'", LinearLayout.class);
    uploadButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolsView = ViewFinder.findViewAsType(view, R.id.ugc_tools_view, "field 'ugc_tools_view'", ClubUGCToolsView.class);
    target.filterNameText = ViewFinder.findViewAsType(view, R.id.ugc_filter_txt, "field 'ugc_filter_txt'", TextView.class);
    target.ratioText = ViewFinder.findViewAsType(view, R.id.ugc_camera_ratio_txt, "field 'ugc_camera_ratio_txt'", TextView.class);
    // lottieView receives the h2v_anim animation view; the id and field name differ, so search by
    // id when tracing it.
    target.lottieView = ViewFinder.findViewAsType(view, R.id.h2v_anim, "field 'h2v_anim'", LottieAnimationView.class);
    view1 = ViewFinder.findView(view, R.id.rl_same_screen_play, "field 'rl_same_screen_play' and method 'onClick'");
    target.playerContainer = ViewFinder.castView(view1, R.id.rl_same_screen_play, "field 'rl_same_screen_play'", RelativeLayout.class);
    samePlayButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // coverImage and loadingView sit between the two play controls in the binding order but are
    // only stored, never given listeners.
    target.coverImage = ViewFinder.findViewAsType(view, R.id.iv_same_screen_play, "field 'iv_same_screen_play'", FrescoImageView.class);
    target.loadingView = ViewFinder.findViewAsType(view, R.id.loading_view, "field 'loading_view'", CommonAnimLoadingView.class);
    view1 = ViewFinder.findView(view, R.id.album_play_icon, "field 'album_play_icon' and method 'onClick'");
    target.playButton = ViewFinder.castView(view1, R.id.album_play_icon, "field 'album_play_icon'", ImageView.class);
    albumPlayButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bottomPanel is fetched without a type, so the activity receives the play_click view as a
    // plain View and no cast is checked.
    target.bottomPanel = ViewFinder.findView(view, R.id.play_click, "field 'play_click'");
    target.toolsArrow = ViewFinder.findViewAsType(view, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
    target.ratioIcon = ViewFinder.findViewAsType(view, R.id.ugc_camera_ratio_img, "field 'ugc_camera_ratio_img'", ImageView.class);
    target.gestureImage = ViewFinder.findViewAsType(view, R.id.iv_gesture_anim, "field 'iv_gesture_anim'", FrescoImageView.class);
    target.gameButton = ViewFinder.findViewAsType(view, R.id.iv_start, "field 'iv_start'", FrescoImageView.class);
    target.gameBackground = ViewFinder.findViewAsType(view, R.id.iv_game_bg, "field 'iv_game_bg'", FrescoImageView.class);
    target.answerGameView = ViewFinder.findViewAsType(view, R.id.game_view, "field 'game_view'", ClubAnswerGameView.class);
    target.musicPlaceholder = ViewFinder.findViewAsType(view, R.id.iv_music, "field 'iv_music'", ImageView.class);
    target.musicPlaceholderText = ViewFinder.findViewAsType(view, R.id.tv_music, "field 'tv_music'", TextView.class);
    target.musicCover = ViewFinder.findViewAsType(view, R.id.iv_playing_music, "field 'iv_playing_music'", FrescoImageView.class);
    // The activity field has the interface type ICameraSelector, so the view is requested by that
    // interface rather than by a widget class.
    target.cameraSelector = ViewFinder.findViewAsType(view, R.id.camera_selector, "field 'cameraSelector'", ICameraSelector.class);
    // The two brateNo fields take the photo_prop_overlay container and the photo_prop_list
    // RecyclerView; neither is clickable through this binding.
    target.brateNoContainer = ViewFinder.findViewAsType(view, R.id.photo_prop_overlay, "field 'photo_prop_overlay'", LinearLayout.class);
    target.brateNoRecycler = ViewFinder.findViewAsType(view, R.id.photo_prop_list, "field 'photo_prop_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes a repeated unbind throw
    // before it reaches the listener fields below, which would already be null.
    ClubUGCRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field bound in the constructor is nulled here in the same order, so the
    // activity no longer holds views from this layout; a field added to the constructor needs a
    // matching line here.
    target.cameraContainer = null;
    target.toolsContainer = null;
    target.closeButton = null;
    target.topBar = null;
    target.switchCameraLayout = null;
    target.filterLayout = null;
    target.beautyLayout = null;
    target.musicLayout = null;
    target.recordIcon = null;
    target.recordProgress = null;
    target.propLayout = null;
    target.ratioLayout = null;
    target.albumLayout = null;
    target.toolsView = null;
    target.filterNameText = null;
    target.ratioText = null;
    target.lottieView = null;
    target.playerContainer = null;
    target.coverImage = null;
    target.loadingView = null;
    target.playButton = null;
    target.bottomPanel = null;
    target.toolsArrow = null;
    target.ratioIcon = null;
    target.gestureImage = null;
    target.gameButton = null;
    target.gameBackground = null;
    target.answerGameView = null;
    target.musicPlaceholder = null;
    target.musicPlaceholderText = null;
    target.musicCover = null;
    target.cameraSelector = null;
    target.brateNoContainer = null;
    target.brateNoRecycler = null;

    // Detaching each listener matters because the anonymous listeners capture the final target
    // parameter; without this the clickable views would keep the activity reachable after unbind.
    closeButton.setOnClickListener(null);
    closeButton = null;
    switchButton.setOnClickListener(null);
    switchButton = null;
    filterButton.setOnClickListener(null);
    filterButton = null;
    beautyButton.setOnClickListener(null);
    beautyButton = null;
    musicButton.setOnClickListener(null);
    musicButton = null;
    takeMaskView.setOnClickListener(null);
    takeMaskView = null;
    propButton.setOnClickListener(null);
    propButton = null;
    cameraRatioButton.setOnClickListener(null);
    cameraRatioButton = null;
    uploadButton.setOnClickListener(null);
    uploadButton = null;
    samePlayButton.setOnClickListener(null);
    samePlayButton = null;
    albumPlayButton.setOnClickListener(null);
    albumPlayButton = null;
  }
}
