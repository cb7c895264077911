/*
 * Binds up to five item slots from one card. Slot 0 also drives a mark overlay and a row of tag
 * labels, and slot 3 shares its place with an autoplay container. bindView copies the card's
 * items, pulls out pinned "no_repeat" items by their original index, drops items that match the
 * dislike list and separates "fromBi" items. It then fills the slots in a fixed priority and shows
 * placeholders in the rest. The autoplay container's tag holds the item bound to slot 3, and
 * bindView and onViewAttachedToWindow read it to register, update or unregister autoplay under a
 * key built from this holder's hash code.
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
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import app.dislike.DislikeState;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558684,mType = 13)
public class CardSub13ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    List<BItemView> itemViews;
    BMaskView maskView;
    RelativeLayout autoPlayContainer;
    LinearLayout tagContainer;

    public CardSub13ViewHolder(Context context, View root) {
        super(context, root);
        itemViews=new ArrayList<>();
        // The order of these views is the slot order, and indices 0 and 3 are treated specially
        // later.
        itemViews.add(root.findViewById(2131362059));
        itemViews.add(root.findViewById(2131362063));
        itemViews.add(root.findViewById(2131362065));
        itemViews.add(root.findViewById(2131362066));
        itemViews.add(root.findViewById(2131362067));
        maskView = root.findViewById(2131364719);
        autoPlayContainer=root.findViewById(2131367871);
        tagContainer=root.findViewById(2131365394);
        for(BItemView view : itemViews){
            view.setOnClickListener(this::onClick);
            view.setOnLongClickListener(this::onLongClick);
        }
        autoPlayContainer.setOnClickListener(this::onClick);
        // Slot sizes depend only on screen metrics and aspect ratios, so they are set once here
        // and not on each bind.
        layoutItemViews();
    }

    private void showTags(String tagsText) {
        // The container is cleared first, so a null or empty text leaves no tags visible.
        tagContainer.removeAllViews();
        if (StringUtils.isNullString(tagsText)) return;
        // Tags are comma-separated, so "a,b" gives two labels. Each label gets the same padding,
        // right margin, background, white bold text and a text size read from a dimension.
        String[] tags = tagsText.split(",");
        for (int i = 0; i < tags.length; i++) {
            FontTextView tagView = new FontTextView(mContext);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
            tagView.setLayoutParams(layoutParams);
            int padding_horizontal = mContext.getResources().getDimensionPixelOffset(2131165730);
            int padding_vertical = mContext.getResources().getDimensionPixelOffset(2131165547);
            tagView.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tagView.setText(tags[i]);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelOffset(2131165465));
            tagView.setBackgroundResource(2131231228);
            tagView.setTextColor(Color.WHITE);
            tagView.setTypeface(null, Typeface.BOLD);
            tagContainer.addView(tagView);
        }
    }

    private List<_B> extractFromBiItems(List<_B> cards) {
        if(StringUtils.isCollectionEmpty(cards)){return new ArrayList<>();}
        Iterator<_B> it = cards.iterator();
        List<_B> extractedCard = new ArrayList<>();
        while (it.hasNext()) {
            _B next = it.next();
            if(next != null){
                // The item that is first in the list is never taken out, so the head item keeps
                // its place through every filter here. Matching items are removed from the given
                // list in place and returned in their original order.
                if(cards.indexOf(next) == 0) continue;
                if(next.getStrOtherInfo("fromBi").equals("1")){
                    extractedCard.add(next);
                    it.remove();
                }

            }
        }
        return extractedCard;
    }

    private void removeDuplicateItems(List<_B> cards){
        // Nothing is removed when either list is empty. Otherwise each item after the first whose
        // _id equals the _id of any entry in the shared dislike list is removed in place.
        if (!StringUtils.isCollectionEmpty(cards)&&!StringUtils.isCollectionEmpty(DislikeState.getInstance().cardList)) {
            List<_B> uniqueCardList = DislikeState.getInstance().cardList;
            Iterator<_B> it = cards.iterator();
            while (it.hasNext()) {
                _B next = it.next();
                if(next != null){
                    if(cards.indexOf(next) == 0) continue;
                    for(_B cardItem:uniqueCardList){
                        if(cardItem!=null&&TextUtils.equals(next._id,cardItem._id)){
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Items after the first whose "no_repeat" is 1 are removed from cards, and their indices in
     * allItems are returned. For items [A, B, C, D] with D pinned, the result is {3} and cards
     * becomes [A, B, C].
     */
    private Set<Integer> collectNoRepeatIndices(List<_B> allItems, List<_B> cards) {
        Set<Integer> indices = new HashSet<>();
        if(!StringUtils.isCollectionEmpty(cards)) {
            Iterator<_B> it = cards.iterator();
            while (it.hasNext()) {
                _B next = it.next();
                if ((next != null)) {
                    if(cards.indexOf(next)==0) continue;
                    if ((next.getIntOtherInfo("no_repeat")) == 1) {
                        indices.add(allItems.indexOf(next));
                        it.remove();
                    }
                }
            }
        }
        return indices;
    }

    private void layoutItemViews() {
        for(int i=0;i<itemViews.size();i++){
            BItemView iv=itemViews.get(i);
            ViewGroup.LayoutParams params=iv.getLayoutParams();
            // Every slot takes the album height and a width from its own aspect ratio; a height of
            // 300 px with ratio 0.75 gives 225 px.
            params.height= ScreenUtils.getInstance().getAlbumHeight();
            params.width= (int) (params.height*iv.getAspectRatio());
            iv.setLayoutParams(params);

            // The autoplay container is fitted over slot 3, made narrower by one dimension and
            // shorter by another.
            if(i==3){
                int margin = mContext.getResources().getDimensionPixelOffset(2131165465);
                int bottomMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
                FrameLayout.LayoutParams autoLp=(FrameLayout.LayoutParams) autoPlayContainer.getLayoutParams();
                autoLp.height=params.height - bottomMargin;
                autoLp.width=params.width - margin;
                autoPlayContainer.setLayoutParams(autoLp);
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
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {
        _B item=(_B)autoPlayContainer.getTag();
        // Autoplay is shown only when slot 3 holds an item whose "coming_player_type" is
        // "autoplay" and the forced flag is off; otherwise the container is hidden.
        if(item==null||!item.getStrOtherInfo("coming_player_type").equals("autoplay")
                || DeviceUtils2.getForcedFlag()
        ) {
            autoPlayContainer.setVisibility(View.GONE);
            return;
        }
        autoPlayContainer.setVisibility(View.VISIBLE);
        // The hash-code string is the same key that onViewDetachedFromWindow and bindView use, so
        // all three calls must build it the same way.
        AutoPlayManager.INSTANCE.register(""+hashCode(),autoPlayContainer,itemViews.get(3),item,false,mBabelStatics);
    }

    @Override
    public void onViewDetachedFromWindow() {
        AutoPlayManager.INSTANCE.unregister(""+hashCode());
    }

    @Override
    public void sendItemPingback() {
        if(itemViews != null){
            for (BItemView bItemView : itemViews) {
                bItemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card viewData,int rPosition) {
        // With no item list the method returns before the base bind, so the slots keep what they
        // showed before.
        if(viewData.bItems==null) return;
        super.bindView(viewData, rPosition);
        // The filters below remove items from this copy and leave viewData.bItems unchanged, so
        // pinned items can still be read at their original indices.
        List<_B> dlist = new ArrayList<>(viewData.bItems);
        Set<Integer> idxs = collectNoRepeatIndices(viewData.bItems,dlist);
        removeDuplicateItems(dlist);
        int iterateView = itemViews.size();
        // This count is taken after pinned and disliked items are removed but before fromBi items
        // are split off. The count plus the number of pinned indices is therefore the number of
        // items that can be placed.
        int iterateData = dlist.size();
        List<_B> biList = extractFromBiItems(dlist);
        int i, k=0,j=0,n=0;
        autoPlayContainer.setTag(null);
        // Slots are filled in a fixed priority. Pinned items take their own index. The first three
        // slots otherwise take remaining list items. Later slots take fromBi items, then remaining
        // list items. A gap stops the loop.
        for(i=0;i<iterateView&&(i< iterateData +idxs.size());i++){
            if(idxs.contains(i)){
                //该datalist有no_repeat的标签的卡片
                CardSub551ViewHolder.setClickRseat(viewData.bItems.get(i),String.valueOf(i));
                itemViews.get(i).setTag(viewData.bItems.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                // The second argument is false only for slot 0.
                itemViews.get(i).bind(viewData.bItems.get(i),i!=0);
                if(i==0){
                    maskView.bindMark(viewData.bItems.get(i));
                    showTags(viewData.bItems.get(i).getStrOtherInfo("education_through_entertainment_tag"));
                }
                if(i==3){
                    // A pinned item that lands in slot 3 becomes the autoplay candidate.
                    autoPlayContainer.setTag(viewData.bItems.get(i));
                }
                n++;
            }else{
                if(i<3&&k< dlist.size()){
                    //填充的cards列表中的卡片
                    CardSub551ViewHolder.setClickRseat(dlist.get(k),String.valueOf(i));
                    itemViews.get(i).setTag(dlist.get(k));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(dlist.get(k),i!=0);
                    if(i==0) {
                        maskView.bindMark(dlist.get(k));
                        showTags(dlist.get(k).getStrOtherInfo("education_through_entertainment_tag"));
                    }
                    k++;

                }else if(j<biList.size()){
                    //填充的来自biList的卡片
                    CardSub551ViewHolder.setClickRseat(biList.get(j),String.valueOf(i));
                    itemViews.get(i).setTag(biList.get(j));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(biList.get(j),i!=0);
                    if(i==0) {
                        maskView.bindMark(biList.get(j));
                        showTags(biList.get(j).getStrOtherInfo("education_through_entertainment_tag"));
                    }
                    if(i==3){
                        autoPlayContainer.setTag(biList.get(j));
                    }
                    j++;
                }else if(k< dlist.size()){
                    CardSub551ViewHolder.setClickRseat(dlist.get(k),String.valueOf(i));
                    itemViews.get(i).setTag(dlist.get(k));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(dlist.get(k),i!=0);
                    if(i==3){
                        autoPlayContainer.setTag(dlist.get(k));
                    }
                    k++;
                }else {
                    // A slot with nothing to fill ends the loop, and it and all later slots are
                    // left to the placeholder loop.
                    break;
                }

            }

        }
        // remaining views start after all items placed so far
        i=k+j+n;
        for(;i<itemViews.size()&&k< dlist.size();i++,k++){
            CardSub551ViewHolder.setClickRseat(dlist.get(k),String.valueOf(i));
            itemViews.get(i).setTag(dlist.get(k));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(dlist.get(k),i!=0);
            if(i==3){
                autoPlayContainer.setTag(dlist.get(k));
            }
        }
        // Slots with no item get a null tag and the placeholder image.
        for(;i<itemViews.size();i++){
            itemViews.get(i).setTag(null);
            itemViews.get(i).setPlaceholder(getPlaceHodlerImgId());
        }
        // The autoplay tag is cleared at the start of bindView and only set when slot 3 is filled.
        _B card=(_B)autoPlayContainer.getTag();
        // If slot 3 holds no autoplay item, or the forced flag is set, any registration under this
        // holder's key is dropped. Otherwise modifyPlayInfo updates it with the newly bound item.
        if(card==null||!card.getStrOtherInfo("coming_player_type").equals("autoplay")
            || DeviceUtils2.getForcedFlag()
        ){
            AutoPlayManager.INSTANCE.unregister(""+hashCode());
            return;
        }
        AutoPlayManager.INSTANCE.modifyPlayInfo(""+hashCode(),autoPlayContainer,itemViews.get(3),card,false,mBabelStatics);
    }
}
