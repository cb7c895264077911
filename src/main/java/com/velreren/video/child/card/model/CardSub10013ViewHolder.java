/*
 * Binds a card's items into five item views, a title view, a tag row and an autoplay area laid
 * over the fourth view. bindView copies the card's items and splits the copy three ways: items
 * flagged no_repeat keep their original slot, items matching the shared dislike list are dropped,
 * and items flagged fromBi go to a separate list, with the copy's first element spared by every
 * filter. Slots 0 to 2 then take regular items and later slots prefer fromBi items; any remaining
 * slots take leftover regular items or a placeholder. The item bound to slot 3 becomes the
 * autoplay area's tag, which attach, detach and the end of bindView read to register, update or
 * unregister the slot with AutoPlayManager under a key built from this holder's hash code.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.dislike.DislikeState;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

@ViewHolder(mType = 10013, mLayoutId = 2131558661)
public class CardSub10013ViewHolder extends BaseNewViewHolderPad<Card> implements AttachListener {

    /**
     * Slot order follows the findViewById calls in the constructor; index 3 is the slot the
     * autoplay area overlays and takes its size and item from.
     */
    List<BItemView> bItemViews;
    PadCardTitleView titleView;
    LinearLayout tagContainer;
    /**
     * Tagged during bindView with the item in slot 3; that tag is the only state
     * onViewAttachedToWindow reads.
     */
    RelativeLayout autoPlayContainer;

    public CardSub10013ViewHolder(Context mContext, View root) {
        super(mContext, root);
        bItemViews = new ArrayList<>();
        bItemViews.add((BItemView) root.findViewById(2131362059));
        bItemViews.add((BItemView) root.findViewById(2131362063));
        bItemViews.add((BItemView) root.findViewById(2131362065));
        bItemViews.add((BItemView) root.findViewById(2131362066));
        bItemViews.add((BItemView) root.findViewById(2131362067));
        titleView = (PadCardTitleView) root.findViewById(2131362768);
        tagContainer = (LinearLayout) root.findViewById(2131365394);
        autoPlayContainer = (RelativeLayout) root.findViewById(2131367871);

        // Method references send both events to the overridable onClick and onLongClick; the
        // autoplay area shares the click handler.
        for (BItemView bItemView : bItemViews) {
            bItemView.setOnClickListener(this::onClick);
            bItemView.setOnLongClickListener(this::onLongClick);
        }
        autoPlayContainer.setOnClickListener(this::onClick);
        // Sizing runs once here, so the views keep these sizes across every later bind.
        resizeItemViews();
    }


    /**
     * Adds one bold white tag per comma-separated value; previous tags are always cleared first,
     * so a null or empty string leaves no tags.
     */
    private void addEducationTags(String et) {
        tagContainer.removeAllViews();
        if (!StringUtils.isNullString(et)) {
            // String.split drops trailing empty strings, so "a,b," gives two tags, while ",a"
            // gives an empty first tag.
            String[] ets = et.split(",");
            for (int i = 0; i < ets.length; i++) {
                FontTextView fontTextView = new FontTextView(mContext);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tag is a new view with its own margin, padding and text size read from
                // dimension resources; none are reused, since the container was emptied above.
                layoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165744);
                fontTextView.setLayoutParams(layoutParams);
                int paddingH = mContext.getResources().getDimensionPixelOffset(2131165693);
                int paddingV = mContext.getResources().getDimensionPixelOffset(2131165547);
                fontTextView.setPadding(paddingH, paddingV, paddingH, paddingV);
                fontTextView.setText(ets[i]);
                fontTextView.setGravity(Gravity.CENTER);
                fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(2131165440));
                fontTextView.setBackgroundResource(2131231228);
                fontTextView.setTextColor(Color.WHITE);
                fontTextView.setTypeface(null, Typeface.BOLD);
                tagContainer.addView(fontTextView);
            }
        }
    }

    /**
     * Moves every non-null item whose fromBi value is "1" out of cardItems into a new list,
     * keeping their order, so the caller's list keeps only regular items. An empty list returns a
     * new empty list. Example: [A, B(bi), C, D(bi)] leaves [A, C] and returns [B, D].
     */
    private List<_B> extractBiItems(List<_B> cardItems) {
        if (StringUtils.isCollectionEmpty(cardItems)) {
            return new ArrayList<>();
        }

        Iterator<_B> cardIt = cardItems.iterator();
        List<_B> biItems = new ArrayList<>();
        while (cardIt.hasNext()) {
            _B cardItem = cardIt.next();
            // The indexOf check spares the list's first element; removing through the iterator
            // keeps the loop valid while the list shrinks.
            if (cardItem != null && cardItems.indexOf(cardItem) != 0 && cardItem.getStrOtherInfo("fromBi").equals("1")) {
                biItems.add(cardItem);
                cardIt.remove();
            }
        }
        return biItems;
    }

    /**
     * Removes from cardItems, in place, each non-null item whose _id equals the _id of an entry in
     * DislikeState's shared cardList, again sparing the first element; it returns early when
     * either list is empty. Example: [A, B, C] with B disliked leaves [A, C].
     */
    private void removeDuplicateItems(List<_B> cardItems) {
        if (StringUtils.isCollectionEmpty(cardItems)
                || StringUtils.isCollectionEmpty(DislikeState.getInstance().cardList)) {
            return;
        }
        List<_B> cardItemList = DislikeState.getInstance().cardList;
        Iterator<_B> cardIterator = cardItems.iterator();
        while (cardIterator.hasNext()) {
            _B cardItem = cardIterator.next();
            if (cardItem != null && cardItems.indexOf(cardItem) != 0) {
                for (_B dislikeItem : cardItemList) {
                    // TextUtils.equals treats two null ids as equal, so an item with no _id
                    // matches a dislike entry with no _id.
                    if (dislikeItem != null && TextUtils.equals(cardItem._id, dislikeItem._id)) {
                        cardIterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes items with no_repeat == 1 from the working copy and returns their positions in
     * rawItems, the card's own list; bindView pins each one to the view slot with that index.
     * Example: raw [A, B, C, D] with C flagged returns {2} and leaves the copy as [A, B, D].
     */
    private Set<Integer> collectNoRepeatIndices(List<_B> rawItems, List<_B> cardItems) {
        Set<Integer> set = new HashSet<>();
        if (!StringUtils.isCollectionEmpty(cardItems)) {
            Iterator<_B> cardIt = cardItems.iterator();
            while (cardIt.hasNext()) {
                _B cardItem = cardIt.next();
                if (cardItem != null && cardItems.indexOf(cardItem) != 0 && cardItem.getIntOtherInfo("no_repeat") == 1) {
                    /* index 为非重复项在原列表中的位置，通过双列表的对比可直接确定该item是否需要放置在bitem的对应位置上 */
                    set.add(rawItems.indexOf(cardItem));
                    cardIt.remove();
                }
            }
        }
        return set;
    }

    /**
     * Gives each view the shared album height and a width from its aspect ratio, then fits the
     * autoplay area inside slot 3 by subtracting offsets from that slot's size. Example: a slot
     * 300 high and 400 wide, with a 40 height offset and a 20 width offset, gives a 260 by 380
     * area.
     */
    private void resizeItemViews() {
        for (int i = 0; i < bItemViews.size(); i++) {
            BItemView itemView = bItemViews.get(i);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(layoutParams);
            if (i == 3) {
                int itemW = mContext.getResources().getDimensionPixelOffset(2131166200);
                int itemH = mContext.getResources().getDimensionPixelOffset(2131166198)
                        + mContext.getResources().getDimensionPixelOffset(2131166201);
                // The cast requires the autoplay area's layout params to be FrameLayout params;
                // any other kind throws ClassCastException.
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) autoPlayContainer.getLayoutParams();
                videoParams.height = layoutParams.height - itemH;
                videoParams.width = layoutParams.width - itemW;
                autoPlayContainer.setLayoutParams(videoParams);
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
        // Autoplay is shown and registered only when this item's coming_player_type is "autoplay"
        // and DeviceUtils2.getForcedFlag() is false; otherwise the area is hidden.
        _B cardItem = (_B) autoPlayContainer.getTag();
        if (cardItem != null
                && cardItem.getStrOtherInfo("coming_player_type").equals("autoplay")
                && !DeviceUtils2.getForcedFlag()
        ) {
            autoPlayContainer.setVisibility(View.VISIBLE);
            // The key is the hash code as text, so the same string unregisters it on detach or at
            // the end of bindView.
            AutoPlayManager.INSTANCE.register(hashCode() + "", autoPlayContainer, bItemViews.get(3), cardItem, false, mBabelStatics);
        } else {
            autoPlayContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        AutoPlayManager.INSTANCE.unregister(hashCode() + "");
    }

    @Override
    public void sendItemPingback() {
        // Calls hideImage on every item view and does nothing else.
        if (bItemViews != null) {
            for (BItemView itemView : bItemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card cardItems, int pos) {
        // Returning before super.bindView means a card with null bItems leaves all views showing
        // their previous content.
        if (cardItems.bItems == null) {
            return;
        }
        super.bindView(cardItems, pos);
        // The filters below change only this copy; the no-repeat branches still index
        // cardItems.bItems by original position.
        List<_B> cardItemList = new ArrayList<>(cardItems.bItems);
        Set<Integer> noRepeatSet = collectNoRepeatIndices(cardItems.bItems, cardItemList);
        removeDuplicateItems(cardItemList);
        int viewCount = bItemViews.size();
        // itemCount is read before the fromBi items are split off, so it counts regular plus
        // fromBi items left after the dislike filter.
        int itemCount = cardItemList.size();
        List<_B> bitemList = extractBiItems(cardItemList);
        // j, k and d count the regular, fromBi and no-repeat items used; each completed pass of
        // the first loop advances exactly one of them.
        int i = 0;
        int j = 0;
        int k = 0;
        int d = 0;
        // No-repeat items keep their original slot; the first three slots take regular items, the rest take BI items
        for (; i < viewCount && i < itemCount; i++) {
            if (noRepeatSet.contains(i)) {
                CardSub551ViewHolder.setClickRseat(cardItems.bItems.get(i), String.valueOf(i));
                bItemViews.get(i).setTag(cardItems.bItems.get(i));
                bItemViews.get(i).setStatics(mBabelStatics);
                bItemViews.get(i).bind(cardItems.bItems.get(i), i != 0);
                if (i == 0) {
                    titleView.bindCard(cardItems.bItems.get(i));
                    addEducationTags(cardItems.bItems.get(i).getStrOtherInfo("education_through_entertainment_tag"));
                }
                if (i == 3) {
                    autoPlayContainer.setTag(cardItems.bItems.get(3));
                }
                d++;
            } else if (i < 3 && j < cardItemList.size()) {
                CardSub551ViewHolder.setClickRseat(cardItemList.get(j), String.valueOf(i));
                bItemViews.get(i).setTag(cardItemList.get(j));
                bItemViews.get(i).setStatics(mBabelStatics);
                bItemViews.get(i).bind(cardItemList.get(j), true);
                if (i == 0) {
                    titleView.bindCard(cardItemList.get(j));
                    addEducationTags(cardItemList.get(j).getStrOtherInfo("education_through_entertainment_tag"));
                }
                j++;
            } else if (k < bitemList.size()) {
                CardSub551ViewHolder.setClickRseat(bitemList.get(k), String.valueOf(i));
                bItemViews.get(i).setTag(bitemList.get(k));
                bItemViews.get(i).setStatics(mBabelStatics);
                bItemViews.get(i).bind(bitemList.get(k), true);
                if (i == 0) {
                    titleView.bindCard(bitemList.get(k));
                    addEducationTags(bitemList.get(k).getStrOtherInfo("education_through_entertainment_tag"));
                }
                if (i == 3) {
                    autoPlayContainer.setTag(bitemList.get(k));
                }
                k++;
            } else {
                break;
            }
        }
        // Starts after the number of items already bound, which equals i only when no slot was
        // skipped. Remaining slots take their no-repeat item or leftover regular items, otherwise they fall back to the
        // placeholder with a null tag.
        for (int i1 = k + j + d; i1 < bItemViews.size(); i1++) {
            if (noRepeatSet.contains(i1)) {
                CardSub551ViewHolder.setClickRseat(cardItems.bItems.get(i1), String.valueOf(i1));
                bItemViews.get(i1).setTag(cardItems.bItems.get(i1));
                bItemViews.get(i1).setStatics(mBabelStatics);
                bItemViews.get(i1).bind(cardItems.bItems.get(i1), i1 != 0);
                if (i1 == 3) {
                    autoPlayContainer.setTag(cardItems.bItems.get(i1));
                }
            } else if (j < cardItemList.size()) {
                CardSub551ViewHolder.setClickRseat(cardItemList.get(j), String.valueOf(i1));
                bItemViews.get(i1).setTag(cardItemList.get(j));
                bItemViews.get(i1).setStatics(mBabelStatics);
                bItemViews.get(i1).bind(cardItemList.get(j), i1 != 0);
                if (i1 == 3) {
                    autoPlayContainer.setTag(cardItemList.get(j));
                }
                j++;
            } else {
                // A null tag at slot 3 makes the check below unregister autoplay.
                bItemViews.get(i1).setTag(null);
                bItemViews.get(i1).setPlaceholder(getPlaceHodlerImgId());
                if (i1 == 3) {
                    autoPlayContainer.setTag(null);
                }
            }
        }
        // Every bind sets slot 3's tag in one of the two loops, so this tag reflects the current
        // card; a qualifying item updates the registration's play info, otherwise the slot is
        // unregistered.
        _B cardItem = (_B) autoPlayContainer.getTag();
        if (cardItem != null
                && cardItem.getStrOtherInfo("coming_player_type").equals("autoplay")
                && !DeviceUtils2.getForcedFlag()
        ) {
            AutoPlayManager.INSTANCE.modifyPlayInfo(hashCode() + "", autoPlayContainer, bItemViews.get(3), cardItem, false, mBabelStatics);
        } else {
            AutoPlayManager.INSTANCE.unregister(hashCode() + "");
        }
    }
}
