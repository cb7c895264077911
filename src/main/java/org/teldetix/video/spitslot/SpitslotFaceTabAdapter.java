/*
 * Supplies tab views for face categories, each a text label with a minimum width. Only the tab at
 * selectedPosition is marked selected, and the tab whose id is "-1" gets a leading icon.
 */
package org.teldetix.video.spitslot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.SpitslotFaceTab;
import org.velreren.android.res.DrawableRes;
import com.velreren.video.child.R;
import com.velreren.video.child.utils.StringUtils;

public class SpitslotFaceTabAdapter extends BaseAdapter {
	private List<SpitslotFaceTab> faces;
	private int selectedPosition = 0;
	private int itemMinWidth = 400;
	
	@Override
	public int getCount() {
		return faces == null ? 0 : faces.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the tab object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder = null;
		if (convertView == null) {
			// Inflates from the library's global context with no parent. The 400 px minimum width
			// is applied only when a view is first created.
			convertView = LayoutInflater.from(QYVideoLib.s_globalContext).inflate(R.layout.spitslot_face_tab_item, null);
			holder = new FaceViewHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.spitslot_face_tab_text);
			convertView.setMinimumWidth(itemMinWidth);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}
		// The label is set only when the tab has a non-empty name; otherwise a recycled view keeps
		// its previous text.
		if (faces.get(position) != null && !StringUtils.isEmpty(faces.get(position).name)) {
			holder.textView.setText(faces.get(position).name);
		}
		// Only the tab at selectedPosition, which is 0 by default, is marked selected.
		convertView.setSelected(selectedPosition == position);
		// The icon is cleared explicitly for other tabs because a recycled view may still carry
		// it.
		if (faces.get(position).id.equals("-1")) {
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.spitslot_face_tab_icon, 0, 0, 0);
		} else {
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}
}
