package com.velreren.video.child.elrenia.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Puts the profile header as the first row of a profile page's list (joined with the works
 * adapter in a ConcatAdapter). It always has exactly one item, the header itself.
 */
class ClubMineHeaderAdapter(
    private val header: ClubMineHeaderContainer
) : RecyclerView.Adapter<ClubMineHeaderAdapter.HeaderHolder>() {

    class HeaderHolder(header: ClubMineHeaderContainer) : RecyclerView.ViewHolder(header)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderHolder {
        // The header is one view kept by the page; a previous parent must let go of it first.
        (header.parent as? ViewGroup)?.removeView(header)
        // Full width in a staggered grid too.
        header.layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { isFullSpan = true }
        return HeaderHolder(header)
    }

    // The page binds its data into the header itself.
    override fun onBindViewHolder(holder: HeaderHolder, position: Int) = Unit

    override fun getItemCount(): Int = 1
}
