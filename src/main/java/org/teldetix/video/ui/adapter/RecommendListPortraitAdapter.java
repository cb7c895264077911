/*
 * Binds recommended items to portrait rows with a thumbnail, a title, two info lines, a checkbox
 * and a select icon. getView reuses or inflates recommend_list_portrait_item and then applies
 * select-mode and view-mode state. The checkbox's selected state mirrors whether CollectionManager
 * has the item's id collected. Its visibility and the title colour follow isSelectMode. Thumbnails
 * use the same pad-or-0.7 sizing and cache-then-ImageLoadTask loading as the landscape list. The
 * row for the item PlayerManager currently plays is highlighted, and each row with an item gets a
 * PortraitItemClickListener holding this adapter and that item.
 */
package org.teldetix.video.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hessian._A;

import java.util.List;

import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.ui.VideoPanelHelper;
import org.teldetix.video.ui.VideoUiController;
import org.teldetix.video.view.ItemViewHolder;
import org.teldetix.video.view.VideoViewConfig;
import org.velreren.android.corejar.CollectionManager;
import org.velreren.android.corejar.CommonConstants;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.thread.ImageLoadTask;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

public class RecommendListPortraitAdapter extends BaseAdapter{
	private List<_A> recommendItems;
	
	private Bitmap referenceBitmap;
	/**
	 * When true, checkboxes show and titles take the select-mode colour; it is only read in
	 * getView, so rows change only when they are bound again.
	 */
	private boolean isSelectMode;
	VideoUiController listener;
	VideoPanelHelper controller;
	int lastPosition;
	PopupWindow popupWindow;
	
