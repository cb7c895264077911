/*
 * Binds forbidden albums to checkbox rows and tracks which album ids are selected.
 * setSelectionMode clears the selection. getSelectedIds returns the adapter's own list, so the
 * activity reads and changes the same list the rows update. Each row's checkbox writes its id into
 * that list on every check change and then calls the SelectionListener.
 */
package com.velreren.video.child.fobbiden;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.model.UsercontrolDataNew;

import java.util.ArrayList;
import java.util.List;

import app.util6.DeviceUtils2;
import app.globals.AppContext;

public class ForbiddenAdapter extends RecyclerView.Adapter<ForbiddenAdapter.AlbumViewHolder>{
    private Context context;
    private SelectionListener listener;
    private boolean selectionMode;
    private List<UsercontrolDataNew.FobiddenAlbum> albums;
    /**
     * Selected album ids with no duplicates; shared by reference through getSelectedIds.
     */
    private List<String> selectedIds;

    public ForbiddenAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.selectionMode = false;
        albums = new ArrayList<>();
        selectedIds = new ArrayList<>();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(DeviceUtils2.isLargeScreen() ? R.layout.cartoon_album_item_layout_landscape : R.layout.cartoon_album_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        UsercontrolDataNew.FobiddenAlbum album = albums.get(position);
        // A null album shows an empty, disabled, unchecked row.
        if (album == null) {
            holder.checkBox.setTag(null);
            holder.checkBox.setText("");
            holder.setEnabledStyle(false);
            holder.setCheckedState(false);
            return;
        }
        // The tag must be set before the checked state, because setChecked can fire
        // onCheckedChanged, which reads the tag as the id to add or remove.
        holder.checkBox.setTag(album._id);
        holder.checkBox.setText(album._name);
        holder.setEnabledStyle(selectionMode);
        // A row is checked only in edit mode and only when its id is selected; outside edit mode,
        // every row binds unchecked.
        holder.setCheckedState(selectedIds.contains(album._id) & selectionMode);
    }

    @Override
    public int getItemCount() {
        if (albums == null)
            return 0;
        return albums.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until the next call.
     */
    public void setAlbums(List<UsercontrolDataNew.FobiddenAlbum> data){
        if (albums == null)
            return;
        albums.clear();
        albums.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Every call, even with the current mode, empties the selection.
     */
    public void setSelectionMode(boolean waitingChange) {
        this.selectionMode = waitingChange;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Null albums are skipped, and ids already present are not added again.
     */
    public void selectAll() {
        if (albums == null)
            return;
        for (UsercontrolDataNew.FobiddenAlbum album : albums) {
            if (album != null && selectedIds != null && !selectedIds.contains(album._id)) {
                selectedIds.add(album._id);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (albums == null)
            return;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
        public CheckBox checkBox;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(this);
        }

        /**
         * Enabled rows get a 22dp square checkbox drawable on the left; disabled rows get no
         * drawable and cannot be toggled by touch.
         */
        public void setEnabledStyle(boolean enabledStyle) {
            checkBox.setEnabled(enabledStyle);
            Drawable drawable = enabledStyle ? AppContext.getContext().getResources().getDrawable(R.drawable.checkbox_selectbox) : null;
            if(drawable != null) {
                drawable.setBounds(0,0, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_22dp), AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_22dp));
            }
            checkBox.setCompoundDrawables(drawable, null, null, null);
            checkBox.setCompoundDrawablePadding(20);
        }

        public void setCheckedState(boolean checked) {
            checkBox.setChecked(checked);
        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // For an empty row the tag is null, and unchecking it removes nothing.
            String id = (String) buttonView.getTag();
            if (isChecked) {
                if (!selectedIds.contains(id)) {
                    selectedIds.add(id);
                }
            } else {
                selectedIds.remove(id);
            }
            // The listener is called on every change, including changes caused by binding.
            listener.onSelectionChanged();
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
