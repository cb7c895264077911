/*
 * Binds BookRecordingActivity's views by id from a given root view into the activity's fields,
 * attaches click listeners to seven controls, and undoes all of it in unbind. Every view is looked
 * up as required, so a missing id or a wrong view type fails in the constructor instead of later
 * as a null field. The binding keeps its own references to the seven clickable views. That way
 * unbind can still detach their listeners after it has cleared the activity's fields. unbind may
 * be called only once per binding.
 */
package com.velreren.video.child.book.audiougc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.pageflip.pageflipview.FlipView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import org.teldetix.video.view.FontTextView;

public class BookRecordingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value is how a second unbind call is detected.
   */
  private BookRecordingActivity target;

  /**
   * Fields for the seven clickable views mirror the activity's fields. They stay reachable for
   * listener removal in unbind after the activity's fields have been nulled.
   */
  private View layoutRecordingOriginal;
  private View layoutRecordingAudition;
  private View layoutRecordingBgm;
  private View layoutRecordingAudio;
  private View layoutRecordingNextPage;
  private View backBtn;
  private View ascertainBtn;

  /**
   * Must run on the main thread. source is the root view searched for every id, and the activity's
   * fields are filled in one after another in this order.
   */
  @UiThread
  public BookRecordingActivity_ViewBinding(BookRecordingActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the id is absent from source or the view is not of the requested
    // class. The description string only labels that error.
    target.mFlipView = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'mFlipView'", FlipView.class);
    target.recordingGrayPopupHolder = Utils.findRequiredViewAsType(source, R.id.recording_gray_popup_holder, "field 'recordingGrayPopupHolder'", ImageView.class);
    target.animRecordingOriginal = Utils.findRequiredViewAsType(source, R.id.anim_recording_original, "field 'animRecordingOriginal'", CommonAnimLoadingView.class);
    target.imgRecordingOriginal = Utils.findRequiredViewAsType(source, R.id.img_recording_original, "field 'imgRecordingOriginal'", ImageView.class);
    target.layoutRecordingOriginalImg = Utils.findRequiredViewAsType(source, R.id.layout_recording_original_img, "field 'layoutRecordingOriginalImg'", RelativeLayout.class);
    target.txtRecordingOriginal = Utils.findRequiredViewAsType(source, R.id.txt_recording_original, "field 'txtRecordingOriginal'", FontTextView.class);
    // Shared local for the clickable views. Each one is first found untyped, so the same instance
    // can be cast into the activity field, stored in this binding and given a listener.
    View view;
    // The description names both the field and the click method, so a failure message points to
    // the binding that broke.
    view = Utils.findRequiredView(source, R.id.layout_recording_original, "field 'layoutRecordingOriginal' and method 'onViewClicked'");
    target.layoutRecordingOriginal = Utils.castView(view, R.id.layout_recording_original, "field 'layoutRecordingOriginal'", RelativeLayout.class);
    layoutRecordingOriginal = view;
    // Each listener object is built with this binding and the activity, so it holds both until
    // unbind removes it from the view.
    view.setOnClickListener(new RecordingOriginalClick(this, target));

    target.animRecordingAudition = Utils.findRequiredViewAsType(source, R.id.anim_recording_audition, "field 'animRecordingAudition'", CommonAnimLoadingView.class);
    target.imgRecordingAudition = Utils.findRequiredViewAsType(source, R.id.img_recording_audition, "field 'imgRecordingAudition'", ImageView.class);
    target.layoutRecordingAuditionImg = Utils.findRequiredViewAsType(source, R.id.layout_recording_audition_img, "field 'layoutRecordingAuditionImg'", RelativeLayout.class);
    target.txtRecordingAudition = Utils.findRequiredViewAsType(source, R.id.txt_recording_audition, "field 'txtRecordingAudition'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_recording_audition, "field 'layoutRecordingAudition' and method 'onViewClicked'");
    target.layoutRecordingAudition = Utils.castView(view, R.id.layout_recording_audition, "field 'layoutRecordingAudition'", RelativeLayout.class);
    layoutRecordingAudition = view;
    // Same three steps as the original-recording control: cast into the activity field, keep a
    // reference here, then attach a listener holding this binding and the activity.
    view.setOnClickListener(new RecordingAuditionClick(this, target));

    target.imgRecordingBgm = Utils.findRequiredViewAsType(source, R.id.img_recording_bgm, "field 'imgRecordingBgm'", ImageView.class);
    target.txtRecordingBgm = Utils.findRequiredViewAsType(source, R.id.txt_recording_bgm, "field 'txtRecordingBgm'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_recording_bgm, "field 'layoutRecordingBgm' and method 'onViewClicked'");
    target.layoutRecordingBgm = Utils.castView(view, R.id.layout_recording_bgm, "field 'layoutRecordingBgm'", RelativeLayout.class);
    layoutRecordingBgm = view;
    view.setOnClickListener(new RecordingBgmClick(this, target));

    target.imgRecordingAudio = Utils.findRequiredViewAsType(source, R.id.img_recording_audio, "field 'imgRecordingAudio'", ImageView.class);
    target.animRecordingAudio = Utils.findRequiredViewAsType(source, R.id.anim_recording_audio, "field 'animRecordingAudio'", CommonAnimLoadingView.class);
    target.layoutRecordingAudioImg = Utils.findRequiredViewAsType(source, R.id.layout_recording_audio_img, "field 'layoutRecordingAudioImg'", RelativeLayout.class);
    target.txtRecordingAudio = Utils.findRequiredViewAsType(source, R.id.txt_recording_audio, "field 'txtRecordingAudio'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_recording_audio, "field 'layoutRecordingAudio' and method 'onViewClicked'");
    target.layoutRecordingAudio = Utils.castView(view, R.id.layout_recording_audio, "field 'layoutRecordingAudio'", RelativeLayout.class);
    layoutRecordingAudio = view;
    view.setOnClickListener(new RecordingAudioClick(this, target));

    target.imgRecordingNextPage = Utils.findRequiredViewAsType(source, R.id.img_recording_next_page, "field 'imgRecordingNextPage'", ImageView.class);
    target.txtRecordingNextPage = Utils.findRequiredViewAsType(source, R.id.txt_recording_next_page, "field 'txtRecordingNextPage'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_recording_next_page, "field 'layoutRecordingNextPage' and method 'onViewClicked'");
    target.layoutRecordingNextPage = Utils.castView(view, R.id.layout_recording_next_page, "field 'layoutRecordingNextPage'", RelativeLayout.class);
    layoutRecordingNextPage = view;
    // The next-page control receives a ScoreListenerImpl instance, built with the same two
    // arguments as the other listeners.
    view.setOnClickListener(new ScoreListenerImpl(this, target));

    // Caption text gets no listener, so it is bound directly by type and not kept in this class.
    target.txtRecordingAudioCaptions = Utils.findRequiredViewAsType(source, R.id.txt_recording_audio_captions, "field 'txtRecordingAudioCaptions'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtn = view;
    // The back button's listener is attached the same way as the layout controls, although the
    // activity field is an ImageView rather than a RelativeLayout.
    view.setOnClickListener(new RecordingBackClick(this, target));

    view = Utils.findRequiredView(source, R.id.ascertain_btn, "field 'ascertainBtn' and method 'onViewClicked'");
    target.ascertainBtn = Utils.castView(view, R.id.ascertain_btn, "field 'ascertainBtn'", ImageView.class);
    ascertainBtn = view;
    view.setOnClickListener(new RecordingAscertainClick(this, target));

    // The remaining views are display-only. They are bound without listeners, and only the
    // activity holds them.
    target.captionsScrollView = Utils.findRequiredViewAsType(source, R.id.captions_scroll_view, "field 'captionsScrollView'", ScrollView.class);
    target.recordingDuration = Utils.findRequiredViewAsType(source, R.id.recording_duration, "field 'recordingDuration'", FontTextView.class);
    target.layoutLoadingForAudio = Utils.findRequiredViewAsType(source, R.id.layout_loading_for_audio, "field 'layoutLoadingForAudio'", RelativeLayout.class);
    target.layoutMaskPicLoading = Utils.findRequiredViewAsType(source, R.id.layout_mask_pic_loading, "field 'layoutMaskPicLoading'", RelativeLayout.class);
    target.animLoadingForAudio = Utils.findRequiredViewAsType(source, R.id.anim_loading_for_audio, "field 'animLoadingForAudio'", CommonAnimLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRecordingActivity target = this.target;
    // The second call finds target already null and throws, so a binding cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even if a later step throws, the binding is already marked
    // as released.
    this.target = null;

    // Nulling the activity's fields drops its references to the inflated views, so after unbind
    // the activity no longer keeps that view tree alive.
    target.mFlipView = null;
    target.recordingGrayPopupHolder = null;
    target.animRecordingOriginal = null;
    target.imgRecordingOriginal = null;
    target.layoutRecordingOriginalImg = null;
    target.txtRecordingOriginal = null;
    target.layoutRecordingOriginal = null;
    target.animRecordingAudition = null;
    target.imgRecordingAudition = null;
    target.layoutRecordingAuditionImg = null;
    target.txtRecordingAudition = null;
    target.layoutRecordingAudition = null;
    target.imgRecordingBgm = null;
    target.txtRecordingBgm = null;
    target.layoutRecordingBgm = null;
    target.imgRecordingAudio = null;
    target.animRecordingAudio = null;
    target.layoutRecordingAudioImg = null;
    target.txtRecordingAudio = null;
    target.layoutRecordingAudio = null;
    target.imgRecordingNextPage = null;
    target.txtRecordingNextPage = null;
    target.layoutRecordingNextPage = null;
    target.txtRecordingAudioCaptions = null;
    target.backBtn = null;
    target.ascertainBtn = null;
    target.captionsScrollView = null;
    target.recordingDuration = null;
    target.layoutLoadingForAudio = null;
    target.layoutMaskPicLoading = null;
    target.animLoadingForAudio = null;

    // Listeners are detached through this binding's own references, because the activity's fields
    // are already null at this point. Each detach drops a listener object that holds the binding
    // and the activity.
    layoutRecordingOriginal.setOnClickListener(null);
    layoutRecordingOriginal = null;
    layoutRecordingAudition.setOnClickListener(null);
    layoutRecordingAudition = null;
    layoutRecordingBgm.setOnClickListener(null);
    layoutRecordingBgm = null;
    layoutRecordingAudio.setOnClickListener(null);
    layoutRecordingAudio = null;
    layoutRecordingNextPage.setOnClickListener(null);
    layoutRecordingNextPage = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
    ascertainBtn.setOnClickListener(null);
    ascertainBtn = null;
  }
}
