/*
 * Adapter that lists network routes by name in a normal or compact row layout, with one row marked
 * selected. A holder made when a row is inflated keeps the row's name view, route id and position,
 * and rides on the view tag for reuse. Every row gets the same click listener.
 */
package org.teldetix.video.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.velreren.video.child.R;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.net.model.RouteItem;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

/**
 * 线路listadapter。
 * 
 */
public class RouterListAdapter extends BaseAdapter {

	private List<RouteItem> routes;
	/**
	 * Starts at 0, so the first row shows as selected until a position is set. Any negative value
	 * selects no row.
	 */
	private int selectedPosition;
	private boolean compact = false;
	private View.OnClickListener clickListener;

	public RouterListAdapter(List<RouteItem> routes,
			View.OnClickListener clickListener, boolean compact) {
		this.routes = routes;
		this.clickListener = clickListener;
		this.compact = compact;
	}

	public void setSelectedPosition(int seletedPosition) {
		this.selectedPosition = seletedPosition;
	}

	@Override
	public int getCount() {
		return StringUtils.isEmptyList(routes) ? 0 : routes.size();
	}

	@Override
	public Object getItem(int position) {
		return getRouteAt(position);
	}

	public RouteItem getRouteAt(int position) {
		return StringUtils.isEmptyList(routes) ? null : routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is used only when a row is inflated; a recycled row brings its own holder
		// through the tag.
		RouteViewHolder holder = new RouteViewHolder(this);
		RouteItem route = getRouteAt(position);

		// A missing route yields no view at all.
		if (route == null)
			return null;

		if (convertView == null) {
			convertView = UIUtils.inflateView(QYVideoLib.s_globalContext,
					compact ? R.layout.router_item_compact : R.layout.router_item, null);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.router_name);
			holder.nameText.setText(route.getName());
			holder.routeId = route.getId();
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (RouteViewHolder) convertView.getTag();
		}

		if (position == selectedPosition && selectedPosition > -1) {
			holder.nameText.setSelected(true);
		} else {
			holder.nameText.setSelected(false);
		}
		// The listener is set on every call, whether the row is recycled or not.
		convertView.setOnClickListener(clickListener);

		return convertView;
	}
}
