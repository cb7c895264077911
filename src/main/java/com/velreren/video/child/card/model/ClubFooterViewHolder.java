/*
 * Shows a list footer whose text comes from whichever of three item types is bound. For club list
 * items it also makes the footer span every column of a staggered grid. The checks are separate
 * ifs, so data of none of these types keeps whatever text the recycled view last had.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.view.FontTextView;

@ViewHolder(mLayoutId = 2131559734, mType = 1215)
public class ClubFooterViewHolder extends AbstractClubViewHolder {
    @BindView(com.velreren.video.child.R.id.tv_footer)
    FontTextView tvFooter;
    @BindView(com.velreren.video.child.R.id.iv_footer)
    ImageView ivFooter;

    public ClubFooterViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bindView(Object data, int position) {
        super.bindView(data, position);
        if (data instanceof ClubListItemData) {
            // The full-span change is made only when the parent is a StaggeredGridLayoutManager;
            // other params are left as they are.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                lp.setFullSpan(true);
            }
            ClubListItemData item = (ClubListItemData) data;
            // This title is set as it comes, even when empty, unlike the ClubMineItemData branch
            // below.
            tvFooter.setText(item.getTitle());
        }
        if (data instanceof ClubMineCompetitionItem) {
            tvFooter.setText(((ClubMineCompetitionItem) data).getTxt());
        }
        if (data instanceof ClubMineItemData) {
            ClubMineItemData item = (ClubMineItemData) data;
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvFooter.setText(item.getTitle());
            } else {
                // An empty or null title shows a fixed loading text instead.
                tvFooter.setText("正在加载");
            }
        }
    }
}
