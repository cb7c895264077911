/*
 * Shows the footer row of several club lists; its text comes from whichever of three item types is
 * bound, and any other data leaves the previous text in place. Its views are found in the
 * constructor rather than in initView.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "cartoon_footer_layout", mType = 1218)
public class ClubFooterViewHolder extends AbstractClubViewHolder {
    FontTextView footerText;
    ImageView footerIcon;

    public ClubFooterViewHolder(Context context, View itemView) {
        super(context, itemView);
        footerText = itemView.findViewById(R.id.tv_footer);
        footerIcon = itemView.findViewById(R.id.iv_footer);
    }

    @Override
    public void bindView(Object mData, int position) {
        super.bindView(mData, position);
        if (mData instanceof ClubListItemData) {
            // In a staggered grid the footer spans every column; other layout managers leave it as
            // it is.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
            footerText.setText(((ClubListItemData) mData).getTitle());
        }
        if (mData instanceof ClubMineCompetitionItem) {
            footerText.setText(((ClubMineCompetitionItem) mData).getTxt());
        }
        if (mData instanceof ClubMineItemData) {
            ClubMineItemData itemData = (ClubMineItemData) mData;
            // An empty title shows a loading text instead.
            if (!TextUtils.isEmpty(itemData.getTitle())) {
                footerText.setText(itemData.getTitle());
            } else {
                footerText.setText("正在加载");
            }
        }
    }

}
