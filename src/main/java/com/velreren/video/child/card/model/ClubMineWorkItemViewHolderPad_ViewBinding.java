/*
 * Connects the views of one work-item layout to a ClubMineWorkItemViewHolderPad and sends their
 * taps back to it, then undoes both in unbind. The constructor looks up each required id under the
 * given root, casts the view into the holder's matching field, and on nine of those views installs
 * a listener that forwards to target.onClick. fv_ugc_pic also gets a long-click forwarder. Those
 * nine views are kept in this object's own fields so that unbind can remove their listeners after
 * it nulls the holder's sixteen view fields. Create one instance per bound root and call unbind
 * once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubMineWorkItemViewHolderPad_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects that the
   * bindings were already cleared.
   */
  private ClubMineWorkItemViewHolderPad target;

  /**
   * Kept only so unbind can remove the click and long-click listeners from this view; the eight
   * View fields below serve the same purpose, one per view that gets a listener.
   */
  private View viewFvUgcPic;

  private View viewTvWorkName;

  private View viewTvWorkDesc;

  private View viewTvSubject;

  private View viewTvAuthorLikes;

  private View viewFvLikesAnim;

  private View viewOptionMask;

  private View viewWorksQuit;

  private View viewWorksShare;

  /**
   * Lookups run in declaration order, and each one throws IllegalStateException as soon as an id
   * is missing under source or its view has the wrong class. A layout lacking any of the sixteen
   * ids therefore fails here rather than on first use. target is final because the anonymous
   * listeners capture it.
   */
  public ClubMineWorkItemViewHolderPad_ViewBinding(final ClubMineWorkItemViewHolderPad target,
      View source) {
    this.target = target;

    View view;
    // The description string feeds only the exception message; it names the field and both handler
    // methods so a missing view points at every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic', method 'onClick', and method 'onLongClick'");
    target.fv_ugc_pic = Utils.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
    viewFvUgcPic = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable runnable has run
    // on the main thread, so a quick double tap reaches target.onClick once. The flag it uses is
    // shared by all such listeners, so one tap also blocks taps on the other views until then.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returning true marks the long press as consumed, so the click listener above does not also
    // fire when the finger lifts; the result is true no matter what the holder's handler does.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onLongClick(v);
        return true;
      }
    });
    // video_btn gets a field but no listener, as do tv_reviewing, works_status, tv_work_time,
    // works_quit_txt, works_share_txt and rl_work_author, so unbind only has to null their holder
    // fields.
    target.video_btn = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_work_name, "field 'tv_work_name' and method 'onClick'");
    target.tv_work_name = Utils.castView(view, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
    viewTvWorkName = view;
    // Every click listener calls the same target.onClick, so the holder must branch on the view it
    // receives to tell tv_work_name from the other clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_reviewing = Utils.findRequiredViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_work_desc, "field 'tv_work_desc' and method 'onClick'");
    target.tv_work_desc = Utils.castView(view, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
    viewTvWorkDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.works_status = Utils.findRequiredViewAsType(source, R.id.works_status, "field 'works_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
    target.tv_subject = Utils.castView(view, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    viewTvSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_work_time = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tv_work_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
    target.tv_author_likes = Utils.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
    viewTvAuthorLikes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
    target.fv_likes_anim = Utils.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
    viewFvLikesAnim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_mask, "field 'option_mask' and method 'onClick'");
    target.option_mask = Utils.castView(view, R.id.option_mask, "field 'option_mask'", RelativeLayout.class);
    viewOptionMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.works_quit, "field 'works_quit' and method 'onClick'");
    target.works_quit = Utils.castView(view, R.id.works_quit, "field 'works_quit'", FrescoImageView.class);
    viewWorksQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.works_quit_txt = Utils.findRequiredViewAsType(source, R.id.works_quit_txt, "field 'works_quit_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.works_share, "field 'works_share' and method 'onClick'");
    target.works_share = Utils.castView(view, R.id.works_share, "field 'works_share'", FrescoImageView.class);
    viewWorksShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.works_share_txt = Utils.findRequiredViewAsType(source, R.id.works_share_txt, "field 'works_share_txt'", TextView.class);
    target.rl_work_author = Utils.findRequiredViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
  }

  /**
   * Call at most once per binding; afterwards the holder's view fields are null, and code that
   * touches them throws NullPointerException.
   */
  @Override
  public void unbind() {
    ClubMineWorkItemViewHolderPad target = this.target;
    // A second call finds target already null and throws here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references into the view tree, so a holder that
    // outlives the views does not keep them alive.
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

    // Each anonymous listener captures target, so while a view still holds one it keeps the holder
    // reachable; clearing them breaks that link. Only fv_ugc_pic has a long-click listener, so it
    // alone needs a second reset.
    viewFvUgcPic.setOnClickListener(null);
    viewFvUgcPic.setOnLongClickListener(null);
    viewFvUgcPic = null;
    viewTvWorkName.setOnClickListener(null);
    viewTvWorkName = null;
    viewTvWorkDesc.setOnClickListener(null);
    viewTvWorkDesc = null;
    viewTvSubject.setOnClickListener(null);
    viewTvSubject = null;
    viewTvAuthorLikes.setOnClickListener(null);
    viewTvAuthorLikes = null;
    viewFvLikesAnim.setOnClickListener(null);
    viewFvLikesAnim = null;
    viewOptionMask.setOnClickListener(null);
    viewOptionMask = null;
    viewWorksQuit.setOnClickListener(null);
    viewWorksQuit = null;
    viewWorksShare.setOnClickListener(null);
    viewWorksShare = null;
  }
}
