/*
 * Assigns BookDubView's six view fields from the inflated layout and clears them again in unbind;
 * it sets no listeners. Each lookup throws if the id is missing or the view has another type, so a
 * bad layout fails when the view is built. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.velreren.video.child.book.view.custom_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;

public class BookDubView_ViewBinding implements Unbinder {
  private BookDubView target;

  public BookDubView_ViewBinding(BookDubView target, View source) {
    this.target = target;

    target.ivStarGot2 = Utils.findRequiredViewAsType(source, R.id.iv_star_got2, "field 'ivStarGot2'", ImageView.class);
    target.ivStarGot1 = Utils.findRequiredViewAsType(source, R.id.iv_star_got1, "field 'ivStarGot1'", ImageView.class);
    target.ivStarGot3 = Utils.findRequiredViewAsType(source, R.id.iv_star_got3, "field 'ivStarGot3'", ImageView.class);
    target.animRecordingAudition = Utils.findRequiredViewAsType(source, R.id.anim_recording_audition, "field 'animRecordingAudition'", LottieAnimationView.class);
    target.imgRecordingAuditionStart = Utils.findRequiredViewAsType(source, R.id.img_recording_audition_start, "field 'imgRecordingAuditionStart'", ImageView.class);
    target.txtRecordingScore = Utils.findRequiredViewAsType(source, R.id.txt_recording_score, "field 'txtRecordingScore'", TextView.class);
  }

  @Override
  public void unbind() {
    BookDubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above catches any later call.
    this.target = null;

    target.ivStarGot2 = null;
    target.ivStarGot1 = null;
    target.ivStarGot3 = null;
    target.animRecordingAudition = null;
    target.imgRecordingAuditionStart = null;
    target.txtRecordingScore = null;
  }
}
