/*
 * Binds a TimingAudioRecommendItemHolder to its layout. The single timing_audio_cd_view is cast to
 * an AudioCommonCDView and stored in cdView, and its taps go to the holder's onClick. The view is
 * kept here so unbind can remove the listener, and a second unbind throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.joyfulaudio.AudioCommonCDView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class TimingAudioRecommendItemHolder_ViewBinding implements Unbinder {
   private TimingAudioRecommendItemHolder target;
   /**
    * Kept only so unbind can clear the click listener set on the CD view.
    */
   private View viewAudioCommon;

   public TimingAudioRecommendItemHolder_ViewBinding(final TimingAudioRecommendItemHolder timingAudioRecommendItemHolder, View view) {
      this.target = timingAudioRecommendItemHolder;
      // Found as a plain View so the same reference serves the holder field, the kept reference
      // and the listener.
      View audioCommonView = ViewFinder.findRequiredView(view, R.id.timing_audio_cd_view, "field 'mAudioCommonView' and method 'onClick'");
      timingAudioRecommendItemHolder.cdView = ViewFinder.castView(audioCommonView, R.id.timing_audio_cd_view, "field 'mAudioCommonView'", AudioCommonCDView.class);
      this.viewAudioCommon = audioCommonView;
      // Debounced, so a quick series of taps calls onClick once.
      audioCommonView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            timingAudioRecommendItemHolder.onClick(v);
         }
      });
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      TimingAudioRecommendItemHolder timingAudioRecommendItemHolder = this.target;
      if (timingAudioRecommendItemHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first so any later unbind call throws IllegalStateException.
      this.target = null;
      timingAudioRecommendItemHolder.cdView = null;
      // Removing the listener ends the CD view's reference to the holder through the anonymous
      // listener.
      this.viewAudioCommon.setOnClickListener(null);
      this.viewAudioCommon = null;
   }
}
