/*
 * Feeds DownloadObject items into a RecyclerView, inflating one download_item_large view each and
 * binding it with a DownloadViewHolder. DownloadCardPanel sets the data through setDownloads after
 * filtering by album, and passes its sourceId as the style every holder receives.
 */
package app.download.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

import com.velreren.video.child.R;
import app.globals.AppContext;
import logging.Logger2;

public class DownloadObjectAdapter extends RecyclerView.Adapter<DownloadViewHolder> {
    private List<DownloadObject> downloads;
    private int style;

    public DownloadObjectAdapter(int style) {
        this.style = style;
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        Logger2.log("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Positions outside the current list are left unbound.
        if (downloads == null || getItemCount() <= 0 || position >= getItemCount()) {

        } else {
            DownloadObject downloads = this.downloads.get(position);
            holder.bindData(downloads);
        }


    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.log("DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");
        View downloadItemView = LayoutInflater.from(AppContext.get()).inflate(R.layout.download_item_large, parent, false);

        return new DownloadViewHolder(downloadItemView, style);

    }

    /**
     * Copies d into the adapter's own list, so later changes to the caller's list do not show, and
     * d must not be null. A later call clears the list and notifies first, then refills it and
     * notifies again.
     */
    public void setDownloads(List<DownloadObject> d) {
        if (downloads == null) {
            downloads = new ArrayList<>();
        } else {
            this.downloads.clear();
            notifyDataSetChanged();
        }
        this.downloads.addAll(d);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (downloads == null)
            return 0;
        return downloads.size();
    }

}
