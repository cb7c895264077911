/*
 * Binds the page-flip reading screen's views to fields of BookReadingActivity with ButterKnife.
 * The constructor finds each view by id in source and assigns it to the activity. For the nine
 * clickable views it also stores the view privately and sets a listener made from this binding and
 * the activity. unbind must be called once: it nulls the activity's view fields and removes those
 * nine listeners, and a second call throws IllegalStateException.
 */
package com.velreren.video.child.book.pageflip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.pageflip.pageflipview.FlipView;
import com.velreren.video.child.book.view.custom_view.BookDubView;
import com.velreren.video.child.book.widget.MultiDirectionSlidingDrawer;
import com.velreren.video.child.view.CommonAnimLoadingView;

public class BookReadingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null state to reject a second call.
   */
  private BookReadingActivity target;

  /**
   * One private field per click target, kept only so that unbind can detach the listener it set.
   */
  private View viewFlip;

  private View viewShare;

  private View viewIntro;

  private View viewBack;

  private View viewClickAreaLeft;

  private View viewClickAreaRight;

  private View viewRecordingOriginal;

  private View viewRecordingStart;

  private View viewClose;

  public BookReadingActivity_ViewBinding(final BookReadingActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing flip_view id reports both
    // in its exception; castView also fails if the view is not a FlipView.
    view = Utils.findRequiredView(source, R.id.flip_view, "field 'mFlipView' and method 'onViewClicked'");
    target.mFlipView = Utils.castView(view, R.id.flip_view, "field 'mFlipView'", FlipView.class);
    viewFlip = view;
    view.setOnClickListener(new BookReadingFlipViewClickListener(this, target));
    // Plain fields use findRequiredViewAsType, which finds and casts in one step and attaches no
    // listener.
    target.imgFingerGesture = Utils.findRequiredViewAsType(source, R.id.img_finger_gesture, "field 'imgFingerGesture'", ImageView.class);
    target.mDrawerHolder = Utils.findRequiredViewAsType(source, R.id.drawer_handle, "field 'mDrawerHolder'", ImageView.class);
    target.checkPagelip = Utils.findRequiredViewAsType(source, R.id.book_page_lip, "field 'checkPagelip'", CheckBox.class);
    target.checkBookFavor = Utils.findRequiredViewAsType(source, R.id.book_favor, "field 'checkBookFavor'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.book_share, "field 'bookShare' and method 'onViewClicked'");
    target.bookShare = Utils.castView(view, R.id.book_share, "field 'bookShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new BookReadingShareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.book_intro, "field 'bookIntro' and method 'onViewClicked'");
    target.bookIntro = Utils.castView(view, R.id.book_intro, "field 'bookIntro'", ImageView.class);
    viewIntro = view;
    view.setOnClickListener(new BookReadingIntroClickListener(this, target));
    // The layout id list_dubbing feeds listUGCAudio; several ids here differ from their field
    // names, so search by id when editing the layout.
    target.listUGCAudio = Utils.findRequiredViewAsType(source, R.id.list_dubbing, "field 'listUGCAudio'", RecyclerView.class);
    target.ugcMark = Utils.findRequiredViewAsType(source, R.id.ugc_mark, "field 'ugcMark'", ImageView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawer'", MultiDirectionSlidingDrawer.class);
    target.animLoadingForAudio = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'animLoadingForAudio'", CommonAnimLoadingView.class);
    target.progressLoadingForAudio = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoadingForAudio'", ProgressBar.class);
    target.layoutLoadingForAudio = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoadingForAudio'", RelativeLayout.class);
    target.layoutMaskPicLoading = Utils.findRequiredViewAsType(source, R.id.layout_image_loading, "field 'layoutMaskPicLoading'", RelativeLayout.class);
    target.layoutTrial = Utils.findRequiredViewAsType(source, R.id.layout_trial, "field 'layoutTrial'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new BookReadingBackClickListener(this, target));
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", TextView.class);
    // The two click areas are stored as plain View with no cast because their fields are typed
    // View; each still gets its own listener class.
    view = Utils.findRequiredView(source, R.id.clickAreaLeft, "field 'clickAreaLeft' and method 'onViewClicked'");
    target.clickAreaLeft = view;
    viewClickAreaLeft = view;
    view.setOnClickListener(new BookReadingLeftAreaClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.clickAreaRight, "field 'clickAreaRight' and method 'onViewClicked'");
    target.clickAreaRight = view;
    viewClickAreaRight = view;
    view.setOnClickListener(new BookReadingRightAreaClickListener(this, target));
    target.tv_loading_hint = Utils.findRequiredViewAsType(source, R.id.tv_loading_hint, "field 'tv_loading_hint'", TextView.class);
    // anim_original and anim_record must be LottieAnimationView in the layout, or castView throws
    // when the screen binds.
    view = Utils.findRequiredView(source, R.id.anim_original, "field 'animRecordingOriginal' and method 'onViewClicked'");
    target.animRecordingOriginal = Utils.castView(view, R.id.anim_original, "field 'animRecordingOriginal'", LottieAnimationView.class);
    viewRecordingOriginal = view;
    view.setOnClickListener(new BookReadingOriginalRecordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.anim_record, "field 'animRecordingStart' and method 'onViewClicked'");
    target.animRecordingStart = Utils.castView(view, R.id.anim_record, "field 'animRecordingStart'", LottieAnimationView.class);
    viewRecordingStart = view;
    view.setOnClickListener(new BookReadingStartRecordClickListener(this, target));
    target.recording_panel = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'recording_panel'", RelativeLayout.class);
    target.ivAnimStar = Utils.findRequiredViewAsType(source, R.id.iv_anim_star, "field 'ivAnimStar'", ImageView.class);
    target.mAuditiionView = Utils.findRequiredViewAsType(source, R.id.audition, "field 'mAuditiionView'", BookDubView.class);
    target.video_archor = Utils.findRequiredViewAsType(source, R.id.video_archor, "field 'video_archor'", RelativeLayout.class);
    // close is bound only to a click handler; the activity has no field for it, so unbind clears
    // only its listener.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new BookReadingCloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method clear the
    // activity's fields while the binding already reads as cleared.
    BookReadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, including the two click areas typed as
    // plain View.
    target.mFlipView = null;
    target.imgFingerGesture = null;
    target.mDrawerHolder = null;
    target.checkPagelip = null;
    target.checkBookFavor = null;
    target.bookShare = null;
    target.bookIntro = null;
    target.listUGCAudio = null;
    target.ugcMark = null;
    target.mDrawer = null;
    target.animLoadingForAudio = null;
    target.progressLoadingForAudio = null;
    target.layoutLoadingForAudio = null;
    target.layoutMaskPicLoading = null;
    target.layoutTrial = null;
    target.backBtn = null;
    target.pageIndicator = null;
    target.clickAreaLeft = null;
    target.clickAreaRight = null;
    target.tv_loading_hint = null;
    target.animRecordingOriginal = null;
    target.animRecordingStart = null;
    target.recording_panel = null;
    target.ivAnimStar = null;
    target.mAuditiionView = null;
    target.video_archor = null;

    // Each listener was constructed with this binding and the activity, so it is removed before
    // the stored view reference is dropped.
    viewFlip.setOnClickListener(null);
    viewFlip = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewIntro.setOnClickListener(null);
    viewIntro = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClickAreaLeft.setOnClickListener(null);
    viewClickAreaLeft = null;
    viewClickAreaRight.setOnClickListener(null);
    viewClickAreaRight = null;
    viewRecordingOriginal.setOnClickListener(null);
    viewRecordingOriginal = null;
    viewRecordingStart.setOnClickListener(null);
    viewRecordingStart = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
