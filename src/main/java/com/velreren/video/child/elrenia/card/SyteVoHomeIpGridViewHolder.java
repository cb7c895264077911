/*
 * Fills a club list row with a grid of IP entries drawn by IpGridRenderer and opens a material
 * library screen when one is tapped. bindView reads the item's IP list and head font color and
 * hands them to the renderer together with a click callback. openMaterialLibrary logs the tap,
 * then picks the pad or the regular library activity by screen size, passing the whole list and
 * the tapped id.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.syrovel.SyteVoRepo;
import app.binding.SimpleLinearBinding;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.util6.DeviceUtils2;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.sytevo.view.IpGridRenderer;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoMaterialLibraryActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoMaterialLibraryPadActivity;
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;

import java.util.List;

@ViewHolder(mLayout = "view_holder_sytevo_home_ip_grid", mType = 1288)
public class SyteVoHomeIpGridViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    LinearLayout ipContainer;

    public SyteVoHomeIpGridViewHolder(Context context, View itemView) {
        super(context, itemView);
        // The container is taken from the view binding once, in the constructor, so every bind
        // reuses the same LinearLayout.
        ipContainer = SimpleLinearBinding.bind(itemView).contentLayout;
    }

    @Override
    protected void bindView(ClubListItemData data, int position) {
        List<DubHomeIpEntity> ipList = data.getAiHomeIpList();
        // A null or empty list clears old child views so a recycled row shows no stale grid.
        if (ipList == null || ipList.isEmpty()) {
            ipContainer.removeAllViews();
            return;
        }
        IpGridRenderer.bind(
                ipContainer, ipList, data.getHeadFontColor(),
                (item, index) -> openMaterialLibrary(ipList, data.getHeadFontColor(), item, index),
                5,
                com.velreren.video.child.R.layout.syte_vo_ip_grid_item,
                com.velreren.video.child.R.dimen.ipGridSpacing);
    }

    private void openMaterialLibrary(List<DubHomeIpEntity> ipList, String headFontColor,
                                     DubHomeIpEntity item, int index) {
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "character_footage", String.valueOf(index)));
        // A null id is passed on as 0.
        long ipId = item.getId() != null ? item.getId() : 0;
        // Large screens also receive the repo's share content and URL, while the regular activity
        // gets only the activity id.
        if (DeviceUtils2.isLargeScreen()) {
            SyteVoRepo repo = SyteVoRepo.INSTANCE;
            SyteVoMaterialLibraryPadActivity.start(
                    mContext, ipList, headFontColor, ipId,
                    repo.getActivityId(), repo.getShareContent(), repo.getShareUrl());
        } else {
            SyteVoMaterialLibraryActivity.launch(
                    mContext, ipList, headFontColor, ipId,
                    SyteVoRepo.INSTANCE.getActivityId());
        }
    }
}
