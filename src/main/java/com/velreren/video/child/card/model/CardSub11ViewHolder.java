/*
 * Builds a navigation card in which each item of the bound card becomes a CartoonNaviView. Items
 * whose "position" info is "tr" go to the top container and the rest go to the navigation
 * container. bindView splits the items, then sizes and binds the navigation views, and
 * bindTopItems binds the top ones. Both paths go through bindNaviView and send clicks to
 * handleNaviClick. The view bound to the club item is kept so that a sticky event bus message can
 * refresh its badge later.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.CartoonNaviView;

import app.mode.PrefsStore;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.globals.AppContext;
import logging.Logger2;

@ViewHolder(mLayoutId = 2131558683, mType = 11)
public class CardSub11ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * Holds the last view bound to an item whose click event menu_cid is "club"; it persists
     * across binds and is read by the sticky event handler.
     */
    private CartoonNaviView selectedNaviView;
    LinearLayout topContainer;
    LinearLayout naviContainer;
    RelativeLayout rootLayout;

    public CardSub11ViewHolder(Context context, View root) {
        super(context, root);
        topContainer=root.findViewById(2131367711);
        naviContainer =root.findViewById(2131365893);
        rootLayout = root.findViewById(R.id.root);
        setLayoutForBottomBar(root);
    }

    private void setLayoutForBottomBar(View root) {
        // Only large screens get the extra bottom padding on the root layout; other screens keep
        // the layout's own padding.
        if (DeviceUtils2.isLargeScreen()) {
            rootLayout.setPadding(0,0,0,mContext.getResources().getDimensionPixelOffset(2131165730));
        }
    }


    private boolean isClubItem(_B cartoonzoneCardItem) {
        // Both the click event and its data must be present, and an item lacking either counts as
        // not a club item.
        if(cartoonzoneCardItem.click_event!=null
                && cartoonzoneCardItem.click_event.data!=null){
            return StringUtils.contentEquals(cartoonzoneCardItem.click_event.data.menu_cid,"club");
        }else{
            return false;
        }
    }

    private void bindNaviView(List<_B> card_datas, int j, CartoonNaviView view) {
        _B tag = card_datas.get(j);
        // Non-club views hide their badge here, while the club view keeps its badge so it can be
        // refreshed later.
        if(isClubItem(tag)){
            selectedNaviView =view;
            selectedNaviView.setTag(tag);
        }else {
            view.hideBadge();
        }
        view.bindCard(tag, mBabelStatics);
        // The item's index is stored with the view's id as key, and handleNaviClick reads it back
        // to build the section tag. The index counts within whichever list is being bound, so a
        // top item and a navigation item can share an index.
        view.setTag(view.getId(),j);
        String url = tag.img;
        if(TextUtils.isEmpty(url) && tag.click_event!=null){
            // When img is empty the click event icon is used instead, if there is a click event.
            url = tag.click_event.icon;
        }
        view.setCardImageUrl(url);
        Logger2.log("CardSub11ViewHolder","LoadNaviView: "+url);
        String extraInfo= tag.getStrOtherInfo("navi_ad_top");
        // A non-empty "navi_ad_top" value is loaded as the view's left image; otherwise no left
        // image is set.
        if(!StringUtils.isNullString(extraInfo)){
            view.setLeftImageUrl(extraInfo);
        }
    }

    private void handleNaviClick(View v) {
        _B cartoonzoneCardItem =(_B)v.getTag();
        if( cartoonzoneCardItem !=null){

            if(cartoonzoneCardItem.click_event !=null){
                // The click text is posted on the event bus under limit 4188 only when it is
                // non-empty and the click event type is not 16, 107, 40 or 61.
                if(!TextUtils.isEmpty( cartoonzoneCardItem.click_event.txt)){

                    switch ( cartoonzoneCardItem.click_event.type){
                        case 16:
                        case 107:
                        case 40:
                        case 61:break;
                            default:
                                EventBusUtils.post(new ParamBuilder<String>()
                                        .setLimit(4188)
                                        .setValue(cartoonzoneCardItem.click_event.txt));
                    }

                }
            }
            // Clicking the club item clears its badge and has the view save the recent club ids.
            if(isClubItem(cartoonzoneCardItem)){
                CartoonNaviView cnv=(CartoonNaviView)v;
                cnv.hideBadge();
                cnv.saveRecentClubIds();
            }

            // The index stored by bindNaviView is read back with 0 passed as the fallback value.
            String section=buildSectionTag(StringUtils.toInt(v.getTag(v.getId()),0));

            PingbackSender.sendCardClick(mRpage,cartoonzoneCardItem.card,section);
            super.onClick(v);
        }

    }

    private String buildSectionTag(int index) {
        // The result has the form "dhw_<age section>_<index>", using the stored
        // "age_section_params" preference with "7-10" passed as the default. For index 2 and that
        // default value it is "dhw_7-10_2".
        return "dhw_"+ PrefsStore.get(AppContext.getContext(),"age_section_params","7-10")+"_"+index;
    }


    private void bindTopItems(List<_B> card_datas) {
        topContainer.removeAllViews();
        for (int i = 0; i< card_datas.size(); i++){
            CartoonNaviView view = new CartoonNaviView(mContext);
            bindNaviView(card_datas,i,view);
            // The item tag is set after bindNaviView. For a club view this replaces the same item,
            // so handleNaviClick always reads the item from the view.
            view.setTag(card_datas.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNaviClick(v);
                }
            });
            topContainer.addView(view);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyEventMessageInMain(ParamBuilder<String> bean) {
        // Only messages with limit 4288 are handled, and messages with any other limit are left in
        // place. A handled message refreshes the club badge and the sticky ParamBuilder event is
        // then removed, so it is not handled again.
        if (bean!=null && bean.getLimit() == 4288) {
            //刷新俱乐部的角标
            if(selectedNaviView !=null){
               selectedNaviView.refreshBadge();
            }
            EventBusUtils.removeStickyEvent(ParamBuilder.class);
        }
    }

    @Override
    public void bindView(Card data, int rPosition) {
        super.bindView(data, rPosition);

        List<_B> card_datas=data.bItems;
        List<_B> topItemsList=new ArrayList<>();
        // An empty item list clears both containers and returns.
        if(card_datas==null || card_datas.isEmpty()){
            naviContainer.removeAllViews();
            topContainer.removeAllViews();
            return;
        }
        card_datas=new ArrayList<>(card_datas);

        // This removes the "tr" items from a copy of data.bItems, so binding the same Card again
        // finds the same top items.
        for(Iterator<_B> itemIterator=card_datas.iterator();itemIterator.hasNext();){
            _B item=itemIterator.next();
            if("tr".equals(item.getStrOtherInfo("position"))){
                topItemsList.add(item);
                itemIterator.remove();
            }
        }


        int card_dataSize = card_datas.size();
        // The item count, the screen width against minWidth, and the screen ratio together choose
        // one of three sizings below.
        int realWidth = ScreenUtils.getInstance().getScreenWidth();
        int minWidth = mContext.getResources().getDimensionPixelSize(2131165748);

        naviContainer.removeAllViews();
        for(int i=0; i< card_datas.size(); i++){
            CartoonNaviView view;
            view = new CartoonNaviView(mContext);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // With more than five navigation items on a screen narrower than minWidth, each view
            // gets a fixed height and a width of 0.9 times that height, so 100 px gives 90 px. The
            // margins depend on whether the screen ratio is below 1.5.
            if(card_dataSize>5 && realWidth<minWidth) {
                if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
                    lp.height = mContext.getResources().getDimensionPixelSize(2131165715);
                    lp.leftMargin = mContext.getResources().getDimensionPixelSize(2131165547);
                    lp.rightMargin = mContext.getResources().getDimensionPixelSize(2131165547);
                }else{
                    lp.height = mContext.getResources().getDimensionPixelSize(2131165732);
                    lp.leftMargin = mContext.getResources().getDimensionPixelSize(2131165713);
                    lp.rightMargin = mContext.getResources().getDimensionPixelSize(2131165713);
                }
                lp.width = (int) ((double) lp.height * 0.9);
            }else{
                // Otherwise, a ratio below 1.5 uses the same compact size as above. A wider ratio
                // keeps wrap-content width and match-parent height, and adds side margins only
                // when the screen is not large.
                if (ScreenUtils.getInstance().getScreenRatio() < 1.5){
                    lp.leftMargin = mContext.getResources().getDimensionPixelSize(2131165547);
                    lp.rightMargin = mContext.getResources().getDimensionPixelSize(2131165547);
                    lp.height = mContext.getResources().getDimensionPixelSize(2131165715);
                    lp.width = (int) ((double) lp.height * 0.9);
                }else {
                    if (!DeviceUtils2.isLargeScreen()){
                        lp.leftMargin = mContext.getResources().getDimensionPixelSize(2131165730);
                        lp.rightMargin = mContext.getResources().getDimensionPixelSize(2131165730);
                    }
                }
            }

            view.setLayoutParams(lp);
            // The item is set as the tag before binding so handleNaviClick can read it from the
            // clicked view.
            view.setTag(card_datas.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNaviClick(v);
                }
            });
            bindNaviView(card_datas,i,view);

            naviContainer.addView(view);
        }
        // Top items are bound last, from the list split off above; with an empty list this only
        // clears the top container.
        bindTopItems(topItemsList);
    }
}
