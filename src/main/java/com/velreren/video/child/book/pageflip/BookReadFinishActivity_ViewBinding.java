/*
 * Connects the views of the book read-finish screen to fields of BookReadFinishActivity with
 * ButterKnife. The constructor looks up each view by id in source and stores it on the activity.
 * For each clickable view it also sets a listener built from this binding and the activity. The
 * six clickable views are kept in private fields so that unbind can later detach their listeners.
 * unbind clears the activity's view fields and those listeners, and a second call throws.
 */
package com.velreren.video.child.book.pageflip;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.DownloadProgressButton;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.ScoreTextView;

/**
 * Holds the activity only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class BookReadFinishActivity_ViewBinding implements Unbinder {
  private BookReadFinishActivity target;

  /**
   * Each of these view fields keeps one clicked view so that unbind can remove its listener; the
   * activity never sees them.
   */
  private View viewReadingScore;

  private View viewPublish;

  private View viewSetDetail;

  private View viewPublishImg;

  private View viewToAllPics;

  private View viewBack;

  public BookReadFinishActivity_ViewBinding(final BookReadFinishActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id fails at once with an exception that quotes the
    // description string, so layout ids and these fields must change together.
    target.txtGetStar = Utils.findRequiredViewAsType(source, R.id.txt_get_star, "field 'txtGetStar'", FontTextView.class);
    target.listRecommand = Utils.findRequiredViewAsType(source, R.id.list_recommond, "field 'listRecommand'", RecyclerView.class);
    target.layoutRecommand = Utils.findRequiredViewAsType(source, R.id.layout_commend, "field 'layoutRecommand'", RelativeLayout.class);
    // For a view that is both a field and a click target, the view is found once, cast to the
    // field type, remembered, and then given its listener, so the field and the listener refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.btn_reading_score, "field 'txtReadingScore' and method 'onClick'");
    target.txtReadingScore = Utils.castView(view, R.id.btn_reading_score, "field 'txtReadingScore'", ScoreTextView.class);
    viewReadingScore = view;
    view.setOnClickListener(new BookReadFinishScoreClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'onClick'");
    target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", DownloadProgressButton.class);
    viewPublish = view;
    view.setOnClickListener(new BookReadFinishPublishClickListener(this, target));
    target.txtReadRecommand = Utils.findRequiredViewAsType(source, R.id.txt_read_recommand, "field 'txtReadRecommand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_set_detail, "field 'txtSetDetail' and method 'onClick'");
    target.txtSetDetail = Utils.castView(view, R.id.txt_set_detail, "field 'txtSetDetail'", TextView.class);
    viewSetDetail = view;
    view.setOnClickListener(new BookReadFinishDetailClickListener(this, target));
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tvReadAwesome = Utils.findRequiredViewAsType(source, R.id.tv_read_awesome, "field 'tvReadAwesome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_img, "field 'mPublishImg' and method 'onClick'");
    target.mPublishImg = Utils.castView(view, R.id.publish_img, "field 'mPublishImg'", FrescoImageView.class);
    viewPublishImg = view;
    view.setOnClickListener(new BookReadFinishPublishImgClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.txt_to_all_pics, "field 'txt_to_all_pics' and method 'onClick'");
    target.txt_to_all_pics = Utils.castView(view, R.id.txt_to_all_pics, "field 'txt_to_all_pics'", TextView.class);
    viewToAllPics = view;
    view.setOnClickListener(new BookReadFinishToAllPicsClickListener(this, target));
    // The back button is bound only to a click handler, so the activity gets no field for it and
    // unbind clears only its listener.
    view = Utils.findRequiredView(source, R.id.book_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new BookReadFinishBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a repeat call fails the
    // null check and throws instead of clearing twice.
    BookReadFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGetStar = null;
    target.listRecommand = null;
    target.layoutRecommand = null;
    target.txtReadingScore = null;
    target.mBtnPublish = null;
    target.txtReadRecommand = null;
    target.txtSetDetail = null;
    target.container = null;
    target.tvReadAwesome = null;
    target.mPublishImg = null;
    target.txt_to_all_pics = null;

    // Each listener was built with this binding and the activity, so it is detached before the
    // stored view reference is dropped.
    viewReadingScore.setOnClickListener(null);
    viewReadingScore = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewSetDetail.setOnClickListener(null);
    viewSetDetail = null;
    viewPublishImg.setOnClickListener(null);
    viewPublishImg = null;
    viewToAllPics.setOnClickListener(null);
    viewToAllPics = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
