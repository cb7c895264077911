/*
 * Backs a list of VIP rights held in a SparseArray that is set after construction, and each row
 * shows one right's icon loaded from its URL. Rows are reused through a ViewHolder kept in the
 * view's tag, so the icon view is looked up only when a row is first inflated.
 */
package org.velreren.android.cartoon.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.model.VipRight;

import com.velreren.video.child.R;
import org.velreren.basecore.utils.ViewInflater;

public class VipRightsApdater extends BaseAdapter{

	private Context context;
	private SparseArray<VipRight> rights ;
	public VipRightsApdater(Context context){
		this.context = context;
		
	}
	
	public void setRights(SparseArray<VipRight> rights){
		this.rights = rights;
	}
	@Override
	public int getCount() {
		// Before setRights is called, or after it is called with null, the list reports zero rows.
		return rights == null ? 0 : rights.size();
	}

	@Override
	public Object getItem(int position) {
		return getRight(position);
	}

	public VipRight getRight(int position) {
		// SparseArray.get treats position as a key, not an index, so positions at or past the
		// size, or keys absent from the array, return null.
		return rights != null  && position < rights.size()? rights.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ViewInflater.inflateView(context,R.layout.vipRightsItem, null);
			holder = new ViewHolder();
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.vipRightIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipRight right = getRight(position);
		// With an empty URL the image is cleared so a recycled row shows no previous icon.
		if(!TextUtils.isEmpty(right.iconUrl)){
			holder.icon.setImageURI(Uri.parse(right.iconUrl));
		} else {
			holder.icon.setImageURI((Uri) null);
		}
		return convertView;
	}
}
