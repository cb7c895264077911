/*
 * Fills BookPublishView's nine view fields from the inflated layout and sends clicks on Back and
 * Publish to onViewClick. unbind nulls every field, detaches both listeners and may run only once.
 */
package com.velreren.video.child.book.view.custom_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

public class BookPublishView_ViewBinding implements Unbinder {
  private BookPublishView target;

  private View viewBack;

  private View viewPublish;

  public BookPublishView_ViewBinding(BookPublishView target, View source) {
    this.target = target;

    View view;
    target.tvRecordingGotScore = Utils.findRequiredViewAsType(source, R.id.tv_recording_got_score, "field 'tvRecordingGotScore'", FontTextView.class);
    target.ivStarGot1 = Utils.findRequiredViewAsType(source, R.id.iv_star_got1, "field 'ivStarGot1'", ImageView.class);
    target.ivStarGot2 = Utils.findRequiredViewAsType(source, R.id.iv_star_got2, "field 'ivStarGot2'", ImageView.class);
    target.ivStarGot3 = Utils.findRequiredViewAsType(source, R.id.iv_star_got3, "field 'ivStarGot3'", ImageView.class);
    target.ivDialogStarBg = Utils.findRequiredViewAsType(source, R.id.iv_dialog_star_bg, "field 'ivDialogStarBg'", ImageView.class);
    // Back and Publish are first found as plain views, so the same view serves as the field and as
    // the listener host. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    // Retained so unbind can detach the listener.
    viewBack = view;
    // Debouncing drops a rapid second tap, so one double tap on Publish cannot send two click
    // pingbacks and call onBookFinished twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'onViewClick'");
    target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", ImageView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Required lookups throw when an id is missing or the view type differs, so layout errors show
    // up when the view is constructed.
    target.ivDubRibbon = Utils.findRequiredViewAsType(source, R.id.iv_dub_ribbon, "field 'ivDubRibbon'", ImageView.class);
    target.layout_dialog_star_bg = Utils.findRequiredViewAsType(source, R.id.layout_dialog_star_bg, "field 'layout_dialog_star_bg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookPublishView target = this.target;
    // Guards against a second unbind; bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordingGotScore = null;
    target.ivStarGot1 = null;
    target.ivStarGot2 = null;
    target.ivStarGot3 = null;
    target.ivDialogStarBg = null;
    target.btnBack = null;
    target.mBtnPublish = null;
    target.ivDubRibbon = null;
    target.layout_dialog_star_bg = null;

    // Removing the listeners stops these views from keeping the target alive through the anonymous
    // listener classes.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
