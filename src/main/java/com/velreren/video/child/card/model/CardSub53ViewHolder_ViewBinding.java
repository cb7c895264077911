/*
 * Connects CardSub53ViewHolder to its inflated layout. The constructor finds each of eighteen
 * views by id, casts it into the holder's matching field, and gives six of them click listeners,
 * one listener class per view. unbind clears all eighteen fields and the six listeners, and may
 * run only once.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.shortvideo.view.AlwaysMarqueeTextView;

import org.teldetix.video.view.FontTextView;

public class CardSub53ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check on it there is what stops a second unbind.
   */
  private CardSub53ViewHolder target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the holder's fields are
   * nulled.
   */
  private View viewShare;

  private View viewWholeVideo;

  private View viewLabel1;

  private View viewImgLabel4;

  private View viewTvSameScreen;

  private View viewBtnSameScreen;

  @UiThread
  public CardSub53ViewHolder_ViewBinding(final CardSub53ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source layout or the view has
    // another type, so every id listed here must exist there.
    target.recommend_root = Utils.findRequiredViewAsType(source, R.id.recommend_root, "field 'recommend_root'", RelativeLayout.class);
    target.video_cover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'video_cover'", FrescoImageView.class);
    // Clickable views are fetched untyped first, so one reference serves the field cast, the
    // listener and the saved copy.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new CardSub53ShareClickListener(this, target));
    target.thumb_txt = Utils.findRequiredViewAsType(source, R.id.thumb_txt, "field 'thumb_txt'", FontTextView.class);
    target.thumb_img = Utils.findRequiredViewAsType(source, R.id.thumb_img, "field 'thumb_img'", ImageView.class);
    target.thumb_img_eye = Utils.findRequiredViewAsType(source, R.id.thumb_img_eye, "field 'thumb_img_eye'", LottieAnimationView.class);
    // thumb_img_fly, recommend_root and category are bound with no listener.
    target.thumb_img_fly = Utils.findRequiredViewAsType(source, R.id.thumb_img_fly, "field 'thumb_img_fly'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.whole_video, "field 'whole_video' and method 'onClick'");
    target.whole_video = Utils.castView(view, R.id.whole_video, "field 'whole_video'", LinearLayout.class);
    viewWholeVideo = view;
    view.setOnClickListener(new CardSub53WholeVideoClickListener(this, target));
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AlwaysMarqueeTextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", FontTextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", LinearLayout.class);
    // The view with id label1 goes into the holder's mTagView field, the badge whose tag onClick
    // reads.
    view = Utils.findRequiredView(source, R.id.label1, "field 'mTagView' and method 'onClick'");
    target.mTagView = Utils.castView(view, R.id.label1, "field 'mTagView'", FrescoImageView.class);
    viewLabel1 = view;
    view.setOnClickListener(new CardSub53TagClickListener(this, target));
    target.cartoon_player_msg_ly = Utils.findRequiredViewAsType(source, R.id.cartoon_player_msg_ly, "field 'cartoon_player_msg_ly'", RelativeLayout.class);
    target.deleteMyWork = Utils.findRequiredViewAsType(source, R.id.img_delete_mywork, "field 'deleteMyWork'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_label4, "field 'img_label4' and method 'onClick'");
    target.img_label4 = Utils.castView(view, R.id.img_label4, "field 'img_label4'", FrescoImageView.class);
    viewImgLabel4 = view;
    view.setOnClickListener(new CardSub53TopicClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_same_screen, "field 'tv_same_screen' and method 'onClick'");
    target.tv_same_screen = Utils.castView(view, R.id.tv_same_screen, "field 'tv_same_screen'", TextView.class);
    viewTvSameScreen = view;
    view.setOnClickListener(new CardSub53SameScreenClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_same_screen, "field 'btn_same_screen' and method 'onClick'");
    target.btn_same_screen = Utils.castView(view, R.id.btn_same_screen, "field 'btn_same_screen'", TextView.class);
    viewBtnSameScreen = view;
    view.setOnClickListener(new CardSub53SameScreenButtonClickListener(this, target));
    // The tip is bound without a listener; the holder only changes its visibility.
    target.tv_same_screen_tip = Utils.findRequiredViewAsType(source, R.id.tv_same_screen_tip, "field 'tv_same_screen_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSub53ViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder no longer holds views after unbinding.
    target.recommend_root = null;
    target.video_cover = null;
    target.share = null;
    target.thumb_txt = null;
    target.thumb_img = null;
    target.thumb_img_eye = null;
    target.thumb_img_fly = null;
    target.whole_video = null;
    target.description = null;
    target.name = null;
    target.category = null;
    target.mTagView = null;
    target.cartoon_player_msg_ly = null;
    target.deleteMyWork = null;
    target.img_label4 = null;
    target.tv_same_screen = null;
    target.btn_same_screen = null;
    target.tv_same_screen_tip = null;

    // Removing the listeners stops the views from referencing this binding and the holder.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewWholeVideo.setOnClickListener(null);
    viewWholeVideo = null;
    viewLabel1.setOnClickListener(null);
    viewLabel1 = null;
    viewImgLabel4.setOnClickListener(null);
    viewImgLabel4 = null;
    viewTvSameScreen.setOnClickListener(null);
    viewTvSameScreen = null;
    viewBtnSameScreen.setOnClickListener(null);
    viewBtnSameScreen = null;
  }
}
