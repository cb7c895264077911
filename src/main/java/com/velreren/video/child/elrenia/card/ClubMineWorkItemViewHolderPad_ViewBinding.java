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

/**
 * Binds the tablet work item. This matches ClubMineWorkItemViewHolder_ViewBinding id for id, so a
 * change to the layout ids must be made in both.
 */
public class ClubMineWorkItemViewHolderPad_ViewBinding implements Unbinder {
  private ClubMineWorkItemViewHolderPad target;

  /**
   * A separate reference for each clickable view is needed because unbind nulls the holder fields
   * before it removes the listeners.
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

    View view;
    // This view takes both a click and a long click, and both listeners must be removed in unbind.
    view = ViewFinder.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic', method 'onClick', and method 'onLongClick'");
    target.fv_ugc_pic = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
    ugcPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returning true consumes the long press whatever onLongClick does, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onLongClick(v);
        return true;
      }
    });
    // Not clickable, so no listener reference is kept for it.
    target.video_btn = ViewFinder.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_work_name, "field 'tv_work_name' and method 'onClick'");
    target.tv_work_name = ViewFinder.castView(view, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
    workNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_reviewing = ViewFinder.findRequiredViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_work_desc, "field 'tv_work_desc' and method 'onClick'");
    target.tv_work_desc = ViewFinder.castView(view, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
    workDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.works_status = ViewFinder.findRequiredViewAsType(source, R.id.works_status, "field 'works_status'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
    target.tv_subject = ViewFinder.castView(view, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    subjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_work_time = ViewFinder.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tv_work_time'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
    target.tv_author_likes = ViewFinder.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
    authorLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
    target.fv_likes_anim = ViewFinder.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
    likesAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The mask is clickable. Its onClick branch must also handle this view, just like the other
    // eight views routed there.
    view = ViewFinder.findRequiredView(source, R.id.option_mask, "field 'option_mask' and method 'onClick'");
    target.option_mask = ViewFinder.castView(view, R.id.option_mask, "field 'option_mask'", RelativeLayout.class);
    optionMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.works_quit, "field 'works_quit' and method 'onClick'");
    target.works_quit = ViewFinder.castView(view, R.id.works_quit, "field 'works_quit'", FrescoImageView.class);
    worksQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.works_quit_txt = ViewFinder.findRequiredViewAsType(source, R.id.works_quit_txt, "field 'works_quit_txt'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.works_share, "field 'works_share' and method 'onClick'");
    target.works_share = ViewFinder.castView(view, R.id.works_share, "field 'works_share'", FrescoImageView.class);
    worksShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.works_share_txt = ViewFinder.findRequiredViewAsType(source, R.id.works_share_txt, "field 'works_share_txt'", TextView.class);
    target.rl_work_author = ViewFinder.findRequiredViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
  }

  /**
   * May run only once. A second call throws, because target is already null.
   */
  @Override
  public void unbind() {
    ClubMineWorkItemViewHolderPad target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fv_ugc_pic = null;
    target.video_btn = null;
    target.tv_work_name = null;
    target.tv_reviewing = null;
    target.tv_work_desc = null;
    target.works_status = null;
    target.tv_subject = null;
    target.tv_work_time = null;
    target.tv_author_likes = null;
    target.fv_likes_anim = null;
    target.option_mask = null;
    target.works_quit = null;
    target.works_quit_txt = null;
    target.works_share = null;
    target.works_share_txt = null;
    target.rl_work_author = null;

    // Both listeners are removed from the picture view. Leaving the long-click listener would keep
    // the holder reachable through the view.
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
