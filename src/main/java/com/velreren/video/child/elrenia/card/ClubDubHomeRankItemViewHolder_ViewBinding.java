/*
 * Binds the home rank item's RecyclerView into ClubDubHomeRankItemViewHolder and makes the "show
 * all" view call openRankPage. unbind nulls the list field and removes that listener. It can run
 * only once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubDubHomeRankItemViewHolder_ViewBinding implements Unbinder {
  private ClubDubHomeRankItemViewHolder target;

  private View view1318;

  public ClubDubHomeRankItemViewHolder_ViewBinding(final ClubDubHomeRankItemViewHolder target,
      View source) {
    this.target = target;

    // The list is the only typed field; the show-all view is not stored on the holder.
    target.rankList = ViewFinder.findRequiredViewAsType(source, R.id.rank_list_view, "field 'rankListView'", RecyclerView.class);
    // Kept here only, since the holder has no field for it.
    view1318 = ViewFinder.findRequiredView(source, R.id.rank_show_all, "method 'onClickAll'");
    view1318.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRankPage();
      }
    });
  }

  @Override
  public void unbind() {
    ClubDubHomeRankItemViewHolder target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankList = null;

    view1318.setOnClickListener(null);
    view1318 = null;
  }
}
