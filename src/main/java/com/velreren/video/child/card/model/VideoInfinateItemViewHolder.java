/*
 * Shows one _B item of an endless video list as a BItemView sized from the album height, plus a
 * download icon when the item's download_icon is "1". Clicks and long clicks go to the base
 * holder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131559558,mType = 1127)
public class VideoInfinateItemViewHolder extends BaseNewViewHolder<_B> {

    BItemView bItemView;
    ImageView downloadIconView;

    public VideoInfinateItemViewHolder(Context context, View view) {
        super(context, view);

        bItemView=view.findViewById(R.id.video_infinate_item);
        downloadIconView=view.findViewById(R.id.video_infinate_item_download_icon);
        bItemView.setOnClickListener(this::onClick);
        bItemView.setOnLongClickListener(this::onLongClick);

        adjustItemSize();
    }

    /**
     * Height is getAlbumHeight(), and width is height times BItemView's aspect ratio, cast to int:
     * 300 and 1.78 give 534.
     */
    private void adjustItemSize() {
        View view=bItemView;
        ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
        layoutParams.height=ScreenUtils.getInstance().getAlbumHeight();
        layoutParams.width=(int)(layoutParams.height*bItemView.getAspectRatio());
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        // Hides the item image; the null check returns quietly if the view was never found.
        if(bItemView!=null)
            bItemView.hideImage();
    }

    @Override
    public void bindView(_B item, int position) {
        super.bindView(item, position);
        // A null item returns after the base bind, so the view keeps the previous item, tag and
        // icon state.
        if (item == null) {
            return;
        }

        bItemView.setTag(item);
        bItemView.setStatics(mBabelStatics);
        bItemView.bind(item);
        // The icon and a right title margin taken from a dimension are set together. The else
        // branch resets them to GONE and 0, because the reused holder may have shown them for an
        // earlier item.
        if("1".equals(item.getStrOtherInfo("download_icon"))){
            downloadIconView.setVisibility(View.VISIBLE);
            bItemView.setTitleRightMargin(mContext.getResources().getDimensionPixelOffset(2131165559));
        }else {
            downloadIconView.setVisibility(View.GONE);
            bItemView.setTitleRightMargin(0);
        }
    }
}
