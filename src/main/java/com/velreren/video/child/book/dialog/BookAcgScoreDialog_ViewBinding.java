/*
 * Wires a BookAcgScoreDialog to its inflated layout. The constructor looks up each required view
 * under source, stores it in the dialog's fields, and routes clicks on the three buttons to the
 * dialog's onClick. unbind reverses all of this. The three clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners after the dialog's fields are nulled.
 */
package com.velreren.video.child.book.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.book.R;

public class BookAcgScoreDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as a sign of a
   * second call.
   */
  private BookAcgScoreDialog target;

  private View btnLeftView;
  private View btnRightView;
  private View closeBtnView;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from source, and
   * castView throws on the wrong view type. A layout lacking any of these seven ids therefore
   * fails here instead of leaving a null field. DebouncingOnClickListener drops clicks that arrive
   * before the main thread has run the re-enable step posted after the previous click.
   */
  public BookAcgScoreDialog_ViewBinding(final BookAcgScoreDialog target, View source) {
    this.target = target;

    target.mTipContent = Utils.findRequiredViewAsType(source, R.id.score_tip_content, "field 'mTipContent'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.score_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = Utils.castView(view, R.id.score_btn_left, "field 'mBtnLeft'", TextView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_btn_right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = Utils.castView(view, R.id.score_btn_right, "field 'mBtnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTotalScoreTxt = Utils.findRequiredViewAsType(source, R.id.total_score_txt, "field 'mTotalScoreTxt'", TextView.class);
    target.mTotalStarTxt = Utils.findRequiredViewAsType(source, R.id.total_star_txt, "field 'mTotalStarTxt'", TextView.class);
    target.mStarNewLottieView = Utils.findRequiredViewAsType(source, R.id.star_new_lottie_view, "field 'mStarNewLottieView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.score_close_btn, "field 'mCloseBtn' and method 'onClick'");
    target.mCloseBtn = Utils.castView(view, R.id.score_close_btn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. The dialog's fields are nulled first. Listeners
   * are then removed through the views saved in this object, which stay reachable after the
   * dialog's own references are gone.
   */
  @Override
  public void unbind() {
    BookAcgScoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipContent = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mTotalScoreTxt = null;
    target.mTotalStarTxt = null;
    target.mStarNewLottieView = null;
    target.mCloseBtn = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
