/*
 * Shows a flat item list as an expandable list cut into groups of 50, with three items per row.
 * setData builds one range label per group, and the count methods, getGroup and getChild map group
 * and row positions to indexes in the flat list. getChildView binds a recycled row's left, middle
 * and right cells and hides any cell whose index falls past the data or the group. For each shown
 * item it asks DownloadChecker whether the item is downloaded or downloading, and shows its status
 * and cover icons only then. Each row's six icon views are recorded in mViewMap for
 * getChildConverView, and clearViewMap has to run before any row is bound because it creates that
 * map.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.widget.GroupedListAdapter;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.view.MySimpleDraweeView;
import org.velreren.android.corejar.DownloadChecker;
import org.velreren.basecore.utils.ResourcesTool;
import com.velreren.video.child.utils.StringUtils;

public class DownloadaddAdapterLand extends GroupedListAdapter implements View.OnClickListener {
	/**
	 * Flat item list from the last non-empty setData call, indexed as group * 50 + in-group index.
	 */
	private List<_B> mAllData;
	private List<String> mAllGroup;
	private final int FLOCK_NUM = 50;// 分组展示，每组50个数据
	/**
	 * A full group needs 17 rows, and the last of them holds only items 48 and 49.
	 */
	private final int ROW_NUM = 3;// 每行展示3个数据
	private Context mContext;
	/**
	 * Keyed by group, then row, and holds that row's status and cover views. It stays null until
	 * clearViewMap runs.
	 */
	private Map<Integer, Map<Integer,List<View>>> mViewMap;//保存view属性的map

	public DownloadaddAdapterLand(Context context) {
		mContext = context;

	}

	@Override
	public void setData(List<_B> list) {
		// A null or empty list is ignored, so the earlier data and labels stay.
		if (!StringUtils.isEmptyList(list)) {
			mAllData = list;
			int mSize = mAllData == null || StringUtils.isEmptyList(mAllData) ? 0 : mAllData.size();
			mAllGroup = new ArrayList<String>();

			int groupCount = 0;
			// With 123 items the labels are "1-50", "51-100" and, from the remainder 23,
			// "101-123".
			while ((groupCount + 1) * FLOCK_NUM <= mSize) {
				String groStr = groupCount * FLOCK_NUM + 1 + "-" + (groupCount + 1) * FLOCK_NUM;
				mAllGroup.add(groStr);
				groupCount++;
			}

			if (mSize % FLOCK_NUM != 0) {
				String groStr = groupCount * FLOCK_NUM + 1 + "-" + (mSize % FLOCK_NUM + groupCount * FLOCK_NUM);
				mAllGroup.add(groStr);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return StringUtils.isEmptyList(mAllGroup) ? 0 : mAllGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The short last group gets rem / 3 rows plus one for any leftover: 23 items give 7 + 1 =
		// 8 rows. A full group gets 17, which is 50 / 3 rounded up.
		return (groupPosition + 1) * FLOCK_NUM > mAllData.size() ? mAllData.size() % FLOCK_NUM / ROW_NUM
				+ (mAllData.size() % FLOCK_NUM % ROW_NUM > 0 ? 1 : 0) : 17;

	}

	@Override
	public List<_B> getGroup(int groupPosition) {
		List<_B> list = new ArrayList<_B>();
		// The short last group takes the remainder and any other group takes 50.
		int currAllData = (groupPosition + 1) * FLOCK_NUM > mAllData.size() ? mAllData.size() % FLOCK_NUM : FLOCK_NUM;
		int curlIndex = 0;
		while (curlIndex < currAllData) {
			list.add(getChild(groupPosition, curlIndex++));
		}

		return list;
	}

	@Override
	public _B getChild(int groupPosition, int childPosition) {
		// There is no bounds check, and an index past the data throws. That is why getChildView
		// tests the middle and right indexes before calling this.
		return mAllData.get(groupPosition * FLOCK_NUM + childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child shares id 0 and ids are not stable.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// A new header is inflated on every call, with layout, view and drawable ids looked up by
		// name through ResourcesTool.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				ResourcesTool.getResourceIdForLayout("downloadadd_listview_group_layout"), null);
		ImageView mIV = (ImageView) layout.findViewById(ResourcesTool.getResourceIdForID("downloadadd_group_arrow"));
		if (isExpanded) {
			mIV.setImageResource(ResourcesTool.getResourceIdForDrawable("downloadadd_group_arrow_down"));
		} else {
			mIV.setImageResource(ResourcesTool.getResourceIdForDrawable("downloadadd_group_arrow_up"));
		}

		TextView tv = (TextView) layout.findViewById(ResourcesTool.getResourceIdForID("downloadadd_group_text"));
		tv.setText(mAllGroup.get(groupPosition));

		return layout;
	}

	@Override
	public List<View> getChildConverView(int groupPos, int pos) {
		return mViewMap.get(groupPos).get(pos);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		ViewHolder holder = null;

		// In-group index of the row's left item; the middle and right items are at +1 and +2.
		int curNum = childPosition * ROW_NUM;

		// A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
		// that holder.
		if (convertView == null) {

			LayoutInflater inflate = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflate.inflate(ResourcesTool.getResourceIdForLayout("downloadadd_land_item_layout"), null);

			holder = new ViewHolder();

			holder.showImgLeft = (MySimpleDraweeView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_left_img"));
			holder.showTextLeft = (TextView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_left_name"));
			holder.coverImgLeft = (ImageView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_left_coverimg"));
			holder.statusImgLeft = (ImageView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_left_statusimg"));

			holder.showImgMiddle = (MySimpleDraweeView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_middle_img"));
			holder.showTextMiddle = (TextView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_middle_name"));
			holder.coverImgMiddle = (ImageView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_middle_coverimg"));
			holder.statusImgMiddle = (ImageView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_middle_statusimg"));

			holder.showImgRight = (MySimpleDraweeView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_right_img"));
			holder.showTextRight = (TextView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_right_name"));
			holder.coverImgRight = (ImageView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_right_coverimg"));
			holder.statusImgRight = (ImageView) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_right_statusimg"));

			holder.layoutLeft = (RelativeLayout) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_left_layout"));
			holder.layoutMiddle = (RelativeLayout) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_middle_layout"));
			holder.layoutRight = (RelativeLayout) convertView.findViewById(ResourcesTool
					.getResourceIdForID("downloadadd_land_item_right_layout"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// mViewMap must already exist here, as clearViewMap creates it. The row's entry is
		// replaced on every bind.
		if (!mViewMap.containsKey(groupPosition)) {
			mViewMap.put(groupPosition, new HashMap<Integer, List<View>>());
		}

		if (!mViewMap.get(groupPosition).containsKey(childPosition)) {
			mViewMap.get(groupPosition).put(childPosition, new ArrayList<View>());
		}

		// getChildConverView returns this list as is: status then cover, for left, middle and
		// right in turn.
		List<View> list = new ArrayList<View>();
		list.add(holder.statusImgLeft);
		list.add(holder.coverImgLeft);
		list.add(holder.statusImgMiddle);
		list.add(holder.coverImgMiddle);
		list.add(holder.statusImgRight);
		list.add(holder.coverImgRight);

		mViewMap.get(groupPosition).put(childPosition, list);

		// ---------Left--------------

		_B obj = getChild(groupPosition, curNum);
		// The left item always exists, since the row count keeps its index inside the group's
		// items.
		String imgUrl = obj.other.get("_img");
		String tvId = obj.other.get("tv_id");
		String albumId = obj.other.get("album_id");
		String order_subTitle = obj.other.get("_od") + "." + obj.other.get("subtitle");

		// An empty album id falls back to the tv id for the DownloadChecker queries below.
		if (StringUtils.isEmpty(albumId)) {
			albumId = tvId;
		}
		String name = getNameByBObj(obj);

		// An empty URL clears the image so a recycled row shows no stale picture.
		if (!TextUtils.isEmpty(imgUrl)) {
			holder.showImgLeft.setImageURI(Uri.parse(imgUrl));
		} else {
			holder.showImgLeft.setImageURI((Uri) null);
		}
		// The item is stored under the layout's own id as key, apart from the ViewHolder tag.
		holder.layoutLeft.setTag(holder.layoutLeft.getId(), obj);
		holder.showTextLeft.setText(name);

		// 已下载或正在下载时显示状态图标，否则隐藏
		if (DownloadChecker.getInstance().isDownloaded(albumId, tvId)
				|| DownloadChecker.getInstance().isDownloading(albumId, tvId)) {
			holder.statusImgLeft.setVisibility(View.VISIBLE);
			holder.coverImgLeft.setVisibility(View.VISIBLE);
		} else {
			// Both branches set visibility, so a recycled row never keeps another item's icons.
			holder.statusImgLeft.setVisibility(View.GONE);
			holder.coverImgLeft.setVisibility(View.GONE);
		}

		// ------------------Middle-------------------

		if (groupPosition * FLOCK_NUM + curNum + 1 >= mAllData.size()) {
			// With 122 items, group 2, row 7 has curNum 21, and 100 + 21 + 1 = 122 reaches the
			// size, so only the left cell shows. INVISIBLE keeps the cell's space in the row.
			holder.layoutMiddle.setVisibility(View.INVISIBLE);
		} else {
			holder.layoutMiddle.setVisibility(View.VISIBLE);

			obj = getChild(groupPosition, curNum + 1);
			imgUrl = obj.other.get("_img");
			tvId = obj.other.get("tv_id");
			albumId = obj.other.get("album_id");
			order_subTitle = obj.other.get("_od") + "." + obj.other.get("subtitle");
			if (StringUtils.isEmpty(albumId)) {
				albumId = tvId;
			}

			name = getNameByBObj(obj);

			if (!TextUtils.isEmpty(imgUrl)) {
				holder.showImgMiddle.setImageURI(Uri.parse(imgUrl));
			} else {
				holder.showImgMiddle.setImageURI((Uri) null);
			}

			holder.layoutMiddle.setTag(holder.layoutMiddle.getId(), obj);
			holder.showTextMiddle.setText(name);

			if (DownloadChecker.getInstance().isDownloaded(albumId, tvId)
					|| DownloadChecker.getInstance().isDownloading(albumId, tvId)) {
				holder.statusImgMiddle.setVisibility(View.VISIBLE);
				holder.coverImgMiddle.setVisibility(View.VISIBLE);

			} else {
				holder.statusImgMiddle.setVisibility(View.GONE);
				holder.coverImgMiddle.setVisibility(View.GONE);
			}
		}

		// ------------------Right-------------------

		if (groupPosition * FLOCK_NUM + curNum + 2 >= mAllData.size() || curNum + 2 >= FLOCK_NUM) {
			// The right cell is also hidden once curNum + 2 reaches 50. Row 16 of a full group
			// starts at 48, so its third slot would belong to the next group.
			holder.layoutRight.setVisibility(View.INVISIBLE);
		} else {

			holder.layoutRight.setVisibility(View.VISIBLE);

			obj = getChild(groupPosition, curNum + 2);
			imgUrl = obj.other.get("_img");
			tvId = obj.other.get("tv_id");
			albumId = obj.other.get("album_id");
			order_subTitle = obj.other.get("_od") + "." + obj.other.get("subtitle");
			if (StringUtils.isEmpty(albumId)) {
				albumId = tvId;
			}
			name = getNameByBObj(obj);

			if (!TextUtils.isEmpty(imgUrl)) {
				holder.showImgRight.setImageURI(Uri.parse(imgUrl));
			} else {
				holder.showImgRight.setImageURI((Uri) null);
			}
			holder.layoutRight.setTag(holder.layoutRight.getId(), obj);
			holder.showTextRight.setText(name);

			if (DownloadChecker.getInstance().isDownloaded(albumId, tvId)
					|| DownloadChecker.getInstance().isDownloading(albumId, tvId)) {
				holder.statusImgRight.setVisibility(View.VISIBLE);
				holder.coverImgRight.setVisibility(View.VISIBLE);

			} else {
				holder.statusImgRight.setVisibility(View.GONE);
				holder.coverImgRight.setVisibility(View.GONE);
			}

		}

		return convertView;
	}
	
	@Override
	public void clearViewMap(){

		mViewMap = new HashMap<Integer, Map<Integer,List<View>>>();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private static class ViewHolder {
		MySimpleDraweeView showImgLeft;
		TextView showTextLeft;
		ImageView coverImgLeft;
		ImageView statusImgLeft;

		MySimpleDraweeView showImgMiddle;
		TextView showTextMiddle;
		ImageView coverImgMiddle;
		ImageView statusImgMiddle;

		MySimpleDraweeView showImgRight;
		TextView showTextRight;
		ImageView coverImgRight;
		ImageView statusImgRight;

		RelativeLayout layoutLeft;
		RelativeLayout layoutMiddle;
		RelativeLayout layoutRight;
	}

	@Override
	public void onClick(View v) {
	}
	 
	/**
	 * Builds a cell title. A null meta gives a fixed placeholder label. Otherwise it uses the
	 * first meta entry's text, prefixed with the order and a dot when order isn't 0, so order 3
	 * gives "3." followed by the text. A null first entry gives an empty name, and a non-null meta
	 * must hold at least one entry.
	 */
	private String getNameByBObj(_B obj){
		StringBuilder name = new StringBuilder();

		if (obj.meta == null) {
			name.append("剧集");
		} else {
			List<TEXT> meta = obj.meta;
			if (meta != null && meta.get(0) != null) {
				if(obj.order != 0){
					name.append(obj.order).append(".");
				}
				name.append(meta.get(0).text);
			}
		}

		return name.toString();
	}
	
}
