/*
 * Shows one short video in an endless grid with its cover, first meta line and like count. The
 * constructor sizes the item from the screen row height with a 3:4 shape. Clicks are handled only
 * on the item layout, whose tag is set to the bound item in bindView, so the base click handler
 * receives the data.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131559557, mType = 1129)
public class ShortVideoInfinateItemViewHolder extends BaseNewViewHolder<_B> {

    FrescoImageView coverImage;
    TextView metaText;
    TextView likeCountText;
    RelativeLayout itemLayout;


    public ShortVideoInfinateItemViewHolder(Context context, View rootView) {
        super(context, rootView);
        coverImage = (FrescoImageView) rootView.findViewById(2131362074);
        likeCountText = (TextView) rootView.findViewById(2131369760);
        metaText = (TextView) rootView.findViewById(2131362056);
        itemLayout = (RelativeLayout) rootView.findViewById(2131365176);

        itemLayout.setOnClickListener(this::onClick);
        resizeItem(rootView);
    }


    /**
     * Height is 90 percent of two row heights minus the deliver spacing, and width is three
     * quarters of the height. For example, a row height of 200 and a spacing of 20 give
     * (400-20)*0.9 = 342 high and 342*3/4 = 256 wide.
     */
    private void resizeItem(View rootView) {
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        int siteScreenWidth = ScreenUtils.getInstance().getRowHeight() << 1;

        lp.height =  (int)((double)(siteScreenWidth -  ScreenUtils.getInstance().getDeliverSpace())*0.9);
        lp.width = lp.height * 3/4;
        rootView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        // Only taps on the item layout reach the base click handling; any other view returns here.
        if (view.getId() != 2131365176) {
            return;
        }
        super.onClick(view);

    }

    @Override
    public void sendItemPingback() {
        if (coverImage != null) {
            coverImage.sendPingbackIfVisible(4);
        }
    }


    @Override
    public void bindView(_B data, int pos) {
        super.bindView(data, pos);
        if (data == null) {
            return;
        }
        itemLayout.setTag(data);
        // Only the first meta entry is shown. With no meta, the text from an earlier bind stays in
        // place.
        if (data.meta != null && data.meta.size() > 0) {
            TEXT text = data.meta.get(0);
            metaText.setText(text.text);
        }
        coverImage.bindPingbackTag(data, mBabelStatics);
        coverImage.setImageUrl(data.img);
        // A missing or unparseable like count is parsed with 1 as the default before formatting.
        likeCountText.setText(StringUtils.formatShortCount(StringUtils.parseInt(data.getStrOtherInfo("likeCount"),1)));


    }
}
