/*
 * ArrayAdapter for view-point content items. Each row shows a cover, a title, the price and the
 * struck-through original price, a favorite toggle and a detail link. getView fills a holder once
 * per inflated row and rebinds it from the item's ViewPointItemInfo. requestData sends the
 * favorite or unfavorite request through HttpManager, using a ViewPointRequestCallback that
 * receives the info, the holder and the item.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.teldetix.video.tools.UrlBuilder;
import org.teldetix.video.ui.viewpoint.http.ViewPointParser;
import org.teldetix.video.ui.viewpoint.http.ViewPointResponse;
import org.velreren.android.res.DrawableRes;
import com.velreren.video.child.R;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.ContentItem;
import org.velreren.android.corejar.model.ViewPointItemInfo;
import org.velreren.basecore.http.HttpManager;
import org.velreren.basecore.http.HttpRequest;
import org.velreren.basecore.imageloader.ImageLoader;

public class ViewPointListAdapter extends ArrayAdapter<ContentItem> {
	Activity activity;
	UrlBuilder urlBuilder;
	/**
	 * Optional; when set, it is applied to both price views on each bind.
	 */
	private Typeface typeface;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentItem contentItem = getItem(position);
		// A null item returns convertView as passed.
		if (contentItem != null) {
			ViewPointItemInfo viewPointItemInfo = contentItem.viewPointInfo;
			ViewPointHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewpoint_item, parent, false);
				holder = new ViewPointHolder(this);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.viewpoint_cover);
				holder.priceText = (TextView) convertView.findViewById(R.id.viewpoint_price);
				holder.originalPriceText = (TextView) convertView.findViewById(R.id.viewpoint_original_price);
				holder.titleText = (TextView) convertView.findViewById(R.id.viewpoint_title);
				holder.infoText = (TextView) convertView.findViewById(R.id.viewpoint_info);
				holder.favoriteButton = (ImageView) convertView.findViewById(R.id.viewpoint_favorite);
				holder.detailIcon = (ImageView) convertView.findViewById(R.id.viewpoint_detail_icon);
				holder.detailText = (TextView) convertView.findViewById(R.id.viewpoint_detail);

				convertView.setTag(holder);
			} else {
				holder = (ViewPointHolder) convertView.getTag();
			}
			if (null != typeface) {
				holder.priceText.setTypeface(typeface);
				holder.originalPriceText.setTypeface(typeface);
			}
			if (viewPointItemInfo != null) {
				// The URL tag (empty text when the URL is null) is set before loadImage, which is
				// given only the view and the placeholder.
				holder.coverImage.setTag(viewPointItemInfo.imageUrl != null ? viewPointItemInfo.imageUrl : "");
				ImageLoader.loadImage(holder.coverImage,DrawableRes.viewpoint_placeholder);
				holder.titleText.setText(viewPointItemInfo.title != null ? viewPointItemInfo.title : "");

				// A null price shows the currency sign alone.
				holder.priceText.setText("￥" + (viewPointItemInfo.price != null ? viewPointItemInfo.price : ""));
				holder.originalPriceText.setText("￥" + (viewPointItemInfo.originalPrice != null ? viewPointItemInfo.originalPrice : ""));
				// Strike-through is added to the existing paint flags.
				holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				// Set both ways, because the button may come from a recycled row.
				if (viewPointItemInfo.isCollected) {
					holder.favoriteButton.setSelected(true);
				} else {
					holder.favoriteButton.setSelected(false);
				}
			}
			// The favorite listener is rebuilt with this row's holder and item, and the detail tag
			// is reset, so a recycled row does not act on its old item.
			View.OnClickListener collChangeListener = new ViewPointFavoriteListener(this, holder, contentItem);
			holder.favoriteButton.setOnClickListener(collChangeListener);
			holder.detailText.setTag(contentItem);
			holder.detailText.setOnClickListener(new ViewPointDetailListener(this));
		}
		return convertView;
	}

	/**
	 * 请求收藏/取消收藏
	 */
	final void requestData(ViewPointHolder holder, ContentItem contentItem) {
		// Nothing is sent when the item has no view-point info.
		ViewPointItemInfo viewPointItemInfo = contentItem.viewPointInfo;
		if (viewPointItemInfo != null) {
			// The URL depends on the current isCollected value, and the callback gets the info,
			// the holder and the item for handling the reply.
			final HttpRequest<ViewPointResponse> request = new ViewPointRequestCallback(this, QYVideoLib.s_globalContext,
					urlBuilder.buildCollectUrl(contentItem, viewPointItemInfo.isCollected), new ViewPointParser(), ViewPointResponse.class,
					viewPointItemInfo, holder, contentItem);
			// 10 * 1000 gives 10000 ms for both timeout arguments.
			request.setTimeout(10 * 1000, 10 * 1000);
			HttpManager.getInstance().sendRequest(request);
		}
	}

	/**
	 * getView inflates rows itself, so resource id 0 is never used for inflation.
	 */
	protected ViewPointListAdapter() {
		// The global context is passed with no resource, so getContext() returns that context.
		super(QYVideoLib.s_globalContext, 0);
	}
}
