/*
 * Connects SchedulesShareDialog's annotated fields and its close click to views found by id under
 * a source view, and undoes this on unbind. The dialog's constructor triggers it through
 * ButterKnife.bind. Each lookup is required and fails if the id is missing or has the wrong type.
 * The close button's listener is kept so unbind can detach it.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;
import org.teldetix.video.view.PuzzleShareView;

public class SchedulesShareDialog_ViewBinding implements Unbinder {
  private SchedulesShareDialog target;

  private View closeView;

  public SchedulesShareDialog_ViewBinding(final SchedulesShareDialog target, View source) {
    this.target = target;

    View view;
    target.puzzleShare = Utils.findRequiredViewAsType(source, R.id.puzzle_share, "field 'puzzleShare'", PuzzleShareView.class);
    target.rl_share_content = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rl_share_content'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", FontTextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", FontTextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", FontTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener ignores rapid repeat clicks before passing the view to the dialog's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three slots go into the list in tv_class1, tv_class2, tv_class3 order, which
    // showSchedule's index loop relies on.
    target.tv_classes = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_class1, "field 'tv_classes'", FontTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_class2, "field 'tv_classes'", FontTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_class3, "field 'tv_classes'", FontTextView.class));
  }

  @Override
  public void unbind() {
    SchedulesShareDialog target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.puzzleShare = null;
    target.rl_share_content = null;
    target.tv_name = null;
    target.tv_month = null;
    target.tv_day = null;
    target.tv_content = null;
    target.tv_classes = null;

    // The listener is removed so the close view no longer points back to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
