/*
 * Feeds a list of episode items to an AdapterView, one row per item, showing a label and an
 * optional top-right corner mark image. getView reuses rows through a holder kept in the view's
 * tag. It writes the label from the item's order number or its txt. It then hides the mark and
 * shows it again only when the item's "tr" mark yields an image address, either directly or
 * through the app-wide mark map keyed by the mark's n value.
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
import org.velreren.basecore.utils.StringUtils2;

public class MulitiEpisodeCardAdapter extends BaseAdapter{
	private Context context;
	private List<_B> episodes;
	private LayoutInflater inflater;
	public MulitiEpisodeCardAdapter(Context context,List<_B> episodes){
		this.context=context;
		this.episodes=episodes;
		inflater=LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return episodes.size();
	}

	@Override
	public Object getItem(int i) {
		return episodes.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup group) {
		EpisodeViewHolder holder;
		if (view == null) {
			holder=new EpisodeViewHolder();
			// Inflating with a null parent means no parent layout params are applied. The holder
			// caches both child views so a reused row skips findViewById.
			view=inflater.inflate(CardLayoutRes.multi_episode_item, null);
			holder.textView=(TextView) view.findViewById(CardIdRes.episode_text);
			holder.markView=(ImageView) view.findViewById(CardIdRes.episode_mark);
			view.setTag(holder);
		} else 
			holder=(EpisodeViewHolder) view.getTag();
		
		_B topicItem=episodes.get(i);
		// An order of zero or below falls back to txt. For example, order 3 shows "3", while order
		// 0 shows the item's txt.
		if (topicItem.order<=0)
			holder.textView.setText(topicItem.txt);
		else
			holder.textView.setText(""+topicItem.order);		
		// A recycled row may still show the previous item's mark, so the mark is hidden on every
		// bind and re-shown only below.
		resetMarkView(holder);
		//处理角标数据
		if (topicItem != null && topicItem.marks != null && topicItem.marks.size() > 0) {
			_MARK topRight = topicItem.marks.get("tr");
			if (topRight != null) {
				String imageUrl = topRight.img;
				String imageText = "" + topRight.n;
				if (!StringUtils2.isEmpty(imageUrl)) { 
					//有图片角标
					holder.markView.setVisibility(View.VISIBLE);
					// ImageLoader.displayFromTag loads the address stored in the view's tag, so
					// the tag has to be set first.
					holder.markView.setTag(imageUrl);
					ImageLoader.displayFromTag(holder.markView);
				} else if (!"-1".equals(topRight.n)) { // 按编号查找角标图片
					String markText = resolveMarkText(imageText);
					imageUrl = markText;
					if (!StringUtils2.isEmpty(imageUrl)) {
						holder.markView.setVisibility(View.VISIBLE);
						holder.markView.setTag(markText);
						ImageLoader.displayFromTag(holder.markView);
					}
				} 
			}
		}
		
		return view;
	}
	/**
	 * 重置角标
	 */
	private void resetMarkView(EpisodeViewHolder holder) {
		holder.markView.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the mark map's value for the key. It returns an empty string when the key is empty,
	 * when QYVideoLib.mInitApp is null, or when the map has no entry for the key.
	 */
	private String resolveMarkText(String inMarkText) {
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
	
	class EpisodeViewHolder{
		TextView textView;
		ImageView markView;
	}
}
