/*
 * Card view showing up to three images from a card's bItems, the first twice the size of the
 * others, each with a mark icon. The constructor inflates the layout, binds the view lists and
 * sizes the images. bindCard fills images in list order, stores each item as its image's tag and
 * sends a show pingback; a click reads that tag back and passes the item to AdClickHandler with
 * the BabelStatics saved by bindCard.
 */
package com.velreren.video.child.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import ad.click.AdClickHandler;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class ClassifyCard57View extends RelativeLayout {

    /**
     * Index i of mImgList pairs with index i of mMarkList, and each loop in bindCard indexes both,
     * so the two lists must keep the same order and length.
     */
    @BindViews({R.id.img_top1, R.id.img_top2, R.id.img_top3})
    List<FrescoImageView> mImgList;
    @BindViews({R.id.iv_mark1, R.id.iv_mark2, R.id.iv_mark3})
    List<ImageView> mMarkList;
    BabelStatics babelStatics;

    public ClassifyCard57View(Context context) {
        this(context, null);
    }

    public ClassifyCard57View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifyCard57View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustImageSizes();
    }

    /**
     * Column width is a third of the content width and height is width times 1.39, rounded by
     * adding 0.5 before the cast: content width 1080 gives 360 by 500. The first image then gets
     * 720 wide and 1000 tall, each plus two dimen_1dp offsets.
     */
    private void adjustImageSizes() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.classify_card57_layout, this, true);
        ButterKnife.bind(this, view);
        int initItemWidth = ScreenInfo.getInstance().getContentWidth() / 3;
        int initItemHeight = (int) (initItemWidth * 1.39f + 0.5);
        for (int i = 0; i < mImgList.size(); i++) {
            FrescoImageView imgTop = mImgList.get(i);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) imgTop.getLayoutParams();
            //第一个图 两倍宽，两倍高
            if (i == 0) {
                layoutParams.width = initItemWidth * 2 + 2 * getResources().getDimensionPixelOffset(R.dimen.dimen_1dp);
                layoutParams.height = initItemHeight * 2 + 2 * getResources().getDimensionPixelOffset(R.dimen.dimen_1dp);
            } else {
                layoutParams.width = initItemWidth;
                layoutParams.height = initItemHeight;
            }
            imgTop.setLayoutParams(layoutParams);
        }
    }

    public void bindCard(Card card, BabelStatics babelStatics) {
        // A null card or empty bItems returns early and leaves the previous images, tags and
        // statics in place.
        if (card == null || org.velreren.basecard.common.utils.CollectionUtils.isNullOrEmpty(card.bItems)) {
            return;
        }
        this.babelStatics = babelStatics;
        int count = Math.min(mImgList.size(), card.bItems.size());
        for (int i = 0; i < count; i++) {
            _B _b = card.bItems.get(i);
            mImgList.get(i).setImageUrl(_b.img);
            mImgList.get(i).setTag(_b);
            mImgList.get(i).setVisibility(VISIBLE);
            mMarkList.get(i).setVisibility(VISIBLE);
        }
        // Slots past the item count are GONE: two items show two images and hide the third
        // together with its mark.
        for (int i = count; i < mMarkList.size(); i++) {
            mMarkList.get(i).setVisibility(GONE);
            mImgList.get(i).setVisibility(GONE);
        }
        PingbackSender.sendShowPingback(babelStatics.getRseat(), PingbackSender.getBlock(card), 0);
    }

    @OnClick
    void OnClick(View view) {
        _B _b = (_B) view.getTag();
        // Images never bound carry no tag, and items without a click_event are ignored.
        if (_b == null) return;
        if (_b.click_event == null) return;
        AdClickHandler.getInstance().handleClick(getContext(), _b, babelStatics);
    }
}
