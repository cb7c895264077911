/*
 * Binds a work card for the Pad layout into a ClubMineWorkItemViewHolderPad. Sixteen holder fields
 * are filled from the source view, and nine of those views also get a debounced click that goes to
 * the holder's single onClick. The cover image alone also gets a long press, which goes to
 * onLongPress. Each clickable view is held in a private field so unbind can later strip its
 * listeners; views without listeners are reached only through the holder. The constructor runs
 * once per binding, and unbind at most once after it.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubMineWorkItemViewHolderPad_ViewBinding implements Unbinder {
  private ClubMineWorkItemViewHolderPad target;

  /**
   * The nine View fields below mirror the nine clickable views; each is written in the constructor
   * and read only by unbind.
   */
  private View ugcPicView;

  private View workNameView;

  private View workDescView;

  private View subjectView;

  private View authorLikesView;

  private View likesAnimView;

  private View optionMaskView;

  private View worksQuitView;

  private View worksShareView;

  public ClubMineWorkItemViewHolderPad_ViewBinding(final ClubMineWorkItemViewHolderPad target,
      View source) {
    this.target = target;

    // The local view is reused for every lookup that also gets a listener, so each result is
    // stored in its own field before the next lookup overwrites it.
    View view;
    // This id has three uses: the coverImage field, the click and the long press. The view is
    // therefore fetched once and then cast.
    view = ViewFinder.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic', method 'onClick', and method 'onLongClick'");
    target.coverImage = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
    ugcPicView = view;
    // Every debounced click in this binding calls the same onClick, so the clicked view v is the
    // only thing telling the holder which control was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returning true marks the long press as consumed, so Android does not also deliver a click
    // when the finger lifts, and the debounced onClick does not fire after onLongPress.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onLongPress(v);
        return true;
      }
    });
    // Views that need no listener are fetched and typed in one call and are not kept by this
    // binding.
    target.playIcon = ViewFinder.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_work_name, "field 'tv_work_name' and method 'onClick'");
    target.titleView = ViewFinder.castView(view, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
    workNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.processingLabel = ViewFinder.findRequiredViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_work_desc, "field 'tv_work_desc' and method 'onClick'");
    target.topicText = ViewFinder.castView(view, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
    workDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.statusText = ViewFinder.findRequiredViewAsType(source, R.id.works_status, "field 'works_status'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
    target.subjectView = ViewFinder.castView(view, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    subjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dateView = ViewFinder.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tv_work_time'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
    target.likeCountView = ViewFinder.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
    authorLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
    target.likeButton = ViewFinder.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
    likesAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Even this RelativeLayout container takes a click, which is routed to the same onClick as the
    // buttons.
    view = ViewFinder.findRequiredView(source, R.id.option_mask, "field 'option_mask' and method 'onClick'");
    target.menuLayout = ViewFinder.castView(view, R.id.option_mask, "field 'option_mask'", RelativeLayout.class);
    optionMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.works_quit, "field 'works_quit' and method 'onClick'");
    target.moreButton = ViewFinder.castView(view, R.id.works_quit, "field 'works_quit'", FrescoImageView.class);
    worksQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.deleteView = ViewFinder.findRequiredViewAsType(source, R.id.works_quit_txt, "field 'works_quit_txt'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.works_share, "field 'works_share' and method 'onClick'");
    target.shareButton = ViewFinder.castView(view, R.id.works_share, "field 'works_share'", FrescoImageView.class);
    worksShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareLabel = ViewFinder.findRequiredViewAsType(source, R.id.works_share_txt, "field 'works_share_txt'", TextView.class);
    target.bottomLayout = ViewFinder.findRequiredViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying and then clearing target means a second call sees null and throws
    // IllegalStateException, so each binding pairs with exactly one unbind.
    ClubMineWorkItemViewHolderPad target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are cleared before the listeners, so once this returns neither the holder nor
    // this binding holds any bound view.
    target.coverImage = null;
    target.playIcon = null;
    target.titleView = null;
    target.processingLabel = null;
    target.topicText = null;
    target.statusText = null;
    target.subjectView = null;
    target.dateView = null;
    target.likeCountView = null;
    target.likeButton = null;
    target.menuLayout = null;
    target.moreButton = null;
    target.deleteView = null;
    target.shareButton = null;
    target.shareLabel = null;
    target.bottomLayout = null;

    // The cover view carries two listeners, so both the click and the long press listener are
    // removed before its reference is dropped.
    ugcPicView.setOnClickListener(null);
    ugcPicView.setOnLongClickListener(null);
    ugcPicView = null;
    workNameView.setOnClickListener(null);
    workNameView = null;
    workDescView.setOnClickListener(null);
    workDescView = null;
    subjectView.setOnClickListener(null);
    subjectView = null;
    authorLikesView.setOnClickListener(null);
    authorLikesView = null;
    likesAnimView.setOnClickListener(null);
    likesAnimView = null;
    optionMaskView.setOnClickListener(null);
    optionMaskView = null;
    worksQuitView.setOnClickListener(null);
    worksQuitView = null;
    worksShareView.setOnClickListener(null);
    worksShareView = null;
  }
}
