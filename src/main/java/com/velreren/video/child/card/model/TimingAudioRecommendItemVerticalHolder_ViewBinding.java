/*
 * Binds a TimingAudioRecommendItemVerticalHolder to its layout in the same way as the horizontal
 * audio holder. The timing_audio_cd_view is cast to an AudioCommonCDView and stored in cdView, and
 * its taps are forwarded to the holder's onClick. The view is kept for unbind, which clears the
 * field and the listener and throws on a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.joyfulaudio.AudioCommonCDView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class TimingAudioRecommendItemVerticalHolder_ViewBinding implements Unbinder {
   private TimingAudioRecommendItemVerticalHolder target;
   /**
    * Kept only so unbind can remove the listener it set on the CD view.
    */
   private View viewAudioCommon;

   public TimingAudioRecommendItemVerticalHolder_ViewBinding(final TimingAudioRecommendItemVerticalHolder timingAudioRecommendItemVerticalHolder, View view) {
      this.target = timingAudioRecommendItemVerticalHolder;
      // Looked up untyped first, then cast, so that one reference serves the field, the kept copy
      // and the listener.
      View audioCommonView = ViewFinder.findRequiredView(view, R.id.timing_audio_cd_view, "field 'mAudioCommonView' and method 'onClick'");
      timingAudioRecommendItemVerticalHolder.cdView = ViewFinder.castView(audioCommonView, R.id.timing_audio_cd_view, "field 'mAudioCommonView'", AudioCommonCDView.class);
      this.viewAudioCommon = audioCommonView;
      // The debouncing listener merges rapid taps into a single onClick call.
      audioCommonView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            timingAudioRecommendItemVerticalHolder.onClick(v);
         }
      });
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      TimingAudioRecommendItemVerticalHolder timingAudioRecommendItemVerticalHolder = this.target;
      if (timingAudioRecommendItemVerticalHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Set to null before releasing anything, so a repeated unbind fails the check above and
      // throws.
      this.target = null;
      timingAudioRecommendItemVerticalHolder.cdView = null;
      // Detaches the listener so the view no longer keeps the holder reachable.
      this.viewAudioCommon.setOnClickListener(null);
      this.viewAudioCommon = null;
   }
}
