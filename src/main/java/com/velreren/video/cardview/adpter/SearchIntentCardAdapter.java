/*
 * Feeds search-intent items to an AdapterView as poster cells with a meta line and up to three
 * corner marks. getView reuses rows through a holder, clears and refills the meta text, then sizes
 * and loads the poster. It then shows or hides the top-left, top-right and bottom-right marks so a
 * recycled cell keeps none of the previous item's marks. Image marks come from the mark's own
 * image address or from the app-wide mark map keyed by its n value, while the bottom-right mark is
 * plain text. The poster size is computed once per adapter from the screen width and cached in
 * fields.
 */
package com.velreren.video.cardview.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.CardLayoutRes;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import com.velreren.video.child.utils.ScreenUtils;
import org.velreren.basecore.utils.StringUtils2;

public class SearchIntentCardAdapter extends BaseAdapter{
	private Context context;
	private List<Object> items;
	private LayoutInflater inflater;
	/**
	 * Cached poster width, height and padding in pixels. Zero means not yet computed, and
	 * resizeImageView fills them on first use.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	private int padding = 0;
	
	public SearchIntentCardAdapter(Context context,List<Object> items){
		this.context=context;
		this.items=items;
		inflater=LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		SearchIntentViewHolder holder;
	    if(view == null) {
	    	holder = new SearchIntentViewHolder();
	    	view = inflater.inflate(CardLayoutRes.search_intent_item,null);
	    	holder.posterView = (ImageView)view.findViewById(CardIdRes.search_intent_poster);
	    	holder.topLeftView = (ImageView)view.findViewById(CardIdRes.search_intent_top_left_mark);
	    	holder.topRightView = (ImageView)view.findViewById(CardIdRes.search_intent_top_right_mark);
	    	holder.bottomRightView = (TextView)view.findViewById(CardIdRes.search_intent_bottom_right_mark);
	    	holder.metaText = (TextView)view.findViewById(CardIdRes.search_intent_meta);
	    	view.setTag(holder);
	    } else {
	    	holder = (SearchIntentViewHolder) view.getTag();
	    } 
	    
	    // Every element must be castable to _B. A null element leaves the recycled row's contents
	    // as they were.
	    _B topicItem = (_B)items.get(i);
	    if(topicItem != null) {
	    	if(holder.metaText != null) {
	    		// The text is cleared first so a recycled row shows nothing when the item has no
	    		// usable meta.
	    		holder.metaText.setText("");
	    		if(topicItem != null && topicItem.meta != null && topicItem.meta.size() > 0) {
	    			String text = topicItem.meta.get(0).text;
	    			if(!StringUtils2.isEmptyOrNull(text)) {
	    				// Meta text is only set when non-empty; otherwise the row stays
	    				// cleared.
	    				holder.metaText.setText(text);
	    			}	
	    		} 
	    	}
	    	
	    	if(holder.posterView != null) {
				  // Without an image address the poster is neither resized nor reloaded.
				  if(!StringUtils2.isEmptyOrNull(topicItem.img)){
					  bindCardImage(holder.posterView, topicItem);
				  }
	    	}
	    	//图片角标
			if(topicItem != null && topicItem.marks != null && topicItem.marks.size() > 0) {
				_MARK topLeft = topicItem.marks.get("tl");
				_MARK topRight = topicItem.marks.get("tr");
				_MARK bottomRight = topicItem.marks.get("br");
				// An image address is shown directly. Otherwise an n other than "-1" is mapped
				// through getTopLeftMarkText. Every other case hides the view.
				if (topLeft != null) {
					String imageUrl = topLeft.img;
					String text = "" + topLeft.n;
					if (!StringUtils2.isEmpty(imageUrl)) {
						holder.topLeftView.setVisibility(View.VISIBLE);
						holder.topLeftView.setTag(imageUrl);
						ImageLoader.displayFromTag(holder.topLeftView);
					} else if (!"-1".equals(topLeft.n)) {
						//按编号查找角标图片
						String markText = getTopLeftMarkText(text);
						imageUrl = markText;
						if (!StringUtils2.isEmpty(imageUrl)) {
							holder.topLeftView.setVisibility(View.VISIBLE);
							holder.topLeftView.setTag(markText);
							ImageLoader.displayFromTag(holder.topLeftView);
						} else {
							holder.topLeftView.setVisibility(View.GONE);		
						}
					} else {
						holder.topLeftView.setVisibility(View.GONE);
					}
				} else {
					holder.topLeftView.setVisibility(View.GONE);		
				}
				//处理右上角角标
				if (topRight != null) {
					String imageUrl = topRight.img;
					String text = ""+topRight.n;
					if (!StringUtils2.isEmpty(imageUrl)) {
						holder.topRightView.setVisibility(View.VISIBLE);
						holder.topRightView.setTag(imageUrl);
						ImageLoader.displayFromTag(holder.topRightView);
					} else if (!"-1".equals(topRight.n)) {
						String markText = getTopRightMarkText(text);
						imageUrl = markText;
						if (!StringUtils2.isEmpty(imageUrl)) {
							holder.topRightView.setVisibility(View.VISIBLE);
							holder.topRightView.setTag(markText);
							ImageLoader.displayFromTag(holder.topRightView);
						} else {
							holder.topRightView.setVisibility(View.GONE);
						}
					} else {
						holder.topRightView.setVisibility(View.GONE);
					}
				} else {
					holder.topRightView.setVisibility(View.GONE);
				}
				//右下角角标
				if (bottomRight != null){
					// The bottom-right mark shows the mark's t text and is hidden when that text
					// is empty.
					String text = bottomRight.t;
					if (!StringUtils2.isEmpty(text)) {
						holder.bottomRightView.setVisibility(View.VISIBLE);
						holder.bottomRightView.setText(text);
					} else {
						holder.bottomRightView.setVisibility(View.GONE);
					}
				} else {
					holder.bottomRightView.setVisibility(View.GONE);
				}
			} else {
				// With no marks at all, all three mark views are hidden.
				holder.topLeftView.setVisibility(View.GONE);
				holder.topRightView.setVisibility(View.GONE);
				holder.bottomRightView.setVisibility(View.GONE);
			}
	    }
		
		return view;
	}	
	
	/**
	 * Computes the poster size once: width is the screen width minus 15dp, divided by three, and
	 * height is width*160/120. For example, a 1080px screen at 3x density gives padding 45, width
	 * (1080-45)/3 = 345 and height 345*160/120 = 460.
	 */
	private void resizeImageView(ImageView imageView) {
		if(padding == 0) {
			padding = LayoutInflaterUtils.dipToPx(imageView.getContext(), 15);
		}
		if (imageWidth == 0) {
			// The screen width comes from the app-wide context, while the padding was converted
			// with the view's own context.
			imageWidth = (ScreenUtils.getScreenWidth(QYVideoLib.s_globalContext)-padding)/3;
			imageHeight = imageWidth*160/120; //高宽比
		}
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// A view with no layout params yet keeps its size unchanged.
		if (params != null) {
			params.width = imageWidth;
			params.height = imageHeight;
			imageView.setLayoutParams(params);
		}
		
	}
	
