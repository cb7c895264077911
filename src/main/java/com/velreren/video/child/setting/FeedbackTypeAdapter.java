/*
 * Turns a string-array resource of feedback categories into single-choice checkbox rows. The
 * selection is kept in selectedPosition. When a box is checked, the shared checkListener stores
 * its row and calls notifyDataSetChanged, so getView rebinds the visible rows and leaves only the
 * chosen one checked. getView also records each row's holder by position in holders, which
 * clearSelection walks to uncheck boxes directly.
 */
package com.velreren.video.child.setting;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.velreren.video.child.common.CartoonConstants;

import app.util6.ScreenUtils;

public class FeedbackTypeAdapter extends BaseAdapter {
    private String[] items;

    /**
     * -1 means nothing is selected, and getSelectedItem returns null in that state.
     */
    private int selectedPosition = -1;

    /**
     * Filled in getView, keyed by adapter position; a recycled holder can end up stored under
     * several positions.
     */
    private SparseArray<ViewHolder2> holders;
    
    private OnCheckedChangeListener checkListener = new OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the row position that getView sets before it sets the checked state, so
            // it names the row currently bound to this box.
            Integer position = (Integer)buttonView.getTag();
            if (isChecked) {
                selectedPosition = position;
                FeedbackTypeAdapter.this.notifyDataSetChanged();
            }else {
                // Unchecking clears the selection only for the selected row, so unchecks caused by
                // rebinding other rows leave it intact.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                }
            }
        }
    };

    public FeedbackTypeAdapter(Context context){
        items = context.getResources().getStringArray(R.array.feedback_type);
        holders = new SparseArray<ViewHolder2>(8);
    }

    private void uncheckExcept(int position){
        ViewHolder2 holder = null;
        // Visits entries 0 to size-1 and unchecks each one whose index differs from position;
        // clearSelection passes -1, so none is skipped.
        for (int i = 0, size = holders.size(); i < size; i++) {
            holder = holders.get(i);
            if (i != position) {
                holder.checkBox.setChecked(false);
            }
        }
    }

    public void setSelectedPosition(int position){
        // Only stores the value; the boxes show it the next time getView binds the rows.
        selectedPosition = position;
    }

    public String getSelectedItem(){
        if (selectedPosition >= 0) {
            return items[selectedPosition];
        }else {
            return null;
        }
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		View view = convertView;
	    if (convertView == null) {
	        holder = new ViewHolder2();
	        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_type_list_item, parent, false);
	        holder.checkBox = (CheckBox)view.findViewById(R.id.checkbox);
	        holder.divider = view.findViewById(R.id.diver);
	        holder.titleView = (TextView)view.findViewById(R.id.title);
	        view.setTag(holder);
	    }else {
	        holder = (ViewHolder2)convertView.getTag();
	    }
	    AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.divider.getLayoutParams();
	    // Item width: half of the padded screen width on phones, a third on other devices, scaled by 0.9
	    if (ViewHolder2.itemWidth <= 0) {
	        // Phone example: width 1080 and padding 30 give (1080 - 60) >> 1 = 510, times 0.9 =
	        // 459 px. Other devices: width 2048 and padding 40 give 1968 * 0.33 * 0.9 = 584 px
	        // after truncation.
	        ViewHolder2.itemWidth = (int)(((ScreenUtils.getInstance().getScreenWidth() - view.getContext()
	                .getResources().getDimensionPixelOffset(R.dimen.home_page_padding) * 2)>> 1) 
	                * 0.9);
            if (CartoonConstants.isPhoneDevice) {
                ViewHolder2.itemWidth = (int)(
                        ((ScreenUtils.getInstance().getScreenWidth() - view.getContext()
                                .getResources().getDimensionPixelOffset(R.dimen.home_page_padding) * 2)
                        >> 1) * 0.9);
            }
            else {
                int padding = 0;
                // If the lookup throws, padding stays 0 and the width comes from the full screen.
                try {
                    padding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.home_page_padding);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ViewHolder2.itemWidth = (int)((ScreenUtils.getInstance().getScreenWidth() - padding * 2)  * 0.33 * 0.9);
            }

	    }
	    if (params != null) {
	        params.width = ViewHolder2.itemWidth;
	        holder.divider.setLayoutParams(params);
	    }
	    holder.titleView.setText(getItem(position));
	    // The tag is set first, so a listener still attached from an earlier binding of this
	    // recycled box reads the new position if setChecked fires it.
	    holder.checkBox.setTag(position);
	    if (selectedPosition == position) {
	        holder.checkBox.setChecked(true);
	    }else {
	        holder.checkBox.setChecked(false);
	    }

	    holder.checkBox.setOnCheckedChangeListener(checkListener);

	    holders.put(position, holder);
	    return view;
	}

	private static class ViewHolder2 {

        /**
         * Static, so it is shared by every row and adapter instance; it stays 0 until the first
         * getView computes it and is reused afterwards.
         */
        public static int itemWidth;

        public TextView titleView;

        public CheckBox checkBox;

        public View divider;
    }

	/**
	 * Unchecks every recorded box; if the selected row is among them, its listener resets
	 * selectedPosition to -1.
	 */
	public void clearSelection() {
		uncheckExcept(-1);		
	}
}
