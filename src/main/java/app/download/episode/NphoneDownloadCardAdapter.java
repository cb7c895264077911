/*
 * Shows DownloadCard objects in a grid-style RecyclerView, inflating the card item layout for each
 * row and binding it through a GridCardViewHolder built with a fixed column count. setCards
 * replaces the whole content, and before the first call the adapter reports zero items.
 */
package app.download.episode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;

import app.download.holder.GridCardViewHolder;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.teldetix.video.cartoon.download.bean.DownloadCard;

import com.velreren.video.child.R;

public class NphoneDownloadCardAdapter extends RecyclerView.Adapter<GridCardViewHolder> {
    private List<DownloadCard> items;
    /**
     * Set once in the constructor and passed to each GridCardViewHolder.
     */
    private int columns;

    public NphoneDownloadCardAdapter(int columns) {
        this.columns = columns;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(GridCardViewHolder holder, int position) {
        Logger2.info("NphoneDownloadListAdapter", "onBindViewHolder position=" + position);
        // The margin is applied before the bounds check, so it runs even when the position has no
        // card to bind.
        holder.applyGridMargin(position);
        if (items != null && getItemCount() > 0 && position < getItemCount()) {
            DownloadCard item = items.get(position);
            holder.bind(item);
        }
    }

    @Override
    public GridCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.info("NphoneDownloadListAdapter", "onCreateViewHolder");
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.nphone_download_card_item, parent, false);
        return new GridCardViewHolder(view, columns);
    }

    /**
     * The list is created on the first call; later calls clear and notify first, then add the new
     * cards and notify again. cardList must not be null, since addAll throws on null; the cards
     * are copied into this adapter's own list.
     */
    public void setCards(List<DownloadCard> cardList) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
            notifyDataSetChanged();
        }
        items.addAll(cardList);
        notifyDataSetChanged();
    }
}
