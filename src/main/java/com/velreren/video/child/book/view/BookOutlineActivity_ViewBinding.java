/*
 * Binds the activity's eight view fields from the layout and gives each of the five buttons its
 * own click listener, keeping those button views so unbind can detach them. unbind clears every
 * bound field and listener and works once; a second call throws IllegalStateException.
 */
package com.velreren.video.child.book.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class BookOutlineActivity_ViewBinding implements Unbinder {
  private BookOutlineActivity activity;

  private View backBtnView;
  private View favorBtnView;
  private View introBtnView;
  private View fullSetBtnView;
  private View entranceBtnView;

  /**
   * findRequiredView throws if an id is absent, so the layout must contain all eight ids. Each
   * button listener is built with this binding and the activity, and the binding keeps a reference
   * to each button view it wires.
   */
  public BookOutlineActivity_ViewBinding(final BookOutlineActivity activity, View source) {
    this.activity = activity;
    View view = Utils.findRequiredView(source, R.id.back_btn, "field 'bookBackBtn' and method 'onClick'");
    activity.bookBackBtn = Utils.castView(view, R.id.back_btn, "field 'bookBackBtn'", ImageView.class);
    this.backBtnView = view;
    view.setOnClickListener(new BackBtnClickListener(this, activity));
    activity.bookDetailTitleText = Utils.findRequiredViewAsType(source, R.id.book_detail_title, "field 'bookDetailTitleText'", FontTextView.class);
    activity.bookDetailSubTitleText = Utils.findRequiredViewAsType(source, R.id.book_detail_subtile, "field 'bookDetailSubTitleText'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_favor, "field 'btnDoFavor' and method 'onClick'");
    activity.btnDoFavor = Utils.castView(view, R.id.btn_favor, "field 'btnDoFavor'", FontTextView.class);
    this.favorBtnView = view;
    view.setOnClickListener(new FavorBtnClickListener(this, activity));
    activity.mTopBg = Utils.findRequiredViewAsType(source, R.id.img_top_bg, "field 'mTopBg'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_book_intro, "field 'btnBookIntro' and method 'onClick'");
    activity.btnBookIntro = Utils.castView(view, R.id.btn_book_intro, "field 'btnBookIntro'", TextView.class);
    this.introBtnView = view;
    view.setOnClickListener(new IntroBtnClickListener(this, activity));
    view = Utils.findRequiredView(source, R.id.btn_full_set, "field 'btnToFullSet' and method 'onClick'");
    activity.btnToFullSet = Utils.castView(view, R.id.btn_full_set, "field 'btnToFullSet'", TextView.class);
    this.fullSetBtnView = view;
    view.setOnClickListener(new FullSetBtnClickListener(this, activity));
    view = Utils.findRequiredView(source, R.id.btn_goto_channel, "field 'btn_0entrance' and method 'onClick'");
    activity.btn_0entrance = Utils.castView(view, R.id.btn_goto_channel, "field 'btn_0entrance'", FontTextView.class);
    this.entranceBtnView = view;
    view.setOnClickListener(new EntranceBtnClickListener(this, activity));
  }

  /**
   * The stored activity is nulled first, so any later call fails the guard instead of touching
   * views that were already cleared.
   */
  @Override
  public void unbind() {
    BookOutlineActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.bookBackBtn = null;
    target.bookDetailTitleText = null;
    target.bookDetailSubTitleText = null;
    target.btnDoFavor = null;
    target.mTopBg = null;
    target.btnBookIntro = null;
    target.btnToFullSet = null;
    target.btn_0entrance = null;
    // Listeners are detached before the view references are dropped, so the buttons no longer call
    // into the activity.
    this.backBtnView.setOnClickListener(null);
    this.backBtnView = null;
    this.favorBtnView.setOnClickListener(null);
    this.favorBtnView = null;
    this.introBtnView.setOnClickListener(null);
    this.introBtnView = null;
    this.fullSetBtnView.setOnClickListener(null);
    this.fullSetBtnView = null;
    this.entranceBtnView.setOnClickListener(null);
    this.entranceBtnView = null;
  }
}
