/*
 * Connects the three button views of PlayerFuntionSettingAreaUIMgr to its fields and routes their
 * clicks to its onClick, keeping its own references so unbind can detach the listeners and clear
 * the fields.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import org.teldetix.video.R;

public class PlayerFuntionSettingAreaUIMgr_ViewBinding implements Unbinder {
  private PlayerFuntionSettingAreaUIMgr target;
  /**
   * These references are kept only so unbind can remove the listeners after the target's fields
   * are cleared.
   */
  private View btnMoreView;
  private View btnDlnaView;
  private View downloadView;

  public PlayerFuntionSettingAreaUIMgr_ViewBinding(final PlayerFuntionSettingAreaUIMgr target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent from source, so
    // the layout must contain all three buttons.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_player_btn_more, "field 'iv_player_btn_more' and method 'onClick'");
    target.iv_player_btn_more = butterknife.internal.Utils.castView(view, R.id.iv_player_btn_more, "field 'iv_player_btn_more'", ImageView.class);
    btnMoreView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna' and method 'onClick'");
    target.iv_player_btn_dlna = butterknife.internal.Utils.castView(view, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna'", ImageView.class);
    btnDlnaView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_player_download, "field 'iv_player_download' and method 'onClick'");
    target.iv_player_download = butterknife.internal.Utils.castView(view, R.id.iv_player_download, "field 'iv_player_download'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerFuntionSettingAreaUIMgr target = this.target;
    // A second unbind throws, because the first call nulls target before releasing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_player_btn_more = null;
    target.iv_player_btn_dlna = null;
    target.iv_player_download = null;

    // Removing the listeners drops the anonymous listeners that capture target, so the views no
    // longer keep it reachable.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    btnDlnaView.setOnClickListener(null);
    btnDlnaView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
