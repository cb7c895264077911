/*
 * Maps a card's show and subshow types to view holder models registered in ViewHolderMgr. Plain
 * view types go through ImageUrlUtil.mapCode first when DeviceUtils2 reports a large screen. The
 * 800 and 900 branches of getViewHolderForCard look up their composed code directly. Any lookup
 * that yields nothing falls back to a fixed default type.
 */
package com.velreren.video.child.baseview;

import com.velreren.video.child.annotation.api.ViewHolderMgr;
import com.velreren.video.child.annotation.model.ViewHolderModel;

import org.velreren.basecore.card.model.Card;

import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;
import playertype.InnerTypeProvider;

/**
 * 将subshow_type转换成80XX或者90XX格式的int型的ViewType，用来获取ViewHolder
 */
public class ViewHolderUtils {

    public static int toViewType800(Card card) {
        // Prefixes 8 and pads single digits: subshow_type 5 gives "805", so 805; 23 gives 823; 123
        // gives 8123. A negative value gives text such as "80-3", which parseInt rejects with
        // NumberFormatException.
        return Integer.parseInt((card.subshow_type < 10 ? "8" + "0" : "8") + card.subshow_type);
    }

    public static int toViewType900(Card card) {
        // Same scheme with a 9 prefix: 7 gives 907, 42 gives 942.
        return Integer.parseInt((card.subshow_type < 10 ? "9" + "0" : "9") + card.subshow_type);
    }

    public static ViewHolderModel getViewHolder(int viewType){
        if(DeviceUtils2.isLargeScreen()){
            return ViewHolderMgr.getViewHolder(ImageUrlUtil.mapCode(viewType));
        }else{
            return ViewHolderMgr.getViewHolder(viewType);
        }
    }

    public static ViewHolderModel getViewHolderOfItem(InnerTypeProvider viewData) {
        if(DeviceUtils2.isLargeScreen()){
            return ViewHolderMgr.getViewHolder(ImageUrlUtil.mapCode(viewData.getInnerType()));
        }else{
            return ViewHolderMgr.getViewHolder(viewData.getInnerType());
        }
    }

    public static ViewHolderModel getViewHolderForCard(Card card) {
        ViewHolderModel viewHolder = null;
        if (card != null) {
            if (card.show_type == 800) {
                viewHolder = ViewHolderMgr.getViewHolder(Integer.parseInt((card.subshow_type < 10 ? "8" + "0" : "8") + card.subshow_type));
            } else if (card.show_type == 900) {
                viewHolder = ViewHolderMgr.getViewHolder(Integer.parseInt((card.subshow_type < 10 ? "9" + "0" : "9") + card.subshow_type));
            } else {
                viewHolder = ViewHolderUtils.getViewHolder(card.subshow_type);
            }
        }
        // Reached for a null card or when no holder is registered. The default goes through
        // getViewHolder, so on large screens 10035 is still passed through mapCode.
        if(viewHolder == null){
            viewHolder = DeviceUtils2.isLargeScreen()?ViewHolderUtils.getViewHolder(10035):ViewHolderUtils.getViewHolder(35);
        }
        return viewHolder;
    }


}
