/*
 * Feeds episode entries to a grid as numbered cells that start playback or a download when tapped.
 * Each cell's background and text colour mark it as the current entry, as highlighted, or as
 * normal. A corner mark shows a finished download, or in download mode a pending download task, as
 * LocalDownloadManager reports. Each cell's container carries an EventData tag with START_DOWN in
 * download mode or START_PLAYER otherwise, and clicks go to the shared CardListenerEvent.
 */
package com.velreren.video.cardview.adpter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.cardview.CardDrawableRes;
import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.CardLayoutRes;
import com.velreren.video.cardview.data.CardDataHelper;
import com.velreren.video.cardview.event.CardListenerEvent;
import com.velreren.video.cardview.event.CardListenerEvent.EventData;
import com.velreren.video.cardview.event.CardListenerEvent.EventData.EventCode;

import hessian._A;
import hessian._T;

import java.util.List;

import org.velreren.android.corejar.LocalDownloadManager;
import org.velreren.android.corejar.QYVideoLib;

public class OneRowEpisodeGridViewCardAdapter extends BaseAdapter{
	private List<_A> episodes;
	private boolean downloadMode=false;
	private CardListenerEvent listener;
	/**
	 * Compared by _id against each entry to pick the current-entry style. While it is null,
	 * getView binds nothing into the row.
	 */
	private _T currentItem;
	/**
	 * When true, every cell that is not the current entry gets the highlighted background instead
	 * of the normal one.
	 */
	private boolean highlighted=false;
	private CardDataHelper dataHelper;
	public OneRowEpisodeGridViewCardAdapter(List<_A> episodes,_T currentItem,boolean downloadMode,CardListenerEvent listener,boolean highlighted, CardDataHelper dataHelper){
		this.downloadMode=downloadMode;
		this.listener=listener;
		this.currentItem=currentItem;
		this.episodes=episodes;
		this.downloadMode=downloadMode;
		this.highlighted=highlighted;
		this.dataHelper = dataHelper;
	}

	@Override
	public int getCount() {
		return episodes==null?0:episodes.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself rather than the list element.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		OneRowEpisodeViewHolder holder;
		// A convertView whose tag is not this holder type is not reused, so a fresh row is
		// inflated from the app-wide context.
		if (view==null||!(view.getTag() instanceof OneRowEpisodeViewHolder)){
			holder=new OneRowEpisodeViewHolder();
			view=View.inflate(QYVideoLib.s_globalContext, CardLayoutRes.one_row_episode_item, null);
			
			holder.episodeText=(TextView) view.findViewById(CardIdRes.one_row_episode_text);
			holder.container=(RelativeLayout) view.findViewById(CardIdRes.one_row_episode_layout);
			holder.areaMarkView=(ImageView) view.findViewById(CardIdRes.one_row_episode_area_mark);
			holder.downloadMarkView=(ImageView) view.findViewById(CardIdRes.one_row_episode_download_mark);
			// The layout's original mark background is kept so the finished state can put it back
			// after a cell was switched to the downloading drawable.
			holder.finishedMarkBackground=holder.downloadMarkView.getBackground();
			view.setTag(holder);
		} else{
			holder=(OneRowEpisodeViewHolder) view.getTag();
		}
		if ((episodes!=null||episodes.size()>=index||episodes.get(index)!=null)&&currentItem!=null) {
			// The download mark starts hidden on each bind and is shown only by one of the two
			// download checks below.
			holder.downloadMarkView.setVisibility(View.GONE);
			holder.episodeText.setText(String.valueOf(episodes.get(index).mT._od));
			// In download mode the current entry gets no special style and falls through to the
			// highlighted or normal style.
			if (episodes.get(index).mT._id.equals(currentItem._id)&&!downloadMode) {
				holder.episodeText.setTextColor(Color.rgb(255,255,255));
				holder.container.setBackgroundResource(CardDrawableRes.episode_bg_current);
			} else if (highlighted) {
				holder.episodeText.setTextColor(Color.rgb(255,255,255));
				holder.container.setBackgroundResource(CardDrawableRes.episode_bg_highlighted);
			} else {
				holder.episodeText.setTextColor(Color.rgb(124, 124, 124));
				holder.container.setBackgroundResource(CardDrawableRes.episode_bg_normal);
			}
			
			// A finished download takes precedence. A pending task is marked only while the
			// adapter is in download mode.
			if (LocalDownloadManager.getInstance().hasFinishedDownload(episodes.get(index)._id,episodes.get(index).tv_id)) {
				holder.downloadMarkView.setBackgroundDrawable(holder.finishedMarkBackground);
				holder.downloadMarkView.setVisibility(View.VISIBLE);
			} else if (downloadMode&LocalDownloadManager.getInstance().hasDownloadTask(episodes.get(index)._id,episodes.get(index).tv_id)){
				holder.downloadMarkView.setBackgroundResource(CardDrawableRes.download_mark_downloading);
				holder.downloadMarkView.setVisibility(View.VISIBLE);
			}
			
			// The area mark appears only when the entry's area value equals "y".
			holder.areaMarkView.setVisibility(episodes.get(index).mT.area.equals("y")?View.VISIBLE:View.GONE);
			// The tag is rebuilt on every bind so a reused cell always reports the entry it
			// currently shows.
			holder.container.setTag(new EventData(downloadMode?EventCode.START_DOWN:EventCode.START_PLAYER,dataHelper,episodes.get(index),0));
			holder.container.setOnClickListener(listener);
		}
		return view;
		
		
	}

	class OneRowEpisodeViewHolder{
		ImageView downloadMarkView;
		Drawable finishedMarkBackground;
		TextView episodeText;
		ImageView areaMarkView;
		RelativeLayout container;
	}

}
