/*
 * A list adapter over CardViewModel items in which each model makes its own view and ViewHolder.
 * getView reuses a recycled view through the ViewHolder stored in its tag. It fills the holder
 * with the position, row model, item model and the row's card holder, then asks the model to bind
 * its data. Each item's view type comes from its model.
 */
package org.velreren.basecard.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.event.EventBinder;
import org.velreren.basecard.v3.viewholder.ViewHolder;
import org.velreren.basecard.v3.viewmodel.item.CardViewModel;
import org.velreren.basecard.v3.viewmodel.row.RowModel;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class FocusGroupAdapter extends BaseAdapter {

	protected List<CardViewModel> items;

	private RowModel rowModel;

	private ResourcesToolForPlugin resourcesTool;

	private EventBinder eventBinder;

	@Override
	public Object getItem(int position) {
		return getItemModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		CardViewModel itemModel = items.get(position);
		if (convertView == null) {
			// If createView returns null, no holder is made and null is returned.
			convertView = itemModel.createView(parent, resourcesTool);
			if (convertView != null) {
				viewHolder = itemModel.createViewHolder(convertView, resourcesTool);
				convertView.setTag(viewHolder);
			}
		} else {
			Object tag = convertView.getTag();
			// A recycled view whose tag is not a ViewHolder is returned as is, with no data bound.
			if (tag instanceof ViewHolder) {
				viewHolder = (ViewHolder) tag;
			}
		}
		if (viewHolder != null) {
			viewHolder.setPosition(position);
			viewHolder.setRowModel(rowModel);
			viewHolder.setItemModel(itemModel);
			if (rowModel != null) {
				viewHolder.setCardHolder(rowModel.getCardHolder());
			}
			try {
				itemModel.bindViewData(rowModel, viewHolder, eventBinder);
			} catch (Exception e) {
				if (CardDebug.isDebug()) {
					throw e;
				}
			}
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		if (CollectionUtils.isValidIndex(items, position)) {
			return items.get(position).getViewType();
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// One type slot per item plus one, e.g. 3 items give 4; an out-of-range position gets the
		// base adapter's type.
		return getCount() + 1;
	}

	public CardViewModel getItemModel(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		if(CollectionUtils.isNotEmpty(items)){
			return items.size();
		}
		return 0;
	}

}
