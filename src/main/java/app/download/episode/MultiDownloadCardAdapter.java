/*
 * Shows DownloadCard objects in a RecyclerView, inflating the card item layout for each row and
 * handing each card to a CardViewHolder built with a fixed column count. setCards replaces the
 * whole content, and before its first call the adapter reports zero items.
 */
package app.download.episode;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;

import app.download.holder.CardViewHolder;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.teldetix.video.cartoon.download.bean.DownloadCard;


public class MultiDownloadCardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    private List<DownloadCard> cards;
    /**
     * Set once in the constructor and passed unchanged to every holder it creates.
     */
    private int columns;

    public MultiDownloadCardAdapter(int columns) {
        this.columns = columns;
    }

    @Override
    public int getItemCount() {
        if (cards == null) {
            return 0;
        } else {
            return cards.size();
        }
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Logger2.debug("DownloadListAdapter", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // The bounds check lets a bind for a position past the end of the list do nothing instead
        // of throwing.
        if (cards != null && getItemCount() > 0 && position < getItemCount()) {
            DownloadCard item = cards.get(position);
            holder.bind(item);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.debug("DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.p_multi_download_card_item, parent, false);
        return new CardViewHolder(view, columns);
    }

    /**
     * The list is created on the first call; later calls clear it and notify before adding, so the
     * view drops the old rows first. Cards are copied into this adapter's own list, and cardList
     * must not be null, because addAll throws on null.
     */
    public void setCards(List<DownloadCard> cardList) {
        if (cards == null) {
            cards = new ArrayList<>();
        } else {
            cards.clear();
            notifyDataSetChanged();
        }
        cards.addAll(cardList);
        notifyDataSetChanged();
    }
}
