/*
 * List adapter that turns a list of CardModel items into rows, with each card's cardType as its
 * view type. The factory builds a view on first use, and every getView call rebinds it with the
 * event manager and bitmap manager. In debug builds it also times each list refresh and reports
 * the count through the callback.
 */
package org.teldetix.video.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import org.teldetix.video.card.abs.CardModel;
import org.teldetix.video.card.abs.ICardControllerCallback;
import org.teldetix.video.card.abs.ICardControllerCallback.EVENT_TYPE;
import org.teldetix.video.card.factory.BitMapManager;
import org.teldetix.video.card.factory.PlayerCardModelViewFactory;
import org.teldetix.video.event.EventManager;
import logging.DebugLog;
import org.velreren.basecore.utils.TimeRecorder2;

public class CardControlAdapter extends BaseAdapter {

	/**
	 * Counts debug-mode binds of position 0; each value names one timing task.
	 */
	public int viewCounter;// 为了测试而加
	
	private List<CardModel> cardList;
	private Context context;
	private PlayerCardModelViewFactory viewFactory;
	private BitMapManager bitmapManager;// 为了图片加载而加
	private EventManager eventManager;
	private ListView listView;

	private ICardControllerCallback callback;
	
	@Override
	public Object getItem(int arg0) {
		return getCard(arg0);
	}

	@Override
	public int getCount() {
		DebugLog.e("cqx0105","count = "+cardList.size());
		return cardList.size();
	}

	public CardModel getCard(int position) {
		DebugLog.e("cqx0105","getItem ="+position);
		return this.cardList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		return getCard(position).cardType;
	}

	@Override
	public int getViewTypeCount() {
		// ListView recycling needs getItemViewType to fall between 0 and getViewTypeCount minus
		// one, so every cardType must be from 0 to 80.
		return 81;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The list only passes back a convertView of the same view type, so a reused view already
		// matches this card's type.
		if (convertView == null) {// 如果convertView 没有初始化过
			convertView = this.viewFactory
					.createCardModelView(getCard(position).cardType);
		}
		// 赋予view对象数据
		getCard(position).setEventManager(this.eventManager);
		getCard(position).bindView(convertView, this.bitmapManager);
		
		// 只在测试环境下用到
		if (org.velreren.basecore.debug.DebugConfig.isDebug()) {
			// 第一个getView表示开始反应时间的计算
			if (position == 0) {
				++viewCounter;
				TimeRecorder2.onTaskStart(context, "getView" + viewCounter, "cqx_ref_stat");
				if (callback != null && viewCounter > 0) {
					callback.onCardEvent(EVENT_TYPE.DEBUG_SHOW_LOG, Integer.valueOf(viewCounter-1));
				}
			}
			// 最后一个getView表示刷新完毕，可以计算反应时间了
			if (listView != null && listView.getLastVisiblePosition() == position) {
				TimeRecorder2.onTaskEnd(context, "getView" + viewCounter, "cqx_ref_stat");
			}
		}
		return convertView;
	}

	public CardControlAdapter() {}
}
