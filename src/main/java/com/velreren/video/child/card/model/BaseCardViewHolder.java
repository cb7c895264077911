/*
 * Base row holder for card lists. It fills a FrescoImageView and an optional TextView from a
 * Card's bItems entries, with the holder itself as the click and long-click listener.
 * bindViewHolder runs the setItemData(Object) hook before the parent's binding, so subclasses
 * override that hook and call the overloads here for each slot. Titles are built from an item's
 * meta list on one or two lines, depending on device type and card type. The resizeLayout helpers
 * rewrite a view's width and height through whichever LayoutParams type it holds, and card
 * pingbacks go through PingBackUtils unless a subclass turns isNeedSendCardPingback off.
 */
package com.velreren.video.child.card.model;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import com.velreren.video.child.utils.CartoonScreenManager;
import com.velreren.video.child.utils.StringUtils;

import java.util.Map;
import java.util.Random;

import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.basecore.card.model.unit._MARK;

public class BaseCardViewHolder extends AbstractCardViewHolder {
	public final String TAG = getClass().getSimpleName();
	protected final int[] PLACEHOLDER_ITEM_IMGS = {
			R.drawable.placeholder_item_1,
			R.drawable.placeholder_item_2,
			R.drawable.placeholder_item_3,
			R.drawable.placeholder_item_4,
			R.drawable.placeholder_item_5
	};

	/** The page presenter the row reports its actions to (the song list rows); null until set. */
	protected BasePresenter mBasePresent;

	public BaseCardViewHolder(View itemView) {
		super(itemView);
	}

	public void setBasePresent(BasePresenter basePresent) {
		mBasePresent = basePresent;
	}

	@Override
	public void initView(View view) {
	}

	/**
	 * Returns one of the five placeholder drawables, chosen afresh on each call, so repeated calls
	 * for the same row can give different images.
	 */
	protected int getPlaceHodlerImgId() {
		int index = new Random().nextInt(PLACEHOLDER_ITEM_IMGS.length);
		return PLACEHOLDER_ITEM_IMGS[index % PLACEHOLDER_ITEM_IMGS.length];
	}

	/**
	 * Fills the row's views through the setItemData hook first, then hands obj to the parent
	 * binding; overriding subclasses keep this order by calling super.
	 */
	@Override
	public void bindViewHolder(Object obj) {
		setItemData(obj);
		super.bindViewHolder(obj);
	}

	protected void setItemData(Object obj) {
	}

