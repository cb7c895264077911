/*
 * Lists download cards, handing each to a DownloadAlbumViewHolder built with the card type given
 * to the constructor, so every row of one adapter uses the same type. The card list is created on
 * the first setDataList call, and getItemCount reports zero until then.
 */
package org.teldetix.video.cartoon.download.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.download.viewholder.DownloadAlbumViewHolder;
import logging.DebugLog;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadAlbumViewHolder> {
    private List<DownloadCard> cards;
    private int cardType;

    public DownloadListAdapter(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Later calls clear and notify before refilling, so old rows are dropped first; data must not
     * be null, since addAll would throw.
     */
    public void setDataList(List<DownloadCard> data) {
        if (this.cards == null) {
            this.cards = new ArrayList();
        } else {
            this.cards.clear();
            notifyDataSetChanged();
        }
        this.cards.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public DownloadAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.log("DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");
        View root = LayoutInflater.from(CartoonGlobalContext.getAppContext()).inflate(R.layout.cartoon_player_download_item_layout, parent, false);
        return new DownloadAlbumViewHolder(root, this.cardType);
    }

    @Override
    public void onBindViewHolder(DownloadAlbumViewHolder holder, int position) {
        DebugLog.log("DownloadListAdapter", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // When the list is empty or the position is out of range, setItemData is skipped and the
        // recycled row keeps whatever it showed before.
        if (this.cards != null && getItemCount() > 0 && position < getItemCount()) {
            holder.setItemData(this.cards.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.cards == null ? 0 : this.cards.size();
    }
}
