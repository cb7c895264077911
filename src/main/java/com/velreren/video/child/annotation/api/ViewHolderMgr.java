package com.velreren.video.child.annotation.api;

import com.velreren.video.child.annotation.ViewHolderMgr_CartoonBook;
import com.velreren.video.child.annotation.ViewHolderMgr_Init_CartoonVideo;
import com.velreren.video.child.annotation.ViewHolderMgr_ObveTra;
import com.velreren.video.child.annotation.model.ViewHolderModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of card view holders: the view type of a card or item gives the holder class and
 * layout to build it with. The tables of the modules (video, player and club through
 * ViewHolderMgr_Init_CartoonVideo, then book; the IM push table before them) are read once, on first lookup.
 */
public final class ViewHolderMgr {

    private ViewHolderMgr() {
    }

    private static class Holder {
        static final Map<Integer, ViewHolderModel> MAP = load();

        private static Map<Integer, ViewHolderModel> load() {
            Map<Integer, ViewHolderModel> map = new HashMap<>();
            // The IM push table numbers its chat rows in its own range (1174-1186), which overlaps
            // card types declared by the card holders (1174, 1175, 1179, 1182): it goes in first so
            // the card tables, read after it, keep those types.
            new ViewHolderMgr_ObveTra().loadInto(map);
            ViewHolderMgr_Init_CartoonVideo.init(map);
            new ViewHolderMgr_CartoonBook().loadInto(map);
            return map;
        }
    }

    /**
     * The holder registered for the view type, or null when no module registers it.
     */
    public static ViewHolderModel getViewHolder(int viewType) {
        return Holder.MAP.get(viewType);
    }
}
