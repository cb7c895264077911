/*
 * Shows one row per focus item: a clickable frame, a poster loaded through ImageLoader, a hidden
 * mask and an optional badge. The frame's tag carries an event with START_PLAYER_FOCUS, the card
 * config and a TvAdapter for the position. The click and long-click listeners given to the
 * constructor are attached to that frame. The list starts empty and is replaced through setItems.
 */
package com.velreren.video.cardview.adpter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velreren.video.cardview.CardDrawableRes;
import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.CardLayoutRes;
import com.velreren.video.cardview.event.CardListenerEvent$EventData;
import com.velreren.video.cardview.event.CardListenerEvent$EventData$EventCode;
import com.velreren.video.cardview.model.CardDataHelper;

import hessian._S;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.imageloader.BitMapManager;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.LruCacheMap;
import org.velreren.basecore.log.LOG;
import org.velreren.basecore.utils.StringUtils2;

public class IndexFocusAdapter extends BaseAdapter {
	private Activity activity = null;
	private View.OnClickListener clickListener = null;
	private View.OnLongClickListener longClickListener = null;
	private List<_S> items = new ArrayList<_S>();
	private BitMapManager bitmapManager = null;
	private LruCacheMap<String, Bitmap> imageCache = new LruCacheMap<String, Bitmap>(2);
	private CardDataHelper cardConfig;

	public IndexFocusAdapter(Activity activity, View.OnClickListener clickListnener,
			View.OnLongClickListener longClickListener, CardDataHelper helper) {
		this.activity = activity;
		this.clickListener = clickListnener;
		this.longClickListener = longClickListener;
		this.cardConfig = helper;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FocusViewHolder holder = null;
		if (convertView == null) {
			holder = new FocusViewHolder();
			convertView = View.inflate(activity, CardLayoutRes.indexFocusItem,
					null);
			holder.frame = (ImageView) convertView
					.findViewById(CardIdRes.focusFrame);
			holder.poster = (ImageView) convertView
					.findViewById(CardIdRes.focusPoster);
			holder.mask = convertView.findViewById(CardIdRes.focusMask);
			holder.badge = (ImageView) convertView
					.findViewById(CardIdRes.focusBadge);
			convertView.setTag(holder);
		} else {
			holder = (FocusViewHolder) convertView.getTag();
		}

		_S item = (_S) getItem(position);
		if (null != item) {
			holder.frame
					.setTag(new CardListenerEvent$EventData(
							CardListenerEvent$EventData$EventCode.START_PLAYER_FOCUS, cardConfig,new TvAdapter(position, item)));
			bindListeners(holder.frame);
			// Prefers f_p and falls back to f_p_s only when f_p is empty.
			String imageUrl = !StringUtils2.isEmpty(item.f_p) ? item.f_p
					: item.f_p_s;

			LOG.d("devlog", "imageUrl---->" + imageUrl);
			// The URL reaches ImageLoader only through the poster's tag, so the tag is set right
			// before the load.
			holder.poster.setTag(imageUrl);
			ImageLoader.loadImage(holder.poster);
			holder.mask.setVisibility(View.GONE);
			// The first badge check on _a wins over the ctype "1" badge. Otherwise the badge is
			// hidden and its background cleared, so a recycled row loses the previous item's
			// badge.
			if (item._a.isQiyiProduce()) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource(CardDrawableRes.qiyiProduceBadge);
			} else if (!StringUtils2.isEmpty(item._a.ctype)
					&& item._a.ctype.equals("1")) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource(CardDrawableRes.ctypeBadge);
			} else {
				holder.badge.setVisibility(View.GONE);
				holder.badge.setBackgroundDrawable(null);
			}
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Setting null when no listener was given clears any listener left on a recycled frame.
	 */
	private void bindListeners(ImageView frame) {
		if (clickListener != null) {
			frame.setOnClickListener(clickListener);
		} else {
			frame.setOnClickListener(null);
		}

		if (longClickListener != null) {
			frame.setOnLongClickListener(longClickListener);
		} else {
			frame.setOnLongClickListener(null);
		}
	}

	/**
	 * Null or empty lists are ignored and the current items are kept. The given list reference is
	 * stored as is, and no change notification is sent.
	 */
	public void setItems(List<_S> items) {
		if (items != null && !StringUtils2.isNullOrEmpty(items)) {
			this.items = items;
		}
	}

}
