/*
 * Binds the fragment's RecyclerView from its layout into mRecyclerView and clears that field on
 * unbind. A second unbind throws IllegalStateException because the first call sets target to null.
 */
package com.velreren.video.child.elrenia.ugc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubUGCToolsFragment_ViewBinding implements Unbinder {
  private ClubUGCToolsFragment target;

  public ClubUGCToolsFragment_ViewBinding(ClubUGCToolsFragment target, View view) {
    this.target = target;

    target.mRecyclerView = ViewFinder.findViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClubUGCToolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
