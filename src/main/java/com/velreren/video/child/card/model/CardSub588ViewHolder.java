/*
 * Shows six item views with a mark overlay on the first item, sized once from the album height in
 * the constructor. bindView binds items by index and fills unused views with placeholders. It also
 * moves the first two views' left margins when the card's top banner is effective. The margins
 * read right after layout are kept in defaultLeftMargins so that a later bind can restore them.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import java.util.ArrayList;
import java.util.List;

import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 588, mLayoutId = 2131558714)
public class CardSub588ViewHolder extends BaseNewViewHolder<Card> {

  List<BItemView> itemViews;
  BMaskView maskView;
  /**
   * Left margins of the first two views as laid out, captured once in the constructor.
   */
  private final int[] defaultLeftMargins = new int[2];

  public CardSub588ViewHolder(Context context, View view) {
    super(context, view);

    itemViews = new ArrayList<>();
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_1));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_2));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_3));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_4));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_5));
    itemViews.add((BItemView) view.findViewById(R.id.item_iv_6));
    maskView = (BMaskView) view.findViewById(R.id.mask);

    for (BItemView itemView : itemViews) {
      itemView.setOnClickListener(this::onClick);
      itemView.setOnLongClickListener(this::onLongClick);
    }
    layoutItems();
    // Read after layoutItems, which changes only height and width, so these are the layout's own
    // margins.
    for (int i = 0; i < defaultLeftMargins.length; i++) {
      defaultLeftMargins[i] = ((ViewGroup.MarginLayoutParams) itemViews.get(i).getLayoutParams()).leftMargin;
    }
  }

  /**
   * Backward fill: dataCount holds the last index, and blankCount views from the end lose their
   * tag and show the placeholder; two items leave indices 5 down to 2 blank.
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
   * Height becomes two album heights for MATCH_PARENT views and one otherwise; width is height
   * times aspect ratio, truncated.
   */
  private void layoutItems() {
    for (BItemView item : itemViews) {
      ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
      if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
        layoutParams.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
      } else {
        layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
      }
      layoutParams.width = (int) (layoutParams.height * item.getAspectRatio());

      item.setLayoutParams(layoutParams);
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
  public void sendItemPingback() {
    if (!StringUtils.isListEmpty(itemViews)) {
      for (BItemView item : itemViews) {
        item.hideImage();
      }
    }
  }

  @Override
  protected void bindView(Card data, int position) {
    super.bindView(data, position);
    List<_B> bItems = data.bItems;
    if (bItems == null) {
      return;
    }
    int dataCount = bItems.size();
    int blankCount = itemViews.size();
    // More than six items are ignored; null bItems leaves the previous binding in place.
    int realCount = Math.min(blankCount, dataCount);
    for (int i = 0; i < realCount; i++) {
      itemViews.get(i).setTag(data.bItems.get(i));
      itemViews.get(i).setStatics(mBabelStatics);
      itemViews.get(i).bind(data.bItems.get(i));
      if (i == 0) {
        maskView.bindMark(data.bItems.get(i));
        // top_banner
        CardTopBanner topBannerObj = data.top_banner;
        // Always true with the six views added in the constructor; the banner is read once per
        // bind, when the first item is bound.
        if (itemViews.size() > 1) {
          boolean shifted = topBannerObj != null && topBannerObj.effective;
          int leftMargin = mContext.getResources()
              .getDimensionPixelSize(2131165759);
          ViewGroup.MarginLayoutParams itemViewLayoutParams = (ViewGroup.MarginLayoutParams) itemViews
              .get(0).getLayoutParams();
          // Restoring the recorded default instead of leaving the value alone undoes a shift left
          // by an earlier bind of a banner card.
          itemViewLayoutParams.leftMargin = shifted ? leftMargin : defaultLeftMargins[0];
          itemViews.get(0).setLayoutParams(itemViewLayoutParams);
          ViewGroup.MarginLayoutParams itemViewLayoutParam2 = (ViewGroup.MarginLayoutParams) itemViews
              .get(1).getLayoutParams();
          itemViewLayoutParam2.leftMargin = shifted ? leftMargin : defaultLeftMargins[1];
          itemViews.get(1).setLayoutParams(itemViewLayoutParam2);
        }
      }
    }
    recyclePlaceholders(itemViews, blankCount - realCount);
  }
}
