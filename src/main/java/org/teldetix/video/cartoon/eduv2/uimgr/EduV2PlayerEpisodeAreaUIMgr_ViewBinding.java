/*
 * Binds the episode-area manager's views from an inflated layout into the target's fields, looking
 * each one up by id as its declared type. Only the floating ad image gets a debouncing click
 * listener that forwards to target.onClick. Its view is kept so unbind can detach that listener
 * after nulling all six fields. unbind throws if it is called a second time.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;
import org.teldetix.video.cartoon.view.QuickNavigateView;
import org.teldetix.video.view.SmallRedEnvelopeView;

public class EduV2PlayerEpisodeAreaUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerEpisodeAreaUIMgr target;

  /**
   * Saved only so unbind can remove the ad image's click listener.
   */
  private View adsFloatImgView;

  public EduV2PlayerEpisodeAreaUIMgr_ViewBinding(final EduV2PlayerEpisodeAreaUIMgr target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.episode_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRoleLayout = ViewFinder.findRequiredViewAsType(source, R.id.role_layout, "field 'mRoleLayout'", RelativeLayout.class);
    target.quick_search_view = ViewFinder.findRequiredViewAsType(source, R.id.quick_search_view, "field 'quick_search_view'", QuickNavigateView.class);
    // Found once as a plain View and then cast into the field, so the same object receives the
    // listener.
    view = ViewFinder.findRequiredView(source, R.id.ads_float_img, "field 'ads_float_img' and method 'onClick'");
    target.ads_float_img = ViewFinder.castView(view, R.id.ads_float_img, "field 'ads_float_img'", FrescoImageView.class);
    adsFloatImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.red_envelope_view = ViewFinder.findRequiredViewAsType(source, R.id.red_envelope_view, "field 'red_envelope_view'", SmallRedEnvelopeView.class);
    target.episodeGroup = ViewFinder.findRequiredViewAsType(source, R.id.episode_group, "field 'episodeGroup'", EpisodeRangeGroup.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerEpisodeAreaUIMgr target = this.target;
    // Nulling target before clearing the fields makes a repeat unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRoleLayout = null;
    target.quick_search_view = null;
    target.ads_float_img = null;
    target.red_envelope_view = null;
    target.episodeGroup = null;

    // The listener is detached through the saved view because target.ads_float_img was just set to
    // null.
    adsFloatImgView.setOnClickListener(null);
    adsFloatImgView = null;
  }
}
