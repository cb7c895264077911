/*
 * RecyclerView adapter that lists forbidden albums as check boxes and supports a delete mode.
 * Outside delete mode boxes are disabled and unchecked; inside it they show a check-box drawable
 * and their checked state mirrors whether the album's id is in selectedSet. The holder's
 * onCheckedChanged keeps selectedSet in step with each box and notifies the listener, while
 * setInDeleteStatus, selectAll and clearSelected change the set and redraw. Callers read the
 * chosen ids through getmSelectedSet.
 */
package com.velreren.video.child.fobbiden;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.model.UsercontrolDataNew;

import java.util.ArrayList;
import java.util.List;

public class FobbidenListAdapter extends RecyclerView.Adapter<FobbidenListAdapter.ItemViewHolder> {

    private Context context;
    private boolean deleteStatus;
    /**
     * Album ids chosen in delete mode, kept free of duplicates by contains checks before each add;
     * getmSelectedSet returns this same list, so callers see later changes.
     */
    private List<String> selectedSet;
    private List<UsercontrolDataNew.FobiddenAlbum> albums;
    private ItemSelectListener listener;

    public FobbidenListAdapter(Context context, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.deleteStatus = false;
        albums = new ArrayList<>();
        selectedSet = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fobbiden_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        UsercontrolDataNew.FobiddenAlbum album = albums.get(position);
        if (album != null) {
            // The tag must be set before setSelected: setChecked fires onCheckedChanged, which
            // reads the tag, so a recycled holder would otherwise add or remove the previous
            // album's id.
            holder.mItemCheckTxt.setTag(album._id);
            holder.mItemCheckTxt.setText(album._name);
            holder.setInDeleteStatus(deleteStatus);
            // Non-short-circuit & on booleans; outside delete mode the box is always unchecked,
            // and unchecking a recycled box removes that album's id, which is harmless since the
            // set is cleared on mode change.
            holder.setSelected(deleteStatus & selectedSet.contains(album._id));
        } else {
            // A null album gets a null tag, so any check change fired here looks up null, which is
            // never added to the set by selectAll.
            holder.mItemCheckTxt.setTag(null);
            holder.mItemCheckTxt.setText("");
            holder.setInDeleteStatus(false);
            holder.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    /**
     * data must not be null, since addAll would throw; the list is replaced in place rather than
     * reassigned, so the adapter keeps one list instance.
     */
    public void setData(List<UsercontrolDataNew.FobiddenAlbum> data) {
        if (albums != null) {
            albums.clear();
            albums.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Null albums are skipped and existing ids are not repeated; boxes appear checked after the
     * redraw only if delete mode is on, because binding ANDs with deleteStatus.
     */
    public void selectAll() {
        if (albums != null) {
            for (UsercontrolDataNew.FobiddenAlbum fobiddenAlbum : albums) {
                if (fobiddenAlbum != null) {
                    if (selectedSet != null && !selectedSet.contains((fobiddenAlbum._id))) {
                        selectedSet.add(fobiddenAlbum._id);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void clearSelected() {
        if (albums != null) {
            selectedSet.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Switching mode in either direction drops every selection, so a new delete session always
     * starts empty.
     */
    public void setInDeleteStatus(boolean b) {
        deleteStatus = b;
        selectedSet.clear();
        notifyDataSetChanged();
    }
    public List<String> getmSelectedSet() {
        return selectedSet;
    }

   public boolean isInDeleteStatus() {
        return deleteStatus;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        public CheckBox mItemCheckTxt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mItemCheckTxt = (CheckBox) itemView.findViewById(R.id.item_txt);
            mItemCheckTxt.setOnCheckedChangeListener(this);
        }

        public void setSelected(boolean selected){
            mItemCheckTxt.setChecked(selected);
        }

        /**
         * Disabling the box outside delete mode stops the user from toggling it; with no drawable
         * the left compound drawable is removed.
         */
        public void setInDeleteStatus(boolean b) {
                mItemCheckTxt.setEnabled(b);
            Drawable drawable = null;
                if (b) {
                    drawable = CartoonGlobalContext.getAppContext().getResources().getDrawable(R.drawable.setting_checkbox);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, 60, 60);//左、上、右、下边界，即宽高各60
                }
                mItemCheckTxt.setCompoundDrawables(drawable, null, null, null);//只放左边
                mItemCheckTxt.setCompoundDrawablePadding(20);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires for user taps and for programmatic setChecked during binding alike, so the
            // listener is also called while rows are bound.
            String tag = (String)buttonView.getTag();
            if (isChecked) {
                if (!selectedSet.contains(tag)) {
                    selectedSet.add(tag);
                }
            } else {
                if (selectedSet.contains(tag)) {
                    selectedSet.remove(tag);
                }
            }
            //通知监听者选中项已变
            listener.onItemSelected();
        }
    }

    /**
     * Called after every change to a box's checked state, letting the host refresh counts or
     * buttons from getmSelectedSet.
     */
    public interface ItemSelectListener {
         void onItemSelected();
    }
}
