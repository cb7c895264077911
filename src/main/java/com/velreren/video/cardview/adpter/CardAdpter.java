/*
 * Backs a list view with a flat list of card helpers parsed from ViewObject pages. replaceData,
 * appendData, appendMergedData and setDataList fill cardList through CardParser, and replaceData
 * also keeps the parsed pingbacks in modelList. getView lets each card create its own view and
 * holder on first use and stores the holder under a view tag. It then attaches the shared listener
 * and binds the card, and each newly created view also sends the stored pingbacks. None of these
 * methods calls notifyDataSetChanged, so callers must.
 */
package com.velreren.video.cardview.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.event.CardListenerEvent;
import com.velreren.video.cardview.factory.CardFactory;
import com.velreren.video.cardview.factory.CardParser;
import com.velreren.video.cardview.model.CardDataHelper;
import com.velreren.video.cardview.model.CardViewHolder;
import com.velreren.video.cardview.statistics.CardStatistics;

import hessian.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.model.PingbackInfo;
import org.velreren.basecore.utils.StringUtils2;

public class CardAdpter extends BaseAdapter {
	private List<CardDataHelper> cardList = new ArrayList<CardDataHelper>();
	private CardFactory cardFactory = new CardFactory();
	private CardListenerEvent listener;
	private List<PingbackInfo> modelList;
	private Map<Integer, Object> tagMap = new HashMap<Integer, Object>();
	private CardParser cardParser = new CardParser();

	public CardAdpter(CardListenerEvent eventListener) {
		this.listener = eventListener;
	}

	public boolean replaceData(ViewObject viewObject) {
		boolean ret = false;
		// modelList is replaced only when the new page carries pingbacks, so an empty parse keeps
		// the previous list.
		List<PingbackInfo> list = cardParser.parsePingbackInfos(viewObject);
		if (!StringUtils2.isNullOrEmpty(list)) {
			this.modelList = list;
		}
		// The list is cleared before parsing, so a page with no cards leaves the adapter empty and
		// returns false.
		cardList.clear();
		List<CardDataHelper> dataList = cardParser.parseCards(viewObject);
		if(!StringUtils2.isNullOrEmpty(dataList)){
			cardList.addAll(dataList);
			ret = true;
		}
		return ret;
	}

	public boolean appendData(ViewObject viewObject) {
		boolean ret = true;
		List<CardDataHelper> datas = cardParser.parseCards(viewObject);
		if (!StringUtils2.isShorterThan(datas,1)) {
			cardList.addAll(datas);
		}else{
			ret = false;
		}
		return ret;
	}

	public boolean appendMergedData(ViewObject viewObject, int mergeCount) {
		boolean ret = false;
		List<CardDataHelper> dataList =  cardParser.parseCards(viewObject);
		if (!StringUtils2.isShorterThan(dataList,1)) {
			// When the last existing card and the first new card share a card type, both get
			// mergeState 2.
			boolean needMergeHeader = !StringUtils2.isShorterThan(cardList,1) &&
					cardList.get(cardList.size() -1).getCardType() == dataList.get(0).getCardType();
			if (needMergeHeader) {
				cardList.get(cardList.size() -1).mergeState = 2;
				dataList.get(0).mergeState = 2;
			}
			cardList.addAll(dataList);
			ret = true;
		}
		return ret;
	}

	/**
	 * Adds the cards of several view objects, marking the cards where two of them meet.
	 */
	public void setDataList(List<ViewObject> datalist, boolean isFirst) {
		if (datalist == null || datalist.size() == 0) {
			return;
		}
		if (isFirst) {
			cardList.clear();
		}
		// With several objects, each inner boundary card gets mergeState 2. For objects A, B, C
		// these are A's last card, B's first and last cards, and C's first card; a single object
		// marks nothing. Each parsed list must then be non-empty, since get(0) and get(size - 1)
		// are called on it.
		for (int i = 0; i < datalist.size(); i++) {
			ViewObject viewObject = datalist.get(i);
			List<CardDataHelper> subCardList = cardParser.parseCards(viewObject);
			if (datalist.size() > 1 && i == 0) {
				subCardList.get(subCardList.size() - 1).mergeState = 2;
			}
			if (datalist.size() > 1 && i > 0 && datalist.size() - 1 > i) {
				subCardList.get(0).mergeState = 2;
				subCardList.get(subCardList.size() - 1).mergeState = 2;
			}
			if (datalist.size() > 1 && datalist.size() - 1 == i) {
				subCardList.get(0).mergeState = 2;
			}
			cardList.addAll(subCardList);
		}
	}

	@Override
	public int getCount() {
		return cardList == null ? 0 : cardList.size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public CardDataHelper getCard(int position) {
		return cardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		CardDataHelper cardDataHelper = getCard(position);
		return cardDataHelper.viewType;
	}

	@Override
	public int getViewTypeCount() {
		// This count must exceed every viewType a card can report, since ListView keys its
		// recycled views by getItemViewType.
		return 94;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = getCard(position).createView(parent.getContext());
			CardViewHolder tag = getCard(position).createViewHolder(contentView);
			if (tag != null) {
				contentView.setTag(CardIdRes.cardViewHolderTag, tag);
			}
			// Runs once per newly created row, not on each bind, so recycled rows send no
			// pingback.
			reportItems(modelList, parent.getContext());
		}
		getCard(position).setCardListenerEvent(listener);
		// A recycled view is bound with its stored holder, and a view without one is bound with
		// null.
		Object tag = contentView.getTag(CardIdRes.cardViewHolderTag);
		if (tag != null && tag instanceof CardViewHolder) {
			getCard(position).bindView(contentView, (CardViewHolder) tag);
		} else {
			getCard(position).bindView(contentView, null);
		}
		return contentView;
	}

	/**
	 * Joins the pingbacks as name:value pairs separated by commas, for example "a:1,b:2", and uses
	 * the first non-zero pageType. It then sends that string, followed by a second pingback with
	 * an empty string.
	 */
	private void reportItems(List<PingbackInfo> infos,Context context) {
		if (infos == null || infos.size() == 0) {
			return;
		}

		StringBuffer pingBackBuffer = new StringBuffer();
		int pageType = 0;
		for (int i = 0; i < infos.size(); i++) {
			pingBackBuffer.append(infos.get(i).name + ":" + infos.get(i).value);
			if (i < infos.size() - 1) {
				pingBackBuffer.append(",");
			}
			if (pageType == 0) {
				pageType = infos.get(i).pageType;
			}
		}
		CardStatistics.sendPingback(context, "", pageType, pingBackBuffer.toString());
		CardStatistics.sendPingback(context, "", pageType, "");
	}

}
