/*
 * Home-page row showing four role images from one Card, each bound to the card's item at the same
 * index through the inherited four-argument setItemData. initView looks up the image views and
 * resizes the top and bottom layouts once; setItemData then reuses those views on every bind.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.CartoonScreenManager;

import org.velreren.basecore.card.model.Card;

/**
 * 首页-动画角色卡片
 *
 */
public class HomeCartoonRoleViewHolder extends BaseCardViewHolder {
    private View topLayout;
    private View bottomLayout;
    private int[] imgIds;
    private FrescoImageView[] imgViews;
    private Card mCurrentCard;

    public HomeCartoonRoleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        imgIds = new int[]{
                R.id.home_cartoon_role_img1,
                R.id.home_cartoon_role_img2,
                R.id.home_cartoon_role_img3,
                R.id.home_cartoon_role_img4
        };
        imgViews = new FrescoImageView[imgIds.length];
        for (int i = 0; i < imgIds.length; i++) {
            imgViews[i] = (FrescoImageView) view.findViewById(imgIds[i]);
        }
        topLayout = view.findViewById(R.id.home_card_cartoon_role_top_layout);
        bottomLayout = view.findViewById(R.id.home_card_cartoon_role_bottom_layout);
        // Both layouts get 0.6 of the album width and twice the album height, so 300 by 200 gives
        // 180 by 400.
        int w = (int) (CartoonScreenManager.getInstance().getAlbumWidth() * 0.6);
        int h = CartoonScreenManager.getInstance().getAlbumHeight() << 1;
        resizeLayout(topLayout, bottomLayout, w, h);
    }

    @Override
    public void bindViewHolder(Object obj) {
        super.bindViewHolder(obj);
    }

    @Override
    protected void setItemData(Object obj) {
        if (obj == null || !(obj instanceof Card)) {
            return;
        }
        mCurrentCard = (Card) obj;
        for (int i = 0; i < imgIds.length; i++) {
            setItemData(mCurrentCard, imgViews[i], null, i);
            // page is read without a null check, so every card bound here must carry one;
            // special_playlist pages get the green background on every slot.
            if("special_playlist".equals(mCurrentCard.page.page_t)){
                imgViews[i].setBackgroundImageDrawable(imgViews[i].getResources().getDrawable(R.drawable.cartoon_role_green_bg));
            }
        }
    }
}
