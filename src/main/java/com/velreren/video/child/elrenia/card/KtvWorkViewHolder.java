/*
 * Adapts a dub work card to the KTV song detail screens. onClick takes over taps on the cover
 * image: after throttling, it opens the work's detail page with the host's template id when the
 * work's check status allows it, or otherwise shows a toast; other taps go to
 * ClubDubWorkViewHolder. bindView lets the parent bind first, then on song detail hosts resizes
 * the cover and the review overlay to a 16:9 box, using the second item width on pads.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailActivity;
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailPadActivity;
import com.velreren.video.child.annotation.ViewHolder;

import app.pingback3.PingbackHelper;

import app.util6.ToastUtils;
import app.ui.ClickThrottle;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "club_ugc_item_layout", mType = 1281)
public class KtvWorkViewHolder extends ClubDubWorkViewHolder {
    public KtvWorkViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cover_image) {
            // 防重复点击处理
            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }
            if (v.getTag() instanceof UgcClubEntity) {
                UgcClubEntity item = (UgcClubEntity) v.getTag();
                // Status 0 opens the work; status -1 opens it only when the item is not a video;
                // any other status shows the toast.
                if (item.getCheckStatus() == 0 || (item.getCheckStatus() == -1 && !item.isVideoType())) {
                    // Stays null when the host is neither song detail activity.
                    String templateId = null;
                    if (mContext instanceof KtvSongDetailActivity) {
                        templateId = ((KtvSongDetailActivity) mContext).getTemplateId();
                    } else if (mContext instanceof KtvSongDetailPadActivity) {
                        templateId = ((KtvSongDetailPadActivity) mContext).getTemplateId();
                    }
                    // Page info is cached and the pingback sent before the detail page starts.
                    PingbackHelper.cachePageInfo(mBabelStatics.getRseat(),"video","video");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "video", "video"));
                    ClubWorksDetailActivity.Companion.start(mContext, item, false, "subject", templateId);
                    return;
                }
                ToastUtils.showLongText("审核中，请等等哦~");
                return;
            }
        }
        // Reached for any other view id, or for a cover tap whose tag is not a UgcClubEntity.
        super.onClick(v);
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        super.bindView(data, position);
        if (mContext instanceof KtvSongDetailActivity || mContext instanceof KtvSongDetailPadActivity) {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            // Phones keep the width from the layout; pads replace it with the second item width.
            int width = layoutParams.width;
            if (mContext instanceof KtvSongDetailPadActivity) {
                width = ClubAnimUtil.INSTANCE.getSecondItemWidth();
                layoutParams.width = width;
            }
            // A width of zero or less, such as the MATCH_PARENT or WRAP_CONTENT constants, leaves
            // the sizes alone. Otherwise height = width * 9 / 16 in integer math, so 330 gives
            // 185, and the overlay takes the same width and height.
            if (width > 0) {
                layoutParams.height = width * 9 / 16;
                coverImage.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams reviewLayoutParams = reviewOverlay.getLayoutParams();
                reviewLayoutParams.width = width;
                reviewLayoutParams.height = layoutParams.height;
                reviewOverlay.setLayoutParams(reviewLayoutParams);
            }
        }
    }
}
