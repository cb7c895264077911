/*
 * Binds the function-setting manager's five image views into its fields from an inflated layout.
 * The more, dlna and download buttons each get a debouncing click listener that forwards to the
 * target's onClick, which dispatches on view id. The audio and favorite views are bound without
 * listeners here because the manager attaches its own at runtime. unbind clears the fields, uses
 * the saved button views to remove the three listeners, and throws if invoked again.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class EduV2PlayerFunctionSettingAreaUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerFunctionSettingAreaUIMgr target;

  /**
   * Remembered only so unbind can detach the listener; the other two saved button views serve the
   * same purpose.
   */
  private View moreButtonView;

  private View dlnaButtonView;

  private View downloadButtonView;

  public EduV2PlayerFunctionSettingAreaUIMgr_ViewBinding(final EduV2PlayerFunctionSettingAreaUIMgr target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.iv_player_btn_more, "field 'iv_player_btn_more' and method 'onClick'");
    target.iv_player_btn_more = ViewFinder.castView(view, R.id.iv_player_btn_more, "field 'iv_player_btn_more'", ImageView.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna' and method 'onClick'");
    target.iv_player_btn_dlna = ViewFinder.castView(view, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna'", ImageView.class);
    dlnaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_player_download, "field 'iv_player_download' and method 'onClick'");
    target.iv_player_download = ViewFinder.castView(view, R.id.iv_player_download, "field 'iv_player_download'", ImageView.class);
    downloadButtonView = view;
    // The download click is always forwarded; the manager's onClick ignores it unless the view is
    // selected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.audioImg = ViewFinder.findRequiredViewAsType(source, R.id.audio_img, "field 'audioImg'", ImageView.class);
    target.favorImg = ViewFinder.findRequiredViewAsType(source, R.id.favor_img, "field 'favorImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerFunctionSettingAreaUIMgr target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_player_btn_more = null;
    target.iv_player_btn_dlna = null;
    target.iv_player_download = null;
    target.audioImg = null;
    target.favorImg = null;

    // Listeners are detached through the saved views because the target's fields were nulled
    // above.
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    dlnaButtonView.setOnClickListener(null);
    dlnaButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