	/**
	 * Copied into each holder. The value 1 skips the collection lookup; any other value sets the
	 * checkbox's selected state from CollectionManager.
	 */
	private int viewMode;
	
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
		return position;
	}
	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		ItemViewHolder holder = new ItemViewHolder();
		final _A item = getItemAt(position);
		// A recycled view with no tag is inflated afresh like a missing one, since the holder can
		// only be recovered from the tag.
		if(convertView == null || convertView.getTag() == null){
			convertView = UIUtils.inflateView(CommonConstants.appContext, org.velreren.android.R.layout.recommend_list_portrait_item, null);
			holder.image = (ImageView)convertView.findViewById(org.velreren.android.R.id.recommend_item_image);
			holder.title = (TextView)convertView.findViewById(org.velreren.android.R.id.recommend_item_title);
			holder.line1 = (TextView)convertView.findViewById(org.velreren.android.R.id.recommend_item_line1);
			holder.line2 = (TextView)convertView.findViewById(org.velreren.android.R.id.recommend_item_line2);
			holder.checkBox = (ImageView)convertView.findViewById(org.velreren.android.R.id.recommend_item_checkbox);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.selectIcon = (ImageView)convertView.findViewById(org.velreren.android.R.id.recommend_item_select_icon);
			// The checkbox listener is attached once per inflated row and survives recycling;
			// which item it concerns comes from the checkbox tag, which is rebound on each call.
			holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
		}
		else{
			holder = (ItemViewHolder)convertView.getTag();
		}
				
		// Rebound on every call because a recycled row's checkbox would otherwise still carry the
		// previous item.
		holder.checkBox.setTag(item);
		if(viewMode == 1){
			holder.checkBox.setVisibility(View.GONE);
			holder.selectIcon.setVisibility(View.GONE);
		}
		else{
			// The lookup key is the item id turned into a string, with "" as the fallback, plus an
			// empty second argument.
			if(CollectionManager.getInstance().isCollected(StringUtils.toStr(item._id, ""), "")){
				holder.checkBox.setSelected(true);
			}
			else{
				holder.checkBox.setSelected(false);
			}
			holder.selectIcon.setVisibility(View.GONE);
		}
		
		// This runs after the viewMode branch, so the checkbox's final visibility depends on
		// isSelectMode alone.
		holder.checkBox.setVisibility(isSelectMode ?View.VISIBLE : View.GONE);
		
		holder.title.setTextColor(isSelectMode? CommonConstants.appContext.getResources().getColor(org.velreren.android.R.color.select_mode_title_text) :  CommonConstants.appContext.getResources().getColor(org.velreren.android.R.color.title_text));
		holder.line2.setTextColor(CommonConstants.appContext.getResources().getColor(org.velreren.android.R.color.info_text));
		holder.line1.setTextColor(CommonConstants.appContext.getResources().getColor(org.velreren.android.R.color.info_text));
		
		// Storing the holder on every call makes freshly inflated rows recyclable; a reused row
		// gets back the same holder.
		convertView.setTag(holder);
		
		// Pad clients get the bitmap's full size with 20/10 padding, others 70% of it, so a
		// 200x120 bitmap gives a 140x84 image.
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
		
		// A null item only gets the placeholder image; text, background and click listener are
		// left unchanged.
		if(item ==null){
			holder.image.setTag(null);
			holder.image.setImageResource(org.velreren.android.R.drawable.default_video_image);
		}
		else {
			if (holder.image != null) {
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
				// Holder fields record this binding's view mode, item id and position.
				holder.viewMode = viewMode;
				
				holder.itemId = item._id;
				holder.position = position;

				// _cid picks what line1 and line2 show. Every case sets both lines, so a recycled
				// row keeps no earlier text.
				switch (item._cid) {
				case 1:
				case 2:
					holder.line1.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
					holder.line2.setText(StringUtils.isEmpty(item._ma)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_main_actor, item._ma));
					break;
				// Only the release year shows; line2 is cleared.
				case 102:
					holder.line1.setText(StringUtils.isEmpty(item.year)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_release_year, item.year));
					holder.line2.setText("");
					break;
	            // line2 prefers _as and falls back to the tag, then to empty.
	            case 6:
	                holder.line1.setText(StringUtils.isEmpty(item.year)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_year, item.year));
	                holder.line2.setText(StringUtils.isEmpty(item._as)? (StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag))
	                        : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_as, item._as));
	                break;
	            // line1 prefers tvfcs and otherwise formats _dn with Utility.getDuration. A
	            // non-empty _dn that does not parse to a positive int, such as "0", still builds
	            // the duration string, but with an empty argument.
	            case 5:
	                holder.line1.setText(StringUtils.isEmpty(item.tvfcs) ?(StringUtils.isEmpty(item._dn) ? "" : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_duration, StringUtils.toInt(item._dn, 0) > 0?Utility.getDuration(item._dn):""))
	                        : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tv_focus, item.tvfcs));
	                holder.line2.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
	                break;
	            case 10:
	                holder.line1.setText(StringUtils.isEmpty(item.tvfcs) ?(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag))
	                        : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tv_focus, item.tvfcs));
	                // A non-empty _ma is shown as the main actor; otherwise _dn is shown as a duration.
	                holder.line2.setText(StringUtils.isEmpty(item._ma)?(StringUtils.isEmpty(item._dn) ? "" : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_duration, StringUtils.toInt(item._dn, 0) > 0?Utility.getDuration(item._dn):""))
	                        : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_main_actor, item._ma));
	                break;
	            // These types show tvfcs as the focus text and the tag.
	            case 4:
	            case 11:
	            case 15:
	            case 16:
	            case 3:
	            case 12:
	            case 9:
	                holder.line1.setText((StringUtils.isEmpty(item.tvfcs))?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tv_focus, item.tvfcs));
	                holder.line2.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
	                break;
	            // fst_time is shown through the recommend_year string.
	            case 7:
	            case 8:
	            case 13:
	            case 17:
	            case 24:
	            case 25:
	            case 26:
	            case 21:
	            case 22:
	                holder.line1.setText( StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
	                holder.line2.setText(StringUtils.isEmpty(item.fst_time)? "":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_year, item.fst_time));
	                break;
	            // Produces the same lines as the default case: tag, then duration from _dn.
	            case 20:
	            case 27:
	                holder.line1.setText((StringUtils.isEmpty(item.tag))?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
	                holder.line2.setText(StringUtils.isEmpty(item._dn) ? "" : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_duration, StringUtils.toInt(item._dn, 0) > 0?Utility.getDuration(item._dn):""));
	                break;
				default:
					holder.line1.setText(StringUtils.isEmpty(item.tag)?"":CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_tag, item.tag));
	                holder.line2.setText(StringUtils.isEmpty(item._dn) ? "" : CommonConstants.appContext.getString(org.velreren.android.R.string.recommend_duration, StringUtils.toInt(item._dn, 0) > 0?Utility.getDuration(item._dn):""));
					break;
				}
			}	
			
			// Matches by _id against the player's current item; select mode uses a different
			// highlight colour.
			if(PlayerManager.getInstance().videoInfo.getCurrentItem()._id == item._id )
				convertView.setBackgroundResource(isSelectMode?org.velreren.android.R.color.playing_item_select_mode_bg :  org.velreren.android.R.color.playing_item_bg);
			else{
				convertView.setBackgroundDrawable(null);
			}
				
			// Each bind attaches a new listener holding this adapter and the row's current item.
			convertView.setOnClickListener(new PortraitItemClickListener(this, item));
		}

		return convertView;
	}

}
