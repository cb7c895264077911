/*
 * Shows up to two recommended items as square images with titles in a right panel, under a fixed
 * label. layoutViews sizes the panel and images once, from the album height, in the constructor.
 * bindView copies the first two items into the image and title slots. It then sends this card's
 * block pingback, since the card-level pingback is turned off.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;
import app.util6.ScreenUtils;
import app.log5.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 591, mLayoutId = 2131558716)
public class CardSub591ViewHolder extends BaseNewViewHolder<Card> {

    List<FrescoImageView> imageViews;
    RelativeLayout leftPanel;
    RelativeLayout rightPanel;
    TextView weekLabel;
    TextView firstTitle;
    TextView secondTitle;

    public CardSub591ViewHolder(Context context, View view) {
        super(context, view);
        imageViews = new ArrayList<>();
        imageViews.add((FrescoImageView) view.findViewById(R.id.recommend_image_1));
        imageViews.add((FrescoImageView) view.findViewById(R.id.recommend_image_2));
        leftPanel = (RelativeLayout) view.findViewById(R.id.left_panel);
        rightPanel = (RelativeLayout) view.findViewById(R.id.right_panel);
        weekLabel = (TextView) view.findViewById(R.id.week_label);
        firstTitle = (TextView) view.findViewById(R.id.recommend_title_1);
        secondTitle = (TextView) view.findViewById(R.id.recommend_title_2);
        for (FrescoImageView imageView : imageViews) {
            imageView.setOnClickListener(this::onClick);
        }
        layoutViews();
    }

    private void layoutViews() {
        ViewGroup.LayoutParams lp;
        // 根据屏幕图片的大小计算右边栏的大小
        lp = rightPanel.getLayoutParams();
        // The panel spans two album heights and wraps its content in width.
        lp.height = 2 * ScreenUtils.getInstance().getAlbumHeight();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightPanel.setLayoutParams(lp);
        // Each image is a square one album height minus a fixed dimension.
        int imageDimen = ScreenUtils.getInstance().getAlbumHeight() - mContext.getResources().getDimensionPixelOffset(2131165617);
        Iterator<FrescoImageView> iterator = imageViews.iterator();
        while (iterator.hasNext()) {
            FrescoImageView imageView = iterator.next();
            lp = imageView.getLayoutParams();
            lp.height = imageDimen;
            lp.width = imageDimen;
            imageView.setLayoutParams(lp);
        }
        // On screens with a ratio below 1.5 the label's left and top margins are changed on its
        // existing params object.
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            ViewGroup.MarginLayoutParams weekLp = (ViewGroup.MarginLayoutParams) weekLabel.getLayoutParams();
            weekLp.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165465);
            weekLp.topMargin = mContext.getResources().getDimensionPixelOffset(2131165713);
        }
    }

    /**
     * A null card or empty items leave all slots and the label unchanged; with one item only the
     * first slot changes, so the second keeps what an earlier bind showed.
     */
    private void bindItems(Card card) {
        if (card != null && !ListUtils.isEmpty(card.bItems)) {
            List<_B> items = card.bItems;
            _B item;
            // Binds at most two items; index 0 feeds the first image and firstTitle, index 1 the
            // second image and secondTitle.
            for (int i = 0; i < 2 && i < items.size(); i++) {
                item = items.get(i);
                imageViews.get(i).setTag(item);
                imageViews.get(i).bindPingbackTag(item, mBabelStatics);
                imageViews.get(i).setImageUrl(item.img);//图片

                // A title is set from the item's first meta entry, or cleared when there is none.
                if (ListUtils.isValidIndex(item.meta, 0)) {
                    if (i == 0) {
                        firstTitle.setText(item.meta.get(0).text);
                    } else if (i == 1) {
                        secondTitle.setText(item.meta.get(0).text);
                    }
                } else if (i == 0) {
                    firstTitle.setText("");
                } else if (i == 1) {
                    secondTitle.setText("");
                }
            }
            // The label text is fixed and set only when there are items.
            weekLabel.setText("本周爆款");
        }
    }

    /**
     * Card pingback is off; bindView sends a block pingback instead.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItems(data);
        PingbackHelper.sendBlock(mBabelStatics, "dhw_market_recommend");
    }
}
