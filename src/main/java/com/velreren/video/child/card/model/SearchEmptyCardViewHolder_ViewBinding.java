/*
 * Binds a SearchEmptyCardViewHolder to its layout by looking up the search_empty view as a
 * FontTextView and storing it in emptyText; unbind clears that field, and a second unbind throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class SearchEmptyCardViewHolder_ViewBinding implements Unbinder {
   private SearchEmptyCardViewHolder target;

   public SearchEmptyCardViewHolder_ViewBinding(SearchEmptyCardViewHolder searchEmptyCardViewHolder, View view) {
      this.target = searchEmptyCardViewHolder;
      searchEmptyCardViewHolder.emptyText = ViewFinder.findRequiredViewAsType(view, R.id.search_empty, "field 'mEmptyTxt'", FontTextView.class);
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      SearchEmptyCardViewHolder searchEmptyCardViewHolder = this.target;
      if (searchEmptyCardViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Clearing target first makes any repeated unbind fail the null check and throw.
      this.target = null;
      searchEmptyCardViewHolder.emptyText = null;
   }
}
