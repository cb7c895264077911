/*
 * Fills SearchResultFragment's panel list from two views found by id under a root view, and clears
 * the list on unbind.
 */
package com.velreren.video.child.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.mvp.search.SearchSlidePanel;

import binding.ViewFinder;

public class SearchResultFragment_ViewBinding implements Unbinder {
    private SearchResultFragment target;

    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        this.target = target;

        // Array order fixes the indexes: search_slide_panel is index 0 and
        // search_music_slide_panel is index 1, the two values activePanelIndex chooses between.
        target.mSearchSlidePanels = ViewFinder.listFilteringNull(new SearchSlidePanel[]{
                ViewFinder.findRequiredViewAsType(source, R.id.search_slide_panel, "field 'mSearchSlidePanels'", SearchSlidePanel.class),
                ViewFinder.findRequiredViewAsType(source, R.id.search_music_slide_panel, "field 'mSearchSlidePanels'", SearchSlidePanel.class)
        });

    }

    @Override
    public void unbind() {
        SearchResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchSlidePanels = null;

    }
}
