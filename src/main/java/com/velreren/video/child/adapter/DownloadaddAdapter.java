/*
 * Shows a flat list of items as an expandable list cut into groups of 50, with two items per row.
 * setData builds one range label per group, and the count methods, getGroup and getChild map each
 * group and row position back to an index in the flat list. getChildView binds a recycled row's
 * left and right cells and records that row's status and cover views in mViewMap, which
 * getChildConverView returns. clearViewMap creates that map, so it has to run before any row is
 * bound. Tapping a cell reveals its cover and a downloading status icon; no data changes.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.utils.DownloadUtils;
import logging.Logger;
import com.velreren.video.child.widget.GroupedListAdapter;

import org.velreren.basecore.card.model.item._B;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.view.MySimpleDraweeView;
import com.velreren.video.child.utils.StringUtils;

public class DownloadaddAdapter extends GroupedListAdapter implements View.OnClickListener{
	/**
	 * Flat item list from the last non-empty setData call; every group and row position is mapped
	 * back to an index in it.
	 */
	private List<_B> mAllData;
	/**
	 * Range labels, one per group, shown by getGroupView; their count is the group count.
	 */
	private List<String> mAllGroup;
	/**
	 * With two items per row, a full group has 50 / 2 = 25 rows.
	 */
	private final int FLOCK_NUM = 50;// 分组展示，每组50个数据
	private Context mContext;
	/**
	 * Keyed by group position, then row position, and holds that row's status and cover views. It
	 * stays null until clearViewMap runs.
	 */
	private Map<Integer, Map<Integer,List<View>>> mViewMap;//保存view属性的map
	
	public DownloadaddAdapter(Context context){
		mContext = context;
		
	}
	
	@Override
	public void setData(List<_B> list){
		// A null or empty list is ignored, so the earlier data and labels stay in place.
		if(!StringUtils.isEmptyList(list)){
			mAllData = list;
			int mSize = StringUtils.isEmptyList(mAllData) ? 0 : mAllData.size();
			mAllGroup = new ArrayList<String>();
			
			int groupCount = 0;
			// Adds one label per full group of 50. With 123 items this gives "1-50" and "51-100"
			// and leaves groupCount at 2.
			while ((groupCount + 1) * FLOCK_NUM <= mSize) {
				String groStr = groupCount * FLOCK_NUM + 1 + "-"
						+ (groupCount + 1) * FLOCK_NUM;
				mAllGroup.add(groStr);
				groupCount++;
			}

			// The remainder becomes a shorter last group: 123 % 50 = 23 gives "101-123". With
			// exactly 100 items no extra label is added.
			if(mSize%FLOCK_NUM != 0){
				String groStr = groupCount * FLOCK_NUM + 1 + "-"
						+ (mSize % FLOCK_NUM + groupCount * FLOCK_NUM);
				mAllGroup.add(groStr);
			}
		}
	}
	
	@Override
	public int getGroupCount() {
		return  StringUtils.isEmptyList(mAllGroup) ? 0 : mAllGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This is the group's end index if it were full, so a value past the data size marks the
		// short last group.
		int curratePage = (groupPosition + 1) * FLOCK_NUM;
		// With 123 items, group 2 holds 23 items: 23 / 2 + 23 % 2 = 11 + 1 = 12 rows.
		if(curratePage > mAllData.size()){
			return mAllData.size()%FLOCK_NUM/2 + mAllData.size()%FLOCK_NUM%2;//余数%2保证当一组列表分组最后不足50个时，最后一个数据也有一行
		}else{
			return 25;
		}
		
	}

	@Override
	public List<_B>  getGroup(int groupPosition) {
		List<_B> list = new ArrayList<_B>();
		int curratePage = (groupPosition + 1) * FLOCK_NUM;
		int currAllData = 0;
		// The short last group takes the remainder and any other group takes 50. Items are fetched
		// through getChild in order.
		if(curratePage > mAllData.size()){
			currAllData = mAllData.size()%FLOCK_NUM;
		}else{
			currAllData = FLOCK_NUM;
		}
		
		int curlIndex = 0;
		while(curlIndex < currAllData){
			list.add(getChild(groupPosition, curlIndex));
			curlIndex++;
		}

		return list;
	}

	@Override
	public _B getChild(int groupPosition, int childPosition) {
		// Turns a group and an in-group index into a flat index. Past the end it returns null
		// instead of throwing, which keeps the right-cell lookup of an odd last row from failing.
		int curnum = groupPosition * FLOCK_NUM + childPosition;
		return curnum >= mAllData.size() ? null : mAllData.get(curnum);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child shares id 0 and hasStableIds is false, so rows can't be told apart by id.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {


		// A new header is inflated on every call; convertView is not reused.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.downloadadd_listview_group_layout, null);
		ImageView mIV = (ImageView) layout
				.findViewById(R.id.downloadadd_group_arrow);

		if (isExpanded) {
			mIV.setImageResource(R.drawable.downloadadd_group_arrow_down);
		} else {
			mIV.setImageResource(R.drawable.downloadadd_group_arrow_up);
		}

		TextView tv = (TextView) layout.findViewById(R.id.downloadadd_group_text);
		tv.setText(mAllGroup.get(groupPosition));

		return layout;
	}

	@Override
	public List<View> getChildConverView(int groupPos, int pos) {
		// Returns the list dateInit stored for that row. A group that was never bound gives null
		// from the outer map, and the second get then throws.
		return mViewMap.get(groupPos).get(pos);
	}
	
	@Override
	public void clearViewMap(){
		Logger.log("clearViewMap");

		// Binding writes into this map without a null check, so this must run before the first
		// getChildView.
		mViewMap = new HashMap<Integer, Map<Integer,List<View>>>();
	}

	public void setAlreayDownGroup() {
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// In-group index of the row's left item; the right item is curNum + 1.
		int curNum = childPosition * 2;

		// A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
		// its cached holder.
		if (convertView == null) {

			LayoutInflater inflate = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflate.inflate(R.layout.downloadadd_item_layout,
					null);

			holder = new ViewHolder();

			holder.showImgLeft = (MySimpleDraweeView) convertView
					.findViewById(R.id.downloadadd_item_left_img);
			holder.showTextLeft = (TextView) convertView
					.findViewById(R.id.downloadadd_item_left_name);
			holder.coverImgLeft = (ImageView) convertView
					.findViewById(R.id.downloadadd_land_item_left_coverimg);
			holder.statusImgLeft = (ImageView) convertView
					.findViewById(R.id.downloadadd_item_left_statusimg);

			holder.showImgRight = (MySimpleDraweeView) convertView
					.findViewById(R.id.downloadadd_item_right_img);
			holder.showTextRight = (TextView) convertView
					.findViewById(R.id.downloadadd_item_right_name);
			holder.coverImgRight = (ImageView) convertView
					.findViewById(R.id.downloadadd_item_right_coverimg);
			holder.statusImgRight = (ImageView) convertView
					.findViewById(R.id.downloadadd_item_right_statusimg);

			holder.layoutLeft = (RelativeLayout) convertView
					.findViewById(R.id.downloadadd_item_left_layout);
			holder.layoutRight = (RelativeLayout) convertView
					.findViewById(R.id.downloadadd_item_right_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		dateInit(groupPosition,childPosition,holder);

		_B obj = getChild(groupPosition, curNum);
		initLeftView(holder, obj);


		obj = getChild(groupPosition, curNum+1);
		// True once the right item's flat index reaches the data size. With 123 items, group 2,
		// row 11: curNum is 22 and 100 + 22 + 1 = 123, so the right cell is hidden.
		initRightView(holder,  obj,groupPosition * FLOCK_NUM + curNum+1 >= mAllData.size());

		return convertView;
	}
	
	/**
	 * 记录该行的状态控件
	 */
	private void dateInit(int groupPosition,int childPosition, ViewHolder holder){
		// Creates the group and row entries when missing; the row entry is then replaced by a
		// fresh list.
		if(!mViewMap.containsKey(groupPosition)){
			mViewMap.put(groupPosition, new HashMap<Integer, List<View>>());
		}
		
		if(!mViewMap.get(groupPosition).containsKey(childPosition)){
			mViewMap.get(groupPosition).put(childPosition, new ArrayList<View>());
		}
		
		// getChildConverView returns this list in this order: left status, left cover, right
		// status, right cover.
		List<View> list = new ArrayList<View>();
		list.add(holder.statusImgLeft);
		list.add(holder.coverImgLeft);
		list.add(holder.statusImgRight);
		list.add(holder.coverImgRight);
		
		mViewMap.get(groupPosition).put(childPosition, list);
	}
	
	/**
	 * 左侧控件的初始化
	 */
	private void initLeftView(final ViewHolder holder,_B obj){
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)holder.layoutLeft.getLayoutParams();
		// Margins are in pixels. The left cell's 5 on its inner side plus the right cell's 5 make
		// a 10 px gap.
		lParams.setMargins(0, 13, 5, 13);
		holder.layoutLeft.setLayoutParams(lParams);
		
		
		// obj is never null here, because the row count keeps the left index inside the group's
		// items.
		String imgUrl = obj.other.get("_img");
		String tvId = obj.other.get("tv_id");
		String albumId = obj.other.get("album_id");
		if(StringUtils.isEmpty(albumId)){
			albumId = tvId;
		}
		String name = DownloadUtils.getTitle(obj);
		
		// An empty URL clears the image, so a recycled row doesn't keep the previous item's
		// picture.
		if (!TextUtils.isEmpty(imgUrl)) {
			holder.showImgLeft.setImageURI(Uri.parse(imgUrl));
		} else {
			holder.showImgLeft.setImageURI((Uri) null);
		}
		
		// The item is stored under the layout's own id as key, apart from the row's ViewHolder
		// tag.
		holder.layoutLeft.setTag(holder.layoutLeft.getId(), obj);
		holder.showTextLeft.setText(name);
		
		// Each bind sets a new listener that replaces the old one.
		holder.layoutLeft.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView)v.findViewById(R.id.downloadadd_land_item_left_coverimg);
				ImageView state = (ImageView)v.findViewById(R.id.downloadadd_item_left_statusimg);
				img.setVisibility(View.VISIBLE);
				state.setVisibility(View.VISIBLE);
				state.setImageResource(R.drawable.cartoon_downloading_down);
			}
		});
	}
	
	/**
	 * 右侧的控件的初始化
	 */
	private void initRightView(final ViewHolder holder,_B obj,boolean innull){
		
		// INVISIBLE rather than GONE, so the empty right cell keeps its space in the row.
		if(innull){
			holder.layoutRight.setVisibility(View.INVISIBLE);
		}else{
			holder.layoutRight.setVisibility(View.VISIBLE);
			
			LinearLayout.LayoutParams rParams = (LinearLayout.LayoutParams)holder.layoutRight.getLayoutParams();
			rParams.setMargins(5, 13, 0, 13);
			holder.layoutRight.setLayoutParams(rParams);
			
			String imgUrl = obj.other.get("_img");
			String tvId = obj.other.get("tv_id");
			String albumId = obj.other.get("album_id");
			if(StringUtils.isEmpty(albumId)){
				albumId = tvId;
			}
			String name = DownloadUtils.getTitle(obj);
			
			if (!TextUtils.isEmpty(imgUrl)) {
				holder.showImgRight.setImageURI(Uri.parse(imgUrl));
			} else {
				holder.showImgRight.setImageURI((Uri) null);
			}

			holder.layoutRight.setTag(holder.layoutRight.getId(), obj);
			holder.showTextRight.setText(name);
			
			holder.layoutRight.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView img = (ImageView)v.findViewById(R.id.downloadadd_item_right_coverimg);
					ImageView state = (ImageView)v.findViewById(R.id.downloadadd_item_right_statusimg);
					img.setVisibility(View.VISIBLE);
					state.setVisibility(View.VISIBLE);
					state.setImageResource(R.drawable.cartoon_downloading_down);
				}
			});
		}
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable as list children; taps are handled by each cell's own listener.
		return false;
	}
	
	private static class ViewHolder {
		MySimpleDraweeView showImgLeft;
		TextView showTextLeft;
		ImageView coverImgLeft;
		ImageView statusImgLeft;

		MySimpleDraweeView showImgRight;
		TextView showTextRight;
		ImageView coverImgRight;
		ImageView statusImgRight;

		RelativeLayout layoutLeft;
		RelativeLayout layoutRight;
	}

	@Override
	public void onClick(View v) {
		// Shows a short toast saying there is no download permission.
		Toast.makeText(v.getContext(), "没有下载权限", Toast.LENGTH_SHORT).show();
	}
}
