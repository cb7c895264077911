/*
 * Feeds a list of items to a list as rows with a title, a meta line, a status icon and an action
 * button. getView reuses rows through a holder and sets the dividers by position. It then styles
 * the row from the item's play_status value: "1" shows the playing icon with a selected,
 * white-text, clickable button and gives the button, title and meta new click listeners built from
 * this adapter and the item. "2" shows the finished state, and any other value shows the
 * not-started state. The listener and the data helper are kept in package-visible fields.
 */
package com.velreren.video.cardview.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.cardview.CardDrawableRes;
import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.CardLayoutRes;
import com.velreren.video.cardview.CardStringRes;
import com.velreren.video.cardview.model.CardDataHelper;
import com.velreren.video.cardview.event.CardEventListener;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import java.util.List;
import java.util.Map;

public class TVLiveCardAdapter extends BaseAdapter{
	private Context context;
	private List<_B> items;
	private LayoutInflater inflater;
	/**
	 * Remains null until setListener is called.
	 */
	CardEventListener listener;
	public void setListener(CardEventListener listener) {
		this.listener = listener;
	}
	/**
	 * Supplied by the constructor and kept for code in this package.
	 */
	CardDataHelper dataHelper;
	public TVLiveCardAdapter(Context context,List<_B> items, CardDataHelper dataHelper){
		this.context=context;
		this.items=items;
		this.dataHelper = dataHelper;
		this.inflater=LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int index, View view, ViewGroup group) {
		TVLiveViewHolder holder;
		if (view == null) {
			holder=new TVLiveViewHolder();
			view=inflater.inflate(CardLayoutRes.tv_live_item, null);
			holder.titleView=(TextView) view.findViewById(CardIdRes.tv_live_title);
			holder.posterView=(ImageView) view.findViewById(CardIdRes.tv_live_status_icon);
			holder.metaView=(TextView) view.findViewById(CardIdRes.tv_live_meta);
			holder.bottomDivider=view.findViewById(CardIdRes.tv_live_bottom_divider);
			holder.topDivider=view.findViewById(CardIdRes.tv_live_top_divider);
			holder.actionButton=(Button) view.findViewById(CardIdRes.tv_live_action_button);
			// The button's layout colours are captured at inflation so the finished and
			// not-started states can restore them after a playing bind turned the text white.
			holder.defaultTextColors=holder.actionButton.getTextColors();
			view.setTag(holder);
		} else 
			holder=(TVLiveViewHolder) view.getTag();
		
		// The top divider is hidden on the first row and the bottom divider on the last row;
		// other rows show both.
		holder.topDivider.setVisibility(index==0 ? View.INVISIBLE : View.VISIBLE);
		holder.bottomDivider.setVisibility(index==items.size()-1 ? View.INVISIBLE : View.VISIBLE);
		
		_B item=items.get(index);
		// A null item leaves the recycled row's text, icon and button as they were. Only the
		// dividers are updated.
		if(item!=null){
			String title=item.txt;
			holder.titleView.setText(title);
			
			List<TEXT> metas=item.meta;
			// Meta defaults to empty so a recycled row's old text is replaced when the item has no
			// meta.
			String meta="";
			if (metas!=null&&metas.size()>0) {
				meta=metas.get(0).text;
			}
			holder.metaView.setText(meta);
			
			Map<String, String> o=item.other;
			// Without the other map, playStatus stays empty. A missing "play_status" key gives
			// null. Neither matches "1" or "2", so both reach the not-started branch.
			String playStatus="";
			if (o!=null&&o.size()>0) {
				playStatus=o.get("play_status");
			}
			if("1".equals(playStatus)){
				holder.posterView.setImageResource(CardDrawableRes.tv_live_playing_icon);
				holder.actionButton.setSelected(true);
				holder.actionButton.setText(context.getString(CardStringRes.tv_live_play));
				// Text colour is set to white in the playing state; the other states restore the
				// layout's colour.
				holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
				holder.actionButton.setClickable(true);

				// New listener objects are built on every playing bind so each tap refers to the
				// item this row currently shows.
				holder.actionButton.setOnClickListener(new TVLiveButtonClickListener(this,item));
				holder.titleView.setOnClickListener(new TVLiveTitleClickListener(this, item));
				holder.metaView.setOnClickListener(new TVLiveMetaClickListener(this, item));
			}else if("2".equals(playStatus)){
				holder.posterView.setImageResource(CardDrawableRes.tv_live_idle_icon);
				holder.actionButton.setSelected(false);
				holder.actionButton.setText(context.getString(CardStringRes.tv_live_finished));
				holder.actionButton.setTextColor(holder.defaultTextColors);
				holder.actionButton.setClickable(false);
				
				// In the finished and not-started states the title and meta stop responding to
				// taps.
				holder.titleView.setClickable(false);
				holder.metaView.setClickable(false);
			}else{
				holder.posterView.setImageResource(CardDrawableRes.tv_live_idle_icon);
				holder.actionButton.setSelected(false);
				holder.actionButton.setText(context.getString(CardStringRes.tv_live_not_started));
				holder.actionButton.setTextColor(holder.defaultTextColors);
				holder.actionButton.setClickable(false);
				holder.titleView.setClickable(false);
				holder.metaView.setClickable(false);
			}
		}
		
		return view;
	}

	class TVLiveViewHolder{
		TextView titleView;
		ImageView posterView;
		TextView metaView;
		View bottomDivider;
		View topDivider;
		Button actionButton;
		ColorStateList defaultTextColors;
	}
	
}
