/*
 * Lists items as rows with a title, a subtitle taken from the first meta text, and top and bottom
 * dividers. Rows are inflated once and reused through a holder stored in the view tag. A click on
 * the subtitle goes to a PopupCallback built with this adapter and the row's item.
 */
package com.velreren.video.cardview.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.CardLayoutRes;
import com.velreren.video.cardview.event.CardEventListener;
import com.velreren.video.cardview.model.CardDataHelper;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import java.util.List;

/**
 * 活动专题adapter
 * 
 */
public class EventThemeCardAdapter extends BaseAdapter {

	private List<_B> items;
	private Context context;
	private LayoutInflater inflater;
	CardEventListener eventListener;
	CardDataHelper cardConfig;
	

	public void setEventListener(CardEventListener eventListener) {
		this.eventListener = eventListener;
	}



	public EventThemeCardAdapter(Context context,
			List<_B> items, CardDataHelper configHelper) {
		this.context = context;
		this.items = items;
		this.cardConfig = configHelper;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// items must be non-null, because the constructor stores the given list without a check.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder = null;
		if (convertView == null) {
			holder = new ThemeViewHolder(this);
			// Inflated with a null parent, so layout params from the XML root are not applied to
			// the row.
			convertView = inflater.inflate(CardLayoutRes.eventThemeItem, null);
			holder.titleView = (TextView) convertView
					.findViewById(CardIdRes.topicTitle);
			holder.iconView = (ImageView) convertView
					.findViewById(CardIdRes.topicIcon);
			holder.subtitleView = (TextView) convertView
					.findViewById(CardIdRes.topicSubtitle);
			holder.bottomDivider = convertView.findViewById(CardIdRes.topicBottomDivider);
			holder.topDivider = convertView.findViewById(
					CardIdRes.topicTopDivider);
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}

		_B item = items.get(position);
		if (position == 0) {
			holder.topDivider.setVisibility(View.INVISIBLE);
		}
		if (position == items.size() - 1) {
			holder.bottomDivider.setVisibility(View.INVISIBLE);
		}
		if (item != null) {
			String tt = null;
				tt = item.txt;
			holder.titleView.setText(tt);
			List<TEXT> subTx = item.meta;
			// The subtitle defaults to empty, so a null or empty meta list clears any text left
			// from a previous item on a recycled row.
			String subStr = "";
			if (subTx != null && subTx.size() > 0) {
				subStr = subTx.get(0).text;
			}
			holder.subtitleView.setText(subStr);
			// A new listener is made on each bind, so the popup refers to the item at this
			// position.
			holder.subtitleView.setOnClickListener(new PopupCallback(this,item));
			

		}
		return convertView;
	}

}
