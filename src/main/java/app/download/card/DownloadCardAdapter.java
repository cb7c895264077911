/*
 * Binds a list of DownloadCard objects into a RecyclerView, inflating one download_item_large view
 * per card and handing binding to CardViewHolder. Callers supply data through setCards, which
 * copies it into the adapter's own list. The style given at construction is passed unchanged to
 * every holder the adapter creates.
 */
package app.download.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.download.bean.DownloadCard;

import app.download.holder.CardViewHolder;
import com.velreren.video.child.R;
import app.globals.AppContext;
import logging.Logger2;

public class DownloadCardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    private List<DownloadCard> cards;
    private int style;

    public DownloadCardAdapter(int style) {
        this.style = style;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Logger2.log("DownloadListAdapter", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Positions at or past the item count are left unbound, so the holder keeps whatever it
        // showed before.
        if (cards == null || getItemCount() <= 0 || position >= getItemCount()) {

        } else {
            DownloadCard downloads = cards.get(position);
            holder.bind(downloads);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.log("DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");
        View v = LayoutInflater.from(AppContext.get()).inflate(R.layout.download_item_large, parent, false);
        return new CardViewHolder(v, style);
    }

    /**
     * Replaces the contents with a copy of d, and a null d throws from addAll. The list is created
     * on the first call; later calls clear it and notify before refilling.
     */
    public void setCards(List<DownloadCard> d) {
        if (cards == null) {
            cards = new ArrayList<>();
        } else {
            this.cards.clear();
            notifyDataSetChanged();
        }
        this.cards.addAll(d);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (cards == null)
            return 0;
        return cards.size();

    }
}
