/*
 * Shows DownloadObject entries in a RecyclerView, reusing the multi-download item layout and
 * binding each object to an EpisodeViewHolder built with a fixed column count. setObjects replaces
 * the whole content, and before it is first called the adapter reports zero items.
 */
package app.download.episode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;

import app.download.holder.EpisodeViewHolder;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.velreren.video.module.download.exbean.DownloadObject;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class MultiDownloadObjectAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {
    private List<DownloadObject> objects;
    /**
     * Set once in the constructor and given to every EpisodeViewHolder it creates.
     */
    private int columns;

    public MultiDownloadObjectAdapter(int columns) {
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
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        Logger2.debug("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // A position at or past the end of the list skips binding rather than throwing an
        // IndexOutOfBoundsException.
        if (objects != null && getItemCount() > 0 && position < getItemCount()) {
            DownloadObject item = objects.get(position);
            holder.bind(item);
        }
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.debug("DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.p_multi_download_item, parent, false);
        return new EpisodeViewHolder(view, columns);
    }

    /**
     * Creates the backing list on first use; on later calls it clears and notifies before adding,
     * so the old rows are removed before the new ones appear. objectList must not be null, because
     * addAll throws on null; its elements are copied into this adapter's own list.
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
