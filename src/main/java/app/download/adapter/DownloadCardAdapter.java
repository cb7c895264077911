/*
 * Lists DownloadCard items, inflating download_item for each row and binding it through
 * DownloadCardHolder, which gets the view type given to the constructor.
 */
package app.download.adapter;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.download.bean.DownloadCard;

import app.globals.AppContext;
import logging.DebugLog;

public class DownloadCardAdapter extends RecyclerView.Adapter<DownloadCardHolder> {

    private List<DownloadCard> cards;
    private int viewType;

    /**
     * This value, not the viewType argument of onCreateViewHolder, is passed to every holder.
     */
    public DownloadCardAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void onBindViewHolder(DownloadCardHolder holder, int position) {
        DebugLog.log("PadV2DownloadListAdapter", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Positions outside the list are skipped rather than bound.
        if (cards != null && getItemCount() > 0 && position < getItemCount()) {
            holder.bind(cards.get(position));
        }
    }

    @Override
    public DownloadCardHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        DebugLog.log("PadV2DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");

        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.download_item, parent, false);
        return new DownloadCardHolder(view, this.viewType);
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show; the first call creates that list, later calls clear it first. A null argument
     * throws at addAll.
     */
    public void setCards(List<DownloadCard> cards) {
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        } else {
            this.cards.clear();
            notifyDataSetChanged();
        }

        this.cards.addAll(cards);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

}
