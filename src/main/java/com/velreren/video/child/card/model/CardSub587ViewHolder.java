/*
 * Shows four item views with a mark overlay and registers an overlay over the third item for
 * autoplay while the card is attached. The constructor sizes the items once from the album height.
 * bindView binds items by index, stores the third item as the overlay's tag and fills unused views
 * with placeholders. onViewAttachedToWindow reads that tag, so the current item is registered only
 * when binding comes before attach. The device forced flag hides the overlay and skips
 * registration.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import java.util.ArrayList;
import java.util.List;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 587, mLayoutId = 2131558713)
public class CardSub587ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

  RelativeLayout overlayLayout;
  List<BItemView> itemViews;
  BMaskView maskView;
  FrameLayout itemFrame;
  /**
   * Set whenever a bind reaches the third item: true when its _id differs from the previous
   * overlay tag or there was no tag.
   */
  private boolean tagChanged = false;

  public CardSub587ViewHolder(Context context, View view) {
    super(context, view);
    overlayLayout = (RelativeLayout) view.findViewById(R.id.overlay_rl);
    itemViews = new ArrayList<>();
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_1));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_2));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_3));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_4));
    maskView = (BMaskView) view.findViewById(R.id.mask);
    itemFrame = (FrameLayout) view.findViewById(R.id.item_frame);

    for (BItemView itemView : itemViews) {
      itemView.setOnClickListener(this::onClick);
      itemView.setOnLongClickListener(this::onLongClick);
    }
    overlayLayout.setOnClickListener(this::onClick);
    layoutItems();
  }

  /**
   * Walks backward from the last view, clearing the tag and showing the placeholder on blankCount
   * views; dataCount holds the last index. With four views and one item, blankCount 3 touches
   * indices 3, 2 and 1.
   */
  private void recyclePlaceholders(List<BItemView> itemViews, int blankCount) {
    int dataCount = itemViews.size() - 1;
    if (blankCount >= 1 && dataCount >= 1) {
      for (int i = 0; i < blankCount; i++) {
        itemViews.get(dataCount - i).setTag(null);
        itemViews.get(dataCount - i).setPlaceholder(getPlaceHodlerImgId());
      }
    }
  }

  /**
   * Runs once from the constructor: a view declared MATCH_PARENT in height becomes two album
   * heights, any other one album height, and width is height times aspect ratio, truncated.
   */
  private void layoutItems() {
    for (int i = 0; i < 4; i++) {
      BItemView item = itemViews.get(i);
      ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
      if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
        layoutParams.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
      } else {
        layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
      }
      layoutParams.width = (int) (layoutParams.height * item.getAspectRatio());
      item.setLayoutParams(layoutParams);

      // The overlay covers the third item, inset by one dimension in height and another in width.
      if (i == 2) {
        int centerMargin = mContext.getResources().getDimensionPixelOffset(2131165465);
        int txtMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
        FrameLayout.LayoutParams maskLp = (FrameLayout.LayoutParams) overlayLayout
            .getLayoutParams();
        maskLp.height = layoutParams.height - txtMargin;
        maskLp.width = layoutParams.width - centerMargin;
        overlayLayout.setLayoutParams(maskLp);
      }
    }
    if (DeviceUtils2.getForcedFlag()) {
      overlayLayout.setVisibility(View.INVISIBLE);
    }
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
  public void onViewAttachedToWindow() {
    if (DeviceUtils2.getForcedFlag()) {
      return;
    }
    // The hashCode string is the key that unregister uses too. The tag is the third item set in
    // bindView, and it is null if the bound card has no third item.
    AutoPlayManager.INSTANCE.register("" + this.hashCode(), overlayLayout, itemViews.get(2),
        (_B) overlayLayout.getTag(), false, mBabelStatics);
  }

  @Override
  public void onViewDetachedFromWindow() {
    // Unregisters by the same key even when the forced flag skipped registration.
    AutoPlayManager.INSTANCE.unregister("" + this.hashCode());
  }

  @Override
  public void sendItemPingback() {
    if (!StringUtils.isListEmpty(itemViews)) {
      for (BItemView item : itemViews) {
        item.hideImage();
      }
    }
  }

  @Override
  public void bindView(Card data, int position) {
    super.bindView(data, position);
    List<_B> bItems = data.bItems;
    if (bItems == null) {
      return;
    }
    // Only min(item count, 4) views are bound; extra items are ignored, and null bItems leaves the
    // previous binding.
    int dataCount = bItems.size();
    int blankCount = itemViews.size();
    int realCount = Math.min(dataCount, blankCount);
    for (int i = 0; i < realCount; i++) {
      itemViews.get(i).setTag(data.bItems.get(i));
      itemViews.get(i).setStatics(mBabelStatics);
      itemViews.get(i).bind(data.bItems.get(i));
      if (i == 0) {
        maskView.bindMark(data.bItems.get(0));
      }
      if (i == 2) {
        _B oldItem = (_B) overlayLayout.getTag();
        if (oldItem != null && oldItem._id.equals(data.bItems.get(2)._id)) {
          tagChanged = false;
        } else {
          tagChanged = true;
        }
        overlayLayout.setTag(data.bItems.get(2));
      }
    }
    // With fewer than three items the overlay tag is cleared, so the next attach registers a null
    // item.
    if (realCount < 3) {
      overlayLayout.setTag(null);
    }
    // blankCount - realCount is the number of views without an item, filled from the end.
    recyclePlaceholders(itemViews, blankCount - realCount);
  }
}
