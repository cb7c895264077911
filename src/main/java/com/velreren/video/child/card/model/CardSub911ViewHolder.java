/*
 * Binds a card made of a header item and up to six item slots. bItems[0] supplies the title,
 * count, cover and tag, and bItems[1] to bItems[6] fill the PhoneBItemView slots in order; any
 * further items are ignored. Slot width is the items container's inner width, measured once after
 * the first layout and then cached in itemWidth. The cover is first shown from its URL and then
 * replaced by a copy with transparent edges cropped. mBoundModel is used to drop that replacement
 * if the holder has since been rebound.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PhoneBItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.BitmapUtil2;

@ViewHolder(mType = 911, mLayoutId = R.layout.card_sub_911)
public class CardSub911ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    List<PhoneBItemView> itemViews;
    RelativeLayout bgLayout;
    FrescoImageView backgroundImage;
    LinearLayout tagsLayout;
    FontTextView titleText;
    FontTextView countText;
    FrescoImageView coverImage;
    AcgTagView tagView;
    /**
     * Zero means the width has not been measured yet. Once it is positive it is never recomputed,
     * so later binds size the slots directly.
     */
    private int itemWidth;
    RelativeLayout itemsContainer;
    /**
     * Holds the last bound model so that an image result from an earlier bind can be recognised
     * and discarded after the holder is recycled.
     */
    private Card mBoundModel;

    public CardSub911ViewHolder(Context context, View itemView) {
        super(context, itemView);

        itemViews = new ArrayList<>();
        itemViews.add(itemView.findViewById(R.id.item1));
        itemViews.add(itemView.findViewById(R.id.item2));
        itemViews.add(itemView.findViewById(R.id.item3));
        itemViews.add(itemView.findViewById(R.id.item4));
        itemViews.add(itemView.findViewById(R.id.item5));
        itemViews.add(itemView.findViewById(R.id.item6));
        bgLayout = itemView.findViewById(R.id.bg_layout);
        backgroundImage = itemView.findViewById(R.id.card_background);
        tagsLayout = itemView.findViewById(R.id.action_layout);
        titleText = itemView.findViewById(R.id.card_desc);
        countText = itemView.findViewById(R.id.top_label);
        coverImage = itemView.findViewById(R.id.top_image);
        tagView = itemView.findViewById(R.id.action_tag);
        itemsContainer = itemView.findViewById(R.id.items_layout);

        for (PhoneBItemView v : itemViews) {
            v.setOnClickListener(this::onClick);
            v.setOnLongClickListener(this::onLongClick);
        }
        tagsLayout.setOnClickListener(this::onClick);
        tagView.setOnClickListener(this::onClick);
    }

    @Override
    public void bindView(Card model, int position) {
        super.bindView(model, position);
        mBoundModel = model;

        if (model != null && model.bItems != null) {
            int cnt = model.bItems.size();
            if (cnt > 0) {
                _B bigItem = model.bItems.get(0);
                String cover = bigItem.img;
                String count = bigItem.getStrOtherInfo("total_count");
                // A missing or empty total count is shown as 0 in both the count label and the
                // tag.
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                }

                titleText.setText(bigItem.getStrOtherInfo("title"));
                countText.setText(mContext.getString(R.string.card_recommend_episode_format, count));
                tagView.setText(mContext.getString(R.string.custom_tag_act_format, count));

                coverImage.setImageUrl(cover);

                tagsLayout.setTag(bigItem);
                tagView.setTag(bigItem);
            }

            if (cnt < 1) {
                for (PhoneBItemView v : itemViews) {
                    v.setVisibility(View.GONE);
                }
            } else {
                updateItemWidth();

                for (int i = 0, len = itemViews.size(); i < len; i++) {
                    PhoneBItemView item = itemViews.get(i);

                    // Slot i shows bItems[i + 1], so the slot is hidden once i + 1 reaches the
                    // item count. For example, with 4 items, slots 0 to 2 show items 1 to 3 and
                    // slots 3 to 5 are hidden.
                    if (i + 1 >= cnt) {
                        item.setVisibility(View.GONE);
                    } else {
                        item.setVisibility(View.VISIBLE);
                        // Until the container has been measured, slots fall back to refreshLayout;
                        // applyItemWidth resizes the visible ones later.
                        if (itemWidth > 0) {
                            item.updateLayout(itemWidth);
                        } else {
                            item.refreshLayout();
                        }
                        item.setTag(model.bItems.get(i + 1));
                        item.setStatics(mBabelStatics);
                        item.bind(model.bItems.get(i + 1));
                        // Only the item in the first slot supplies the blurred background image.
                        if (i + 1 == 1) {
                            BlurUtils.showUrlBlur(backgroundImage, model.bItems.get(i + 1).img, 6, 6);
                        }
                    }
                }


                ImageLoader.loadBitmapDefault(mContext, model.bItems.get(0).img, new ImageLoadCallback() {
                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        // The holder may have been bound to another card while the bitmap was
                        // loading. Comparing references drops the stale result.
                        if (mBoundModel != model) {
                            return;
                        }
                        Bitmap bt = BitmapUtil2.cropTransparentEdges(bitmap);
                        coverImage.setImageBitmap(bt);
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });

            }
        }

    }

    private void updateItemWidth() {
        // Skips measuring once a width is cached. If several binds happen before the first layout,
        // each posts a measurement, and they all store the same value.
        if (itemWidth > 0 || itemsContainer == null) {
            return;
        }

        itemsContainer.post(() -> {
            // The available width is the container width minus its left and right padding; for
            // example, 1080 wide with 24 padding on each side gives 1032. A zero width, as before
            // layout, leaves itemWidth unset.
            int available = itemsContainer.getWidth() - itemsContainer.getPaddingLeft()
                    - itemsContainer.getPaddingRight();
            if (available > 0) {
                itemWidth = available;
                applyItemWidth();
            }
        });
    }

    private void applyItemWidth() {
        if (itemWidth <= 0 || itemViews == null) {
            return;
        }

        for (PhoneBItemView item : itemViews) {
            // Hidden slots are skipped. They receive the cached width when a later bind makes them
            // visible.
            if (item.getVisibility() == View.VISIBLE) {
                item.updateLayout(itemWidth);
            }
        }
    }

    @Override
    public void sendItemPingback() {
        if (itemViews != null) {
            for (PhoneBItemView phoneBItemView : itemViews) {
                phoneBItemView.hideImage();
            }
        }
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

}
