/*
 * Binds GameActivityDialog to its layout. iv_bg, btn_go and tv_count are found by id, cast and
 * stored in the dialog's fields. Each of them, together with iv_close, gets a
 * DebouncingOnClickListener that calls the dialog's onClick. unbind nulls the fields, removes all
 * four listeners and throws if called a second time.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class GameActivityDialog_ViewBinding implements Unbinder {
  private GameActivityDialog target;

  /**
   * Each of these four keeps a clicked view so unbind can remove its listener after the dialog's
   * fields are cleared.
   */
  private View ivBgView;

  private View btnGoView;

  private View tvCountView;

  private View ivCloseView;

  public GameActivityDialog_ViewBinding(final GameActivityDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_bg, "field 'iv_bg' and method 'onClick'");
    target.iv_bg = Utils.castView(view, R.id.iv_bg, "field 'iv_bg'", FrescoImageView.class);
    ivBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btn_go' and method 'onClick'");
    target.btn_go = Utils.castView(view, R.id.btn_go, "field 'btn_go'", TextView.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tv_count' and method 'onClick'");
    target.tv_count = Utils.castView(view, R.id.tv_count, "field 'tv_count'", TextView.class);
    tvCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_close has no field and is looked up only for its listener; the shared onClick dismisses
    // the dialog for it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameActivityDialog target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
    target.btn_go = null;
    target.tv_count = null;

    ivBgView.setOnClickListener(null);
    ivBgView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
    tvCountView.setOnClickListener(null);
    tvCountView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
