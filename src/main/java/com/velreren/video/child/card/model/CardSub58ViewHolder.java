/*
 * Shows two age-group images over background images. An age label can attach to an image whose
 * item has stype 1. initView sizes the backgrounds to one card and the images to 60% of the card
 * height. bindView resets the age label and then binds up to two items, taking each background and
 * image URL from the item. The label text uses the current child's birthday, and it is placed
 * above and right-aligned to the chosen image.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import app.util6.DateUtils2;
import app.util6.ScreenUtils;
import com.velreren.baselib.utils.ValueUtils;

import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558578, mType = 58)
public class CardSub58ViewHolder extends BaseNewViewHolder<Card> {

    @BindViews({R.id.age_layout_1, R.id.age_layout_2})
    List<FrescoImageView> mFrescoImageViews;
    @BindViews({R.id.bg_1, R.id.bottom_layout})
    List<FrescoImageView> mBgImageViews;
    @BindView(R.id.age_txt)
    TextView mAgeTxt;

    public CardSub58ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        // Both background views get exactly one card's width and height.
        for (FrescoImageView iv : mBgImageViews) {
            ViewGroup.LayoutParams viewG = iv.getLayoutParams();
            viewG.height = ScreenUtils.getInstance().getCardHeight();
            viewG.width = ScreenUtils.getInstance().getCardWidth();
            iv.setLayoutParams(viewG);
        }
        for (FrescoImageView iv : mFrescoImageViews) {
            ViewGroup.LayoutParams viewG = iv.getLayoutParams();
            // Height is 60% of the card height in integer math, and width follows the view's
            // aspect ratio. A card height of 300 with ratio 1.5 gives 180 by 270.
            viewG.height = ScreenUtils.getInstance().getCardHeight() * 6 / 10;
            viewG.width = (int) (viewG.height * iv.getAspectRatio());
            iv.setLayoutParams(viewG);
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        bindItems(card);
    }

    /**
     * The label is only moved and filled when the current child has a birthday. Otherwise its text
     * is cleared, and it keeps the anchor-free rules set in bindItems.
     */
    private void showAgeLabel(View childLayout) {
        UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
        if (childData != null && !TextUtils.isEmpty(childData.birthday)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAgeTxt.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, childLayout.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, childLayout.getId());
            mAgeTxt.setLayoutParams(params);
            // The age text from DateUtils2 gets the "岁" suffix appended.
            mAgeTxt.setText(DateUtils2.getAgeText(mContext, childData.birthday) + "岁");
        } else {
            mAgeTxt.setText("");
        }
    }

    private void bindItems(Card data) {
        // Passing 0 as the anchor removes the ABOVE and ALIGN_RIGHT rules. This keeps a recycled
        // view from keeping the anchor of an earlier card before the null or empty check can
        // return.
        RelativeLayout.LayoutParams ageParams = (RelativeLayout.LayoutParams) mAgeTxt.getLayoutParams();
        ageParams.addRule(RelativeLayout.ABOVE, 0);
        ageParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        mAgeTxt.setLayoutParams(ageParams);
        mAgeTxt.setText("");
        if (data == null || CollectionUtils.isEmpty(data.bItems)) return;
        List<_B> bItems = data.bItems;
        // Two is the number of image slots. With three items, only the first two are bound.
        int mIsSize = 2;
        int min = Math.min(bItems.size(), mIsSize);
        for (int i = 0; i < min; i++) {
            _B item = bItems.get(i);
            // If both items have stype 1, the second call wins, and the label ends up on the
            // second image.
            if (item.stype == 1) {
                showAgeLabel(mFrescoImageViews.get(i));
            }
            mBgImageViews.get(i).setImageUrl(item.getStrOtherInfo("background_img_phone"));
            mFrescoImageViews.get(i).setTag(item);
            mFrescoImageViews.get(i).bindPingbackTag(item, mBabelStatics);
            // The image URL comes from the item's click_event icon, not item.img, so a null
            // click_event fails here.
            mFrescoImageViews.get(i).setImageUrl(item.click_event.icon);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (ValueUtils.isNullOrEmptyList(mFrescoImageViews)) return;
        for (FrescoImageView itemView : mFrescoImageViews) {
            itemView.sendPingbackIfVisible(4);
        }
    }

}