	/**
	 * Returns a plain String title from the item's meta texts. On phones it is the first text
	 * alone. Otherwise it is the first text, a line break and the last text, so meta ["Cat", "Ep
	 * 3"] gives "Cat", a break, then "Ep 3". A null item or an empty meta list returns "".
	 */
	public String getAlbumName(_B cardItem) {
		String albumName = "";
		if (cardItem != null && !StringUtils.isEmptyList(cardItem.meta)) {
			TEXT tEXT = cardItem.meta.get(0);
			if (!CartoonScreenManager.getInstance().isPhoneDevice()) {
				if (tEXT != null) {
					albumName = cardItem.meta.get(0).text;
				}

				if (!TextUtils.isEmpty(albumName))
					albumName = albumName + "\n";

				TEXT secondTEXT = cardItem.meta.get(cardItem.meta.size() - 1);
				SpannableStringBuilder ss = new SpannableStringBuilder();
				int firstLength = 0;
				if (!TextUtils.isEmpty(albumName)) {
					ss.append(albumName);
					firstLength = albumName.length();
				}
				if (secondTEXT != null && !TextUtils.isEmpty(secondTEXT.text)) {
					ss.append(secondTEXT.text);
				}
				int size = CartoonGlobalContext.getAppContext().getResources()
						.getDimensionPixelSize(R.dimen.text_size_smaller);
				ss.setSpan(new AbsoluteSizeSpan(size), firstLength, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				albumName = ss.toString();
			} else {
				albumName = tEXT != null ? cardItem.meta.get(0).text : "";
			}
		}
		return albumName;
	}

	/**
	 * Sets tv and also returns text. In two-line mode tv becomes multi-line, with the first meta
	 * text on line one and the last meta text on line two in the smaller size. If both are the
	 * same string, as with a one-entry meta list, tv shows it once. In one-line mode tv is forced
	 * single-line with the first text. A null item or an empty meta list leaves tv untouched and
	 * returns "".
	 */
	public String getAlbumName(_B cardItem,
							   TextView tv,
							   boolean isTwoLine) {
		String albumName = "";
		if (cardItem != null && !StringUtils.isEmptyList(cardItem.meta)) {
			TEXT tEXT = cardItem.meta.get(0);
			if (isTwoLine) {
				if (tEXT != null) {
					albumName = cardItem.meta.get(0).text;
				}
				if (!TextUtils.isEmpty(albumName)) {
					TEXT secondTEXT = cardItem.meta.get(cardItem.meta.size() - 1);
					if (secondTEXT != null && albumName.equals(secondTEXT.text)) {
						tv.setText(albumName);
						return albumName;
					}
					String firstLineAlbumName = albumName + "\n";
					SpannableStringBuilder ss = new SpannableStringBuilder(firstLineAlbumName);
					if (secondTEXT != null && !StringUtils.isEmpty(secondTEXT.text)) {
						ss.append(secondTEXT.text);
					} else {
						ss.append("");
					}

					int size = CartoonGlobalContext.getAppContext().getResources()
							.getDimensionPixelSize(R.dimen.text_size_smaller);
					// The span starts after the first line and its break: "Cat" plus the break is
					// 4 characters, so characters 4 to the end get the smaller size.
					ss.setSpan(new AbsoluteSizeSpan(size),
							TextUtils.isEmpty(firstLineAlbumName) ? 0 : firstLineAlbumName.length(), ss.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tv.setSingleLine(false);
					tv.setText(ss);
					return ss.toString();
				}
				// Reached only when the first text is empty, so in two-line mode tv is cleared to
				// "".
				tv.setText(albumName);
			} else {
				tv.setSingleLine(true);
				tv.setText(tEXT != null ? tEXT.text : "");
			}
			albumName = tEXT != null ? cardItem.meta.get(0).text : "";
		}
		return albumName;
	}

	/**
	 * Binds the card's first item to ivItem and puts the getAlbumName title in tv. With no card or
	 * no items only ivItem is hidden, and tv keeps its old text. ivItem must be non-null whenever
	 * the first item is.
	 */
	public void setItemData(Card bean, FrescoImageView ivItem, TextView tv) {
		if (bean == null || StringUtils.isEmptyList(bean.bItems)) {
			if (ivItem != null)
				ivItem.setVisibility(View.GONE);
			return;
		}
		_B item = bean.bItems.get(0);
		if (item != null) {
			ivItem.setVisibility(View.VISIBLE);
			ivItem.setOnClickListener(this);
			ivItem.setOnLongClickListener(this);
			ivItem.setTag(item);
			ivItem.loadView(item.img);
		}
		if (tv != null) {
			String albumName = getAlbumName(item);
			tv.setText(albumName);
		}
	}

	/**
	 * Same image binding as above, but tv shows the first item's click_event txt and is left alone
	 * when there is no click_event.
	 */
	public void setItemWithClickData(Card bean, FrescoImageView ivItem, TextView tv) {
		if (bean == null || StringUtils.isEmptyList(bean.bItems)) {
			if (ivItem != null)
				ivItem.setVisibility(View.GONE);
			return;
		}
		_B item = bean.bItems.get(0);
		if (item != null) {
			ivItem.setVisibility(View.VISIBLE);
			ivItem.setOnClickListener(this);
			ivItem.setOnLongClickListener(this);
			ivItem.setTag(item);
			ivItem.loadView(item.img);
			if(tv != null && item.click_event != null){
				tv.setText(item.click_event.txt);
			}
		}
	}

	/**
	 * Binds one item to ivItem without changing visibility; an item with no img falls back to its
	 * click_event icon when it has one.
	 */
	public void setItemData(_B item, FrescoImageView ivItem) {
		if (item != null) {
			ivItem.setOnClickListener(this);
			ivItem.setOnLongClickListener(this);
			ivItem.setTag(item);
			if(TextUtils.isEmpty(item.img)){
				ivItem.loadView(item.click_event != null ? item.click_event.icon : item.img);
			}else{
				ivItem.loadView(item.img);
			}
		}
	}

	/**
	 * Binds slot show_order of the card. Position 0 goes to the four-argument overload, which
	 * keeps an item's existing nonzero show_order. Any other position always overwrites show_order
	 * and also passes position to loadView.
	 */
	public void setItemData(Card bean, FrescoImageView ivItem, int position, TextView tv, int show_order) {

		if (position == 0) {
			setItemData(bean, ivItem, tv, show_order);
			return;
		}

		if (bean == null || StringUtils.isEmptyList(bean.bItems)) {
			if (ivItem.getParent() != null && ivItem.getParent() instanceof ViewGroup)
				((ViewGroup) ivItem.getParent()).setVisibility(View.INVISIBLE);
			return;
		}

		// Slots past the end of bItems, such as show_order 3 on a two-item card, fall to the else
		// branch and are blanked according to subshow_type.
		if (show_order < bean.bItems.size()) {
			ivItem.setVisibility(View.VISIBLE);
			_B item = bean.bItems.get(show_order);
			if (item != null) {
				item.show_order = show_order;
				ivItem.setOnClickListener(this);
				ivItem.setOnLongClickListener(this);
				ivItem.setTag(item);
				ivItem.loadView(item.img, position);
			}
			if (tv != null) {
				boolean isTwo = isTwoLineName(bean, show_order);
				getAlbumName(item, tv, isTwo);
			}
			if (ivItem.getParent() != null && ivItem.getParent() instanceof ViewGroup)
				((ViewGroup) ivItem.getParent()).setVisibility(View.VISIBLE);
		} else {
			ivItem.setTag(null);
			// Types 15 and 17 hide only the image, type 19 removes the whole container from
			// layout, and all other types leave the container's space empty.
			if (bean.subshow_type == 15
					|| bean.subshow_type == 17) {
				ivItem.setVisibility(View.INVISIBLE);
			} else if(bean.subshow_type == 19 || bean.subshow_type == 15){
				((ViewGroup)ivItem.getParent()).setVisibility(View.GONE);
			} else {
				if (ivItem.getParent() != null && ivItem.getParent() instanceof ViewGroup) {
					((ViewGroup) ivItem.getParent()).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Chooses two-line titles. On phones only slot 0 of a show_type 700 card with subshow_type 16
	 * or 20 qualifies. On other devices every slot qualifies except on a search page with
	 * subshow_type 18.
	 */
	private boolean isTwoLineName(Card bean, int position) {
		boolean isTwo = true;
		if (CartoonScreenManager.getInstance().isPhoneDevice()) {
			isTwo = (position == 0 && bean.show_type == 700
					&& (bean.subshow_type == 16 || bean.subshow_type == 20));
		} else{
			if(bean.page != null && "search".equals(bean.page.page_st) && bean.subshow_type == 18 ){
				isTwo = false;
			}
		}
		return isTwo;
	}

	/**
	 * Binds slot show_order without a list position. An item's show_order is written only while it
	 * is still 0, so a value already on the item is kept. Missing slots are blanked as in the
	 * overload above.
	 */
	public void setItemData(Card bean, FrescoImageView ivItem, TextView tv, int show_order) {
		if (bean == null || StringUtils.isEmptyList(bean.bItems)) {
			if (ivItem.getParent() != null && ivItem.getParent() instanceof ViewGroup)
				((ViewGroup) ivItem.getParent()).setVisibility(View.INVISIBLE);
			return;
		}
		if (show_order < bean.bItems.size()) {
			ivItem.setVisibility(View.VISIBLE);
			_B item = bean.bItems.get(show_order);
			if (item != null) {
				if (item.show_order == 0) {
					item.show_order = show_order;
				}
				ivItem.setOnClickListener(this);
				ivItem.setOnLongClickListener(this);
				ivItem.setTag(item);
				ivItem.loadView(item.img);
			}
			if (tv != null) {
				boolean isTwo = isTwoLineName(bean, show_order);
				getAlbumName(item, tv, isTwo);
			}
			if (ivItem.getParent() != null && ivItem.getParent() instanceof ViewGroup)
				((ViewGroup) ivItem.getParent()).setVisibility(View.VISIBLE);
		} else {
			ivItem.setTag(null);
			if (bean.subshow_type == 15
					|| bean.subshow_type == 17) {
				ivItem.setVisibility(View.INVISIBLE);
			} else if(bean.subshow_type == 19 || bean.subshow_type == 15){
				((ViewGroup)ivItem.getParent()).setVisibility(View.GONE);
			} else {
				if (ivItem.getParent() != null && ivItem.getParent() instanceof ViewGroup)
					((ViewGroup) ivItem.getParent()).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The parent's pingback always runs first; the extra PingBackUtils block pingback follows only
	 * when isNeedSendCardPingback returns true.
	 */
	@Override
	public void sendCardPingback(String st, int pos, Card c) {
		super.sendCardPingback(st, pos, c);
		if (isNeedSendCardPingback()) {
			DebugLog.d(TAG, "setRpage:", st);
			PingBackUtils.sendCardBlock(st, pos, c);
		}
	}

	/**
	 * Subclasses return false here to suppress the extra block pingback in sendCardPingback.
	 */
	public boolean isNeedSendCardPingback() {
		return true;
	}

	/**
	 * Binds one item with a single-line title and a corner mark taken from the marks entry keyed
	 * "tr". tv_mark is hidden when that entry or its text is missing. A null item makes the
	 * image's container INVISIBLE instead.
	 */
	public void setItemData(_B item, FrescoImageView iv_img, TextView tv_title, TextView tv_mark) {
		if (item != null) {
			iv_img.setOnClickListener(this);
			iv_img.setOnLongClickListener(this);
			iv_img.setTag(item);
			iv_img.loadView(item.img);
			if (tv_title != null) {
				getAlbumName(item, tv_title, false);
			}
			if (tv_mark != null) {
				Map<String, _MARK> marks = item.marks;
				_MARK rBot = null;
				if (marks != null && (rBot = marks.get("tr")) != null && !TextUtils.isEmpty(rBot.t)) {
					tv_mark.setVisibility(View.VISIBLE);
					tv_mark.setText(rBot.t);
				} else {
					tv_mark.setVisibility(View.GONE);
				}
			}
		} else {
			if (iv_img.getParent() != null && iv_img.getParent() instanceof ViewGroup)
				((ViewGroup) iv_img.getParent()).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Gives v1, and v2 if present, the same width and height. The LayoutParams type is chosen from
	 * v1 alone and v2's params are cast to it, so v2 must sit in the same kind of parent. The
	 * FrameLayout case resizes v1 only, and any other type is treated as RelativeLayout params.
	 */
	public void resizeLayout(View v1, View v2, int width, int height) {
		if (v1 != null && v1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) v1.getLayoutParams();
			lllp.height = height;
			lllp.width = width;
			v1.setLayoutParams(lllp);
			if (v2 != null) {
				lllp = (LinearLayout.LayoutParams) v2.getLayoutParams();
				lllp.height = height;
				lllp.width = width;
				v2.setLayoutParams(lllp);
			}
		} else if (v1 != null && v1.getLayoutParams() instanceof RecyclerView.LayoutParams) {
			RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) v1.getLayoutParams();
			rlp.height = height;
			rlp.width = width;
			v1.setLayoutParams(rlp);
			if (v2 != null) {
				rlp = (RecyclerView.LayoutParams) v2.getLayoutParams();
				rlp.height = height;
				rlp.width = width;
				v2.setLayoutParams(rlp);
			}
		} else if (v1 != null && v1.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) v1.getLayoutParams();
			flp.height = height;
			flp.width = width;
			v1.setLayoutParams(flp);
		} else {
			RelativeLayout.LayoutParams rllp = null;
			if (v1 != null) {
				rllp = (RelativeLayout.LayoutParams) v1
						.getLayoutParams();
				rllp.height = height;
				rllp.width = width;
				v1.setLayoutParams(rllp);
			}
			if (v2 != null) {
				rllp = (RelativeLayout.LayoutParams) v2
						.getLayoutParams();
				rllp.height = height;
				rllp.width = width;
				v2.setLayoutParams(rllp);
			}
		}
	}

	/**
	 * Sets the size and uses marginBottom for both top and bottom margins, so 8 gives 8 above and
	 * 8 below. Params that are not LinearLayout params are treated as RelativeLayout params.
	 */
	protected void resizeLayout(View v, int width, int height, int marginBottom){
		if (v != null && v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) v.getLayoutParams();
			lllp.height = height;
			lllp.width = width;
			lllp.bottomMargin = marginBottom;
			lllp.topMargin = marginBottom;
			v.setLayoutParams(lllp);
		}else if(v != null){
			RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			rllp.height = height;
			rllp.width = width;
			rllp.bottomMargin = marginBottom;
			rllp.topMargin = marginBottom;
			v.setLayoutParams(rllp);
		}
	}

	public void notifyItemClick(Object obj) {}

	public void refreshItem(Object obj) {}

	/**
	 * Delegates to CartoonNetWorkTypeUtils so subclasses can check connectivity through the
	 * holder.
	 */
	protected boolean isNetworkOff() {
		return CartoonNetWorkTypeUtils.isNetworkOff();
	}
}
