/*
 * Feeds a list of tab items to a tab strip, inflating a new row for every position instead of
 * reusing convertView. The adapter tracks one selected position and the view last marked selected.
 * getView selects the row at selectedIndex through selectTab, and selectTab clears the previous
 * view's selected state before marking the new one. Every tab except the last shows a divider.
 */
package com.velreren.video.cardview.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.CardLayoutRes;

import org.velreren.basecore.card.model.item._B;

import java.util.List;

import org.velreren.basecore.utils.StringUtils2;

public class StarTabsAdapter extends BaseAdapter{
	private List tabs = null;
	private Context context;
	private LayoutInflater inflater;
	private int selectedIndex = 0;
	private View selectedView;
	
	public StarTabsAdapter(Context context,List tabs){
		this.context=context;
		this.tabs = tabs;
		inflater=LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// Returns zero whenever StringUtils2.isEmptyList reports the list as empty.
		return StringUtils2.isEmptyList(this.tabs) ? 0 : tabs.size();
	}

	@Override
	public Object getItem(int i) {
		return this.tabs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		View result = inflater.inflate(CardLayoutRes.star_tab_item, null);
		TextView tag = (TextView) result.findViewById(CardIdRes.star_tab_text);
		View right = result.findViewById(CardIdRes.star_tab_divider);
		_B item = (_B) this.tabs.get(i);
		
		// Only the row at the tracked position is passed to selectTab. Other rows are freshly
		// inflated and start unselected.
		if(i == this.selectedIndex) {
            this.selectTab(tag, i);
        }
		
		// INVISIBLE hides the last divider while keeping its space in the layout.
		if (i == tabs.size() - 1) {
			right.setVisibility(View.INVISIBLE);
		} else {
			right.setVisibility(View.VISIBLE);
		}
		tag.setText(item.txt);
		return result;
	}
	
	public int getSelectedIndex(){
		return this.selectedIndex;
	}
	
	/**
	 * Does nothing when the view is already selected. Otherwise it deselects the previous view,
	 * then records and selects the new view and position.
	 */
	public void selectTab(View v, int i) {
        if(!v.isSelected()) {
            if(this.selectedView != null) {
                this.selectedView.setSelected(false);
            }

            this.selectedView = v;
            this.selectedView.setSelected(true);
            this.selectedIndex = i;
        }

    }
}
