/*
 * Adapter for recommended videos: each row gets an image sized like the shared placeholder, a
 * title cut to 12 characters and, for some items, an episode line. getView inflates or reuses the
 * row and binds text through bindItem and setTextFromRes. It then takes the image from the cache
 * or from an ImageLoadTask. Each bound row carries its item as the tag and a
 * RecommendClickListener tied to this adapter.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hessian._A;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.teldetix.video.ui.PopupHelper;
import org.velreren.android.res.DrawableRes;
import com.velreren.video.child.R;
import org.velreren.android.res.StringRes;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.ImageLoadTask;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

public class RecommendAdapter extends BaseAdapter {
	protected Activity activity;
	private List<_A> items;
	PopupHelper popupHelper;
	PopupWindow popupWindow;
	/**
	 * It is static, so it is decoded once and shared by every adapter; only its width and height
	 * are used.
	 */
	public static Bitmap placeholderBitmap = null;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		return StringUtils.isEmptyList(items) ? 0 : items.size();
	}

	public _A getItemAt(int position) {
		// An empty list gives null, which getView shows as a bare placeholder with no click
		// listener.
		return StringUtils.isEmptyList(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected Bitmap getPlaceholder() {
		if (placeholderBitmap == null) {
			placeholderBitmap = UIUtils.resource2Bitmap(activity,
					DrawableRes.recommend_placeholder);
		}
		return placeholderBitmap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = convertView == null ? UIUtils.inflateView(activity,
				R.layout.recommend_item, null) : convertView;
		_A item = getItemAt(position);

		ImageView sharePlayImage = (ImageView) retView
				.findViewById(R.id.recommend_image);
		// 构造图片的参数
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				getPlaceholder().getWidth(), getPlaceholder().getHeight());
		// The params just built give each image cell the placeholder's pixel size, and FIT_XY
		// stretches any loaded bitmap to fit it.
		sharePlayImage.setPadding(1, 1, 1, 1);
		sharePlayImage.setLayoutParams(layoutParams);
		sharePlayImage.setAdjustViewBounds(true);
		sharePlayImage.setScaleType(ImageView.ScaleType.FIT_XY);

		if (item == null) {
			// Clearing the tag drops the URL left by a recycled row.
			sharePlayImage.setTag(null);
			// 设置默认图片
			sharePlayImage.setImageResource(DrawableRes.recommend_placeholder);
		} else {
			bindItem(retView, item);

			if (sharePlayImage != null) {
				sharePlayImage.setTag(item._img);
				// Showing the placeholder first keeps a recycled row from showing the previous
				// item's picture until this one's picture is ready.
				sharePlayImage.setImageResource(DrawableRes.recommend_placeholder);
				// 优先使用缓存中的图片
				Bitmap bitmap = QYVideoLib.mImageCacheManager
						.getBitmap(item._img);
				if (bitmap != null) {
					sharePlayImage.setImageBitmap(bitmap);
				} else {
					// If the executor refuses the task, the stack trace is printed and the
					// placeholder stays.
					try {
						new ImageLoadTask()
								.load(item._img, sharePlayImage, false);
					} catch (RejectedExecutionException e) {
						e.printStackTrace();
					}
				}
			}
			retView.setTag(item);
			retView.setOnClickListener(new RecommendClickListener(this));
		}

		return retView;
	}

	/**
	 * bind item to view
	 */
	protected void bindItem(View view, _A item) {
		if (view == null || item == null) {
			return;
		}

		TextView titleView = (TextView) view
				.findViewById(R.id.recommend_title);
		// Titles over 12 characters keep only their first 12, so a 15-character title becomes 12
		// characters long. An empty title skips the cut.
		int maxLength = 12;
		String title = StringUtils.isEmpty(item._t) ? item._t
				: item._t.substring(0, item._t.length() > maxLength ? maxLength
						: item._t.length());
		setTextFromRes(view, R.id.recommend_title, 0, title);

		// 如果是4类型或者2类型，更新集数
		if ((item._cid == 4 || item._cid == 2)
				&& (item.p_s < item._tvs && item.p_s > 0)) {
			// Category 4 or 2 items with p_s strictly between 0 and _tvs (for example, 3 of 20)
			// get a one-line title and an episode line. All other items get two title lines and no
			// episode line.
			titleView.setLines(1);
			titleView.setMaxLines(1);
			setTextFromRes(view, R.id.recommend_episode, StringRes.recommend_episode_format,
					String.valueOf(item.p_s));
			setViewVisibility(view, R.id.recommend_episode, View.VISIBLE);
			titleView.setGravity(Gravity.BOTTOM);
		} else {
			titleView.setLines(2);
			titleView.setMaxLines(2);
			titleView.setGravity(Gravity.BOTTOM);
			setViewVisibility(view, R.id.recommend_episode,
					View.GONE);
		}
	}

	/**
	 * 设置view的文字
	 */
	protected void setTextFromRes(View view, int id, int textId,
			Object... args) {
		if (StringUtils.isEmptyArray(args)) {
			return;
		}
		TextView textView = ((TextView) view.findViewById(id));
		if (textView != null) {
			if (StringUtils.isEmpty(String.valueOf(args[0]))) {
				args[0] = "";
			}
			// When textId is 0, args[0] is shown as is. Otherwise the string resource is formatted
			// with all the args and trimmed.
			textView.setText(textId == 0 ?

					StringUtils.maskNull(String.valueOf(args[0]))
					: activity.getString(textId, args).trim());
		}
	}

	protected void setViewVisibility(View parent, int resId, int state) {
		if (parent != null && parent.findViewById(resId) != null) {
			parent.findViewById(resId).setVisibility(state);
		}
	}
}
