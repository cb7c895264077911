/*
 * Lists DownloadObject items, inflating download_item for each row and binding it through
 * DownloadItemHolder, which gets the view type given to the constructor.
 */
package app.download.adapter;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

import app.globals.AppContext;
import logging.DebugLog;

public class DownloadObjectAdapter extends RecyclerView.Adapter<DownloadItemHolder> {

    private List<DownloadObject> objects;
    private int viewType;

    public DownloadObjectAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void onBindViewHolder(DownloadItemHolder holder, int position) {
        DebugLog.log("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Out-of-range positions are skipped, leaving the holder unbound.
        if (objects != null && getItemCount() > 0 && position < getItemCount()) {
            holder.bind(objects.get(position));
        }
    }

    @Override
    public DownloadItemHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        DebugLog.log("DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");

        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.download_item, parent, false);
        // Every holder gets the constructor's viewType; AlbumDownloadPanel passes its sourceType
        // here.
        return new DownloadItemHolder(view, this.viewType);
    }

    /**
     * Replaces the content with a copy of the given elements: the first call creates the list,
     * later calls clear it and notify before adding. Passing null throws at addAll; an empty list
     * empties the grid.
     */
    public void setObjects(List<DownloadObject> objects) {
        if (this.objects == null) {
            this.objects = new ArrayList<>();
        } else {
            this.objects.clear();
            notifyDataSetChanged();
        }

        this.objects.addAll(objects);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }

}
