/*
 * Shows a titled card: the first bItems entry supplies the header (title, total count and
 * thumbnail), and the following entries fill up to six PadBItemView tiles. The constructor looks
 * up the tiles in a fixed order, sends their clicks to the base class, and matches the background
 * image height to the top layout after the first layout pass. bindView fills the header, binds or
 * hides each tile, blurs the image bound to the first tile into the background, and swaps the
 * thumbnail for an edge-cropped bitmap once it loads. sendItemPingback only calls hideImage on
 * every tile.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.util.BlurUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PadBItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.BitmapUtil2;

@ViewHolder(mLayoutId = 2131558775, mType = 811)
public class CardSub811ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    /**
     * Six tiles in layout order; tile i shows bItems entry i + 1.
     */
    List<PadBItemView> padItems;
    RelativeLayout topLayout;
    FrescoImageView backgroundImage;
    LinearLayout moreLayout;
    FontTextView titleText;
    FontTextView moreText;
    FrescoImageView thumbImage;

    public CardSub811ViewHolder(Context context, View background) {
        super(context, background);
        padItems = new ArrayList<>();
        padItems.add((PadBItemView) background.findViewById(2131362059));
        padItems.add((PadBItemView) background.findViewById(2131362063));
        padItems.add((PadBItemView) background.findViewById(2131362065));
        padItems.add((PadBItemView) background.findViewById(2131362066));
        padItems.add((PadBItemView) background.findViewById(2131362067));
        padItems.add((PadBItemView) background.findViewById(2131362069));
        topLayout = background.findViewById(2131364192);
        backgroundImage = background.findViewById(R.id.card_background);
        moreLayout = background.findViewById(2131365342);
        titleText = background.findViewById(2131369343);
        moreText = background.findViewById(2131369344);
        thumbImage = background.findViewById(2131364388);

        for (PadBItemView padItemView :
                padItems) {
            padItemView.setOnClickListener(this::onClick);
            padItemView.setOnLongClickListener(this::onLongClick);
        }

        moreLayout.setOnClickListener(this::onClick);

        syncBackgroundHeight(background);
    }

    /**
     * 由于padItem内部需要动态调整高度，相应的background也要动态调整高度与内部一致。
     * 对于padItem内部高度的动态调整，请参考{@link PadBItemView}
     * @param background 整体父布局的view
     */
    private void syncBackgroundHeight(View background) {
        for (int i = 0, size = padItems.size(); i < size; i++) {
            padItems.get(i).updateLayoutSize();
        }
        // Each tile has already resized itself through updateLayoutSize; the height is read in a
        // posted runnable so topLayout has been measured, since in the constructor its measured
        // height would still be 0.
        background.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                bp.height = topLayout.getMeasuredHeight();
                backgroundImage.setLayoutParams(bp);
            }
        });
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void sendItemPingback() {
        // Instead of sending pingbacks, this card calls hideImage on each tile.
        if(padItems != null){
            for (PadBItemView padBItemView :
                    padItems) {
                padBItemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null card or null bItems leaves every view as the previous bind left it.
        if (card != null && card.bItems != null) {
            List<_B> bItems = card.bItems;
            // 第一条数据用作标题，其余数据依次填充padItem
            int bItemsSize = bItems.size();
            int bItemIndex = 0;
            if (bItemsSize > 0) {
                _B clickTagB = bItems.get(bItemIndex);
                String logoUrl = clickTagB.img;
                String tvTitle = clickTagB.getStrOtherInfo("title");
                // The label joins total_count between the two fixed text pieces, and moreLayout
                // carries the header entry as its click tag.
                String tvMore = "共" + clickTagB.getStrOtherInfo("total_count") + "部 >";
                titleText.setText(tvTitle);
                moreText.setText(tvMore);
                thumbImage.setImageUrl(logoUrl);
                moreLayout.setTag(clickTagB);
            }
            // With no entries, all tiles are hidden and no thumbnail load starts, while the header
            // keeps its previous text.
            if (bItemsSize < 1) {
                for (PadBItemView padItemView : padItems) {
                    padItemView.setVisibility(View.GONE);
                }
                return;
            } else {
                for (int index = 0, padItemCount = padItems.size(); index < padItemCount; index++) {
                    // Example: with five entries, tiles 0 to 3 show entries 1 to 4 and tiles 4 and
                    // 5 are hidden; with one entry, all six tiles are hidden but the header
                    // thumbnail still loads.
                    int tempBIndex = index + 1;
                    if (tempBIndex < bItemsSize) {
                        padItems.get(index).setVisibility(View.VISIBLE);
                        padItems.get(index).setTag(card.bItems.get(tempBIndex));
                        padItems.get(index).setStatics(mBabelStatics);
                        padItems.get(index).bind(card.bItems.get(tempBIndex));
                        //取第二张图做高斯
                        if (tempBIndex == 1) {
                            // Only the entry bound to tile 0 is blurred into the background, with
                            // 6 and 6 passed to BlurUtils; when no tile gets an entry, the
                            // background image is left unchanged.
                            BlurUtils.showUrlBlur(backgroundImage, bItems.get(tempBIndex).img, 6, 6);
                        }
                    } else {
                        padItems.get(index).setVisibility(View.GONE);
                    }

                }

                // 标题图片
                ImageLoader.loadBitmapDefault(mContext, bItems.get(bItemIndex).img, new ImageLoadCallback() {
                    @Override
                    public void onFailure(String s) {
                    }

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        // Runs only on success and replaces the URL image set earlier with the
                        // bitmap BitmapUtil2 returns after cropping transparent edges; on failure
                        // the URL image stays.
                        thumbImage.setImageBitmap(BitmapUtil2.cropTransparentEdges(bitmap));
                    }
                });

            }
        }
    }
}