	private void bindCardImage(ImageView iv, _B itemInfo){
		resizeImageView(iv);
		if(!StringUtils2.isEmpty(itemInfo.img)){
			iv.setTag(itemInfo.img);
			ImageLoader.displayFromTag(iv);
		}
	}
	
	/**
	 * Both corner lookups delegate to lookupText. Because they are protected, a subclass can map
	 * each corner differently.
	 */
	protected String getTopLeftMarkText(String inMarkText){
		return lookupText(inMarkText);
	}
	
	protected String getTopRightMarkText(String inMarkText){
		return lookupText(inMarkText);
	}
	
	/**
	 * Returns the mark map's entry for the key, cast to String. It returns an empty string when
	 * the key is empty, when QYVideoLib.mInitApp is null, or when the map has no entry.
	 */
	public String lookupText(String inMarkText) {
		String markText = ""; 
		 
		 if(!StringUtils2.isEmpty(inMarkText)){
			 if(QYVideoLib.mInitApp != null){
				 Map<?, ?> markMap = QYVideoLib.mInitApp.getMarkMap(QYVideoLib.s_globalContext);
				 markText = (String) markMap.get(inMarkText);				 
				
				 if(markText == null) {
					 markText = "";
				 }				 
			 }
		 }
		 
		 return markText; 
		
	}

	class SearchIntentViewHolder{
		ImageView posterView;
		TextView metaText;
		TextView bottomRightView;
		ImageView topLeftView;
		ImageView topRightView;
	}
}
