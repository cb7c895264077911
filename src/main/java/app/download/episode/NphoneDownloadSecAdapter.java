/*
 * Shows DownloadObject entries in a grid-style RecyclerView, inflating the section item layout for
 * each row and binding each object to an EpisodeGridViewHolder with a fixed column count.
 * setObjects replaces the whole content, and the adapter reports zero items until it is first
 * called.
 */
package app.download.episode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;

import app.download.holder.EpisodeGridViewHolder;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.velreren.video.module.download.exbean.DownloadObject;

import com.velreren.video.child.R;

public class NphoneDownloadSecAdapter extends RecyclerView.Adapter<EpisodeGridViewHolder> {
    private List<DownloadObject> objects;
    /**
     * Set once in the constructor and given to every EpisodeGridViewHolder.
     */
    private int columns;

    public NphoneDownloadSecAdapter(int columns) {
        this.columns = columns;
    }

    @Override
    public int getItemCount() {
        if (objects == null) {
            return 0;
        } else {
            return objects.size();
        }
    }

    @Override
    public void onBindViewHolder(EpisodeGridViewHolder holder, int position) {
        Logger2.info("NphoneDownloadSecListAdapter", "onBindViewHolder position=" + position);
        // The grid margin is set for every position before the bounds check, even when nothing is
        // bound.
        holder.applyGridMargin(position);
        if (objects != null && getItemCount() > 0 && position < getItemCount()) {
            DownloadObject item = objects.get(position);
            holder.bind(item);
        }
    }

    @Override
    public EpisodeGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.info("NphoneDownloadSecListAdapter", "onCreateViewHolder");
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.nphone_download_sec_item, parent, false);
        return new EpisodeGridViewHolder(view, columns);
    }

    /**
     * The first call creates the list; each later call clears it and notifies before adding, so
     * the old rows are removed first. objectList must not be null, as addAll throws on null, and
     * its elements are copied into this adapter's own list.
     */
    public void setObjects(List<DownloadObject> objectList) {
        if (objects == null) {
            objects = new ArrayList<>();
        } else {
            objects.clear();
            notifyDataSetChanged();
        }
        objects.addAll(objectList);
        notifyDataSetChanged();
    }
}
