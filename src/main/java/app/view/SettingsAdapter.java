/*
 * RecyclerView adapter for the settings list. It passes holder creation and binding to an
 * ItemBinder and uses each item's type as the view type. setItems keeps the given list and, on
 * pads, prunes it in place. Clicks on a bound row go to the listener set with setClickListener.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.brivolio.BrivoLioUtils;
import com.velreren.video.child.utils.NetworkUtils;

import com.iqiyi.videoview.player.ViewConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.context.QyContext;

public class SettingsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private ViewConfig playerState;
    private List<SettingsItem> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    ItemBinder binder = new ItemBinder<>();
    /**
     * Passed to every createViewHolder call, so all rows of one adapter use the same compact
     * choice.
     */
    private boolean compact;

    public SettingsAdapter(ViewConfig state, boolean compact) {
        this.playerState = state;
        this.compact = compact;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = binder.createViewHolder(parent, viewType, playerState, compact);

        // If the binder returns null, this falls back to a holder around an empty View.
        return holder != null ? holder : new ItemViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {

        // A position past the end of the list leaves the holder unbound and without a click
        // listener.
        SettingsItem item = i < items.size() ? items.get(i) : null;
        if (item != null) {
            binder.bindItem(viewHolder, item, playerState);
            SettingsItem finalItem = item;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, so setClickListener may
                    // be called after binding.
                    clickListener.onItemClick(finalItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is kept by reference and items are removed through its own iterator. The caller's
     * list therefore changes, and it must support removal.
     */
    public void setItems(List<SettingsItem> items) {
        this.items = items;
        if (BrivoLioUtils.detectPad(QyContext.getAppContext())) {
            // On pads item 106 is dropped; when the network check holds only items 7, 8 and 108 remain
            Iterator<SettingsItem> it = items.iterator();
            while (it.hasNext()) {
                SettingsItem item = it.next();
                if (item.type == 106) {
                    it.remove();
                } else if (NetworkUtils.isNetworkUnavailable(QyContext.getAppContext())) {
                    if (item.type != 7 && item.type != 8 && item.type != 108) {
                        it.remove();
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The item's type reaches createViewHolder as viewType; positions out of range give 0.
        return i < items.size() ? items.get(i).getType() : 0;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SettingsItem settingsItem);
    }
}
