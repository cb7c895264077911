/*
 * Binds a list of recommended items to rows that show a thumbnail, a title and two info lines.
 * getView takes a recycled row's ItemViewHolder from its tag, or inflates recommend_list_item and
 * stores the looked-up views in a new holder. Thumbnails are sized from referenceBitmap. Each
 * thumbnail comes from the shared image cache when present and is otherwise loaded by an
 * ImageLoadTask. The row whose position equals PlaybackState's selected position gets a highlight
 * background, and each bound row with an item gets a new RecommendItemClickListener holding this
 * adapter.
 */
package org.teldetix.video.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hessian._A;

import java.util.List;

import org.teldetix.video.playback.PlaybackState;
import org.teldetix.video.ui.VideoUiController;
import org.teldetix.video.view.ItemViewHolder;
import org.teldetix.video.view.VideoViewConfig;
import org.velreren.android.corejar.CommonConstants;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.thread.ImageLoadTask;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

public class RecommendListAdapter extends BaseAdapter{
	/**
	 * Backing list; when StringUtils.isEmptyList reports it empty, getCount is 0 and getItemAt
	 * returns null.
	 */
	private List<_A> recommendItems;
	
	/**
	 * Sets the thumbnail size for every row; getView reads its width and height on each call with
	 * no null check, so it has to be set before the list is drawn.
	 */
	private Bitmap referenceBitmap;
	VideoUiController listener;
	int lastPosition;
	
	
	/**
	 * An empty list yields null rather than an index lookup, which sends getView into its
	 * null-item branch; a non-empty list is indexed directly with no range check.
	 */
	public _A getItemAt(int position){
		return StringUtils.isEmptyList(recommendItems)? null : recommendItems.get(position);
	 }

	@Override
	public int getCount() {
		return StringUtils.isEmptyList(recommendItems) ? 0 : recommendItems.size();
	}
	@Override
	public Object getItem(int postion) {
		return getItemAt(postion);
	}
	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an id names a slot rather than a particular item.
		return position;
	}
	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		// A new holder is made on every call, but a recycled row replaces it with the holder from
		// its tag; only a freshly inflated row keeps this one and stores it as its tag.
		ItemViewHolder holder = new ItemViewHolder();
		final _A item = getItemAt(position);
		if(convertView == null){
			convertView = UIUtils.inflateView(CommonConstants.appContext, org.velreren.android.R.layout.recommend_list_item, null);
			holder.image = (ImageView)convertView.findViewById(org.velreren.android.R.id.recommend_item_image);
			holder.title = (TextView)convertView.findViewById(org.velreren.android.R.id.recommend_item_title);
			holder.line1 = (TextView)convertView.findViewById(org.velreren.android.R.id.recommend_item_line1);
			holder.line2 = (TextView)convertView.findViewById(org.velreren.android.R.id.recommend_item_line2);
			convertView.setTag(holder);
		}
		else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		// Pad clients use the bitmap's full size with 20/10 padding; other clients scale it by
		// 0.7, so a 200x120 bitmap gives a 140x84 image, with the int cast truncating any
		// fraction.
		if(Constants.CLIENT_TYPE.BASE_LINE_PAD == CommonConstants.getInstance().getClientType()){
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(referenceBitmap.getWidth(), referenceBitmap.getHeight());
			convertView.setPadding(20, 10, 20, 10);
			holder.image.setLayoutParams(param);
		}
		else{
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int)(referenceBitmap.getWidth() * 0.7), (int)(referenceBitmap.getHeight() * 0.7));
			convertView.setPadding(10, 5, 10, 5);
			holder.image.setLayoutParams(param);
		}
		
		holder.image.setAdjustViewBounds(true);
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// For a null item only the image is reset to the placeholder and its tag cleared; title,
		// info lines, background and click listener stay as the row last had them.
		if(item ==null){
			holder.image.setTag(null);
			holder.image.setImageResource(org.velreren.android.R.drawable.default_video_image);
		}
		else {
			if (holder.image != null) {
	 			// The placeholder goes in first so a recycled row stops showing the previous
	 			// item's picture. A cached bitmap then replaces it at once, otherwise
	 			// ImageLoadTask fills the view later. When VideoViewConfig.loadImageEnabled is
	 			// false the placeholder stays.
	 			holder.image.setTag(item._img);
	 			holder.image.setImageResource(org.velreren.android.R.drawable.default_video_image);
	 			if(VideoViewConfig.loadImageEnabled){
		 			Bitmap bm = CommonConstants.imageCache.getBitmap(item._img);
		 			if (bm != null){
		 				holder.image.setImageBitmap(bm);
		 			}
		 			else{
		 				new ImageLoadTask().loadImage(item._img, holder.image, false);
		 			}
	 			}
	 		}
		
			if (item != null) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setMaxLines(2);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				holder.title.setText(item._t);
				
				holder.itemId = item._id;
				holder.position = position;

				// _cid picks which fields fill the two info lines. line2 is made visible here,
				// so a reused row whose line2 the default case hid shows it again.
				holder.line2.setVisibility(View.VISIBLE);
				switch (item._cid) {
				case 1:
				case 2:
				case 4:
				case 10:
				case 15:
					holder.line1.setText(StringUtils.isEmpty(item._ma)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_main_actor, item._ma));
					holder.line2.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
					break;
				case 3:
					holder.line1.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
					holder.line2.setText(StringUtils.isEmpty(item.clm)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_column, item.clm));
					break;
				// For a 7-character cn_year, characters 0 to 3 become the first recommend_date
				// argument and characters 5 to 6 the second; character 4 is dropped.
				case 5:
					holder.line1.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
					// cn_year is split as a 4-character year, one separator, then the rest. Values
					// of 5 or fewer characters, or a null cn_year, clear the line.
					if (item.cn_year != null && item.cn_year.length() > 5)
						holder.line2.setText(StringUtils.isEmpty(item.cn_year)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_date, item.cn_year.substring(0, 4), item.cn_year.substring(5)));
					else
						holder.line2.setText("");
					break;
				case 7:
				case 102:
					holder.line1.setText(StringUtils.isEmpty(item.year)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_year, item.year));
					holder.line2.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
					break;
				case 9:
					holder.line1.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
					// line2 stays empty when _tvs converts to 0, and otherwise shows it as an
					// episode count.
					holder.line2.setText((StringUtils.toInt(Integer.valueOf(item._tvs), 0) == 0)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_episode_count, Integer.valueOf(item._tvs)));
					break;
				case 6:
					holder.line1.setText(StringUtils.isEmpty(item.year) ?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_year, item.year));
					holder.line2.setText(StringUtils.isEmpty(item._as) ?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_as, item._as));
					break;
				// Any _cid not listed shows only the tag and removes line2 from the layout.
				default:
					holder.line1.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
					holder.line2.setVisibility(View.GONE);
					break;
				}
			}	
			
			// Highlighting is by position, so it follows whatever item sits at PlaybackState's
			// selected index.
			if(PlaybackState.getInstance().getSelectedPosition() == position)
				convertView.setBackgroundResource(org.velreren.android.R.color.recommend_item_playing_bg);
			else{
				convertView.setBackgroundDrawable(null);
			}
				
			// A new listener is attached on every bind, replacing the one the recycled row
			// carried.
			convertView.setOnClickListener(new RecommendItemClickListener(this));
		}

		return convertView;
	}
}
