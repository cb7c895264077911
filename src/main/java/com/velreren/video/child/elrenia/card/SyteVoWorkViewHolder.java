/*
 * Reuses `ClubDubWorkViewHolder` for works listed on the song detail screens, changing three
 * things. A cover tap on a `UgcClubEntity` opens the works detail with the host activity's
 * template id as subject, unless the item is still under review. `bindView` runs the parent bind,
 * then resizes the cover and review overlay to 16:9 on the detail activities. `getBabelStatics4`
 * prefers the host detail activity's statics and falls back to the parent's. Any other click goes
 * to the parent handler.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailPadActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.ToastUtils;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "club_ugc_item_layout",
        mType = 1286)
public class SyteVoWorkViewHolder extends ClubDubWorkViewHolder {


    public SyteVoWorkViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cover_image) {
            if (ClickThrottle.isRapidClickWithin(500)) return;
            if (v.getTag() instanceof UgcClubEntity) {
                UgcClubEntity item = ((UgcClubEntity) v.getTag());
                // Status 0 always opens. Status -1 opens only for non-video items, and every other
                // status shows the "under review" toast. For example, status 1 is blocked, -1 with
                // a video is blocked, and -1 without a video opens.
                if (item.getCheckStatus() != 0 && (item.getCheckStatus() != -1 || item.isVideoType())) {
                    ToastUtils.showLongText("审核中，请等等哦~");
                    return;
                }
                // Stays null when the host is neither detail activity, and is passed on as null.
                String subjectId = null;
                if (mContext instanceof SyteVoSongDetailActivity) {
                    subjectId = ((SyteVoSongDetailActivity) mContext).getCurrentTemplateId();
                } else if (mContext instanceof SyteVoSongDetailPadActivity) {
                    subjectId = ((SyteVoSongDetailPadActivity) mContext).getTemplateIdString();
                }

                // The page info is cached before the event is sent, both using "video" as page and
                // block.
                PingbackHelper.cachePageInfo(mBabelStatics.getRseat(), "video", "video");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "video", "video"));
                ClubWorksDetailActivity.Companion.start(mContext, item, false, "subject", subjectId);
                return;
            }
        }
        // Reached for other views, and for a cover whose tag is not a `UgcClubEntity`; a throttled
        // cover tap returned earlier.
        super.onClick(v);
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        super.bindView(data, position);

        // 详情页中封面按 16:9 重新设置尺寸
        if (mContext instanceof SyteVoSongDetailActivity ||
                mContext instanceof SyteVoSongDetailPadActivity) {
            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            // On phones the width left by the parent bind is kept; on pads it is replaced by the
            // second item width.
            int width = lp.width;
            if (mContext instanceof  SyteVoSongDetailPadActivity) {
                width = ClubAnimUtil.INSTANCE.getSecondItemWidth();
                lp.width = width;
            }
            // A width of 0 or less, such as `MATCH_PARENT` (-1) or `WRAP_CONTENT` (-2), skips the
            // resize.
            if (width > 0) {
                // Integer 16:9 height; for example, a width of 320 gives 180, and 330 gives 185
                // after truncation.
                int height = width * 9 / 16;
                lp.height = height;
                coverImage.setLayoutParams(lp);
                // The review overlay gets the same size so it covers the resized image exactly.
                ViewGroup.LayoutParams lp2 = reviewOverlay.getLayoutParams();
                lp2.width = width;
                lp2.height = height;
                reviewOverlay.setLayoutParams(lp2);
            }
        }
    }

    @Override
    protected BabelStatics getBabelStatics4() {
        // Falls back to the parent's statics when the host is not a detail activity or its statics
        // are null.
        if (mContext instanceof  SyteVoSongDetailActivity) {
            BabelStatics statics = ((SyteVoSongDetailActivity) mContext).getBabelStatics3();
            if (statics != null) return statics;
        } else if (mContext instanceof  SyteVoSongDetailPadActivity) {
            BabelStatics statics = ((SyteVoSongDetailPadActivity) mContext).getBabelStatics3();
            if (statics != null) return statics;
        }
        return super.getBabelStatics4();
    }
}
