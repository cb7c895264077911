/*
 * Pages a set of alternative login options. Each entry of the SparseArray is one page holding a
 * list of way items. instantiateItem fills up to four fixed icon-and-label slots of one inflated
 * layout from that list. Every slot's icon and label report clicks to the given listener, and the
 * icon carries the item type as its tag. An item whose type matches the login type stored by
 * LoginSpUtils gets a corner badge, and a recommended item gets a recommendation badge.
 */
package com.iqiyi.pui.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pui.helper.ActivityUtil;

import java.util.List;

import org.velreren.android.video.ui.account.R;

import psdk.v.OWV;
import psdk.v.PRL;

public class OtherWayPageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private SparseArray<List<OWV.WayItem>> ways;
	private Context context;
	private OWV listener;
	public OtherWayPageAdapter(Context context, SparseArray<List<OWV.WayItem>> ways, OWV listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.ways = ways;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Pages are read with get(position), so keys must run from 0 to size minus 1. A missing
		// key yields null from SparseArray, and the for-each in instantiateItem would then throw.
		return ways.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page key, so a page matches when
		// view and key are the same object.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.psdk_other_login_way_item, container, false);
		// The counter picks the slot: items 0, 1 and 2 fill the first three slots, and every later
		// item lands in the fourth slot's views.
		int i = 0;
		for (OWV.WayItem item : ways.get(position)) {
			ImageView icon;
			TextView text;
			// A fresh badge image and layout params are built for each item, but they are attached
			// only when the item is available or recommended.
			RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView img = new ImageView(context);
			switch (i) {
			case 0:
				icon = (ImageView) view.findViewById(R.id.img_one);
				text = (TextView) view.findViewById(R.id.tv_one);
				// An available item gets the corner drawable, otherwise it is the recommended one
				// and gets the recommendation drawable. The badge is aligned to the icon's left
				// edge and moved 60 pixels right, since RelativeLayout margins are in pixels.
				if (isWayAvailable(item) || isRecommended(item)) {
					PRL layout = (PRL) view.findViewById(R.id.rl_one);
					LayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_one);
					LayoutParams.leftMargin = 60;
					img.setLayoutParams(LayoutParams);
					if (isWayAvailable(item))
						img.setImageResource(R.drawable.psdk_other_way_corner);
					else
						img.setImageResource(R.drawable.psdk_recom_login);
					layout.addView(img);
				}
				break;
			case 1:
				icon = (ImageView) view.findViewById(R.id.img_two);
				text = (TextView) view.findViewById(R.id.tv_two);
				if (isWayAvailable(item) || isRecommended(item)) {
					PRL layout = (PRL) view.findViewById(R.id.rl_two);
					LayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_two);
					LayoutParams.leftMargin = 60;
					img.setLayoutParams(LayoutParams);
					if (isWayAvailable(item))
						img.setImageResource(R.drawable.psdk_other_way_corner);
					else
						img.setImageResource(R.drawable.psdk_recom_login);
					layout.addView(img);
				}
				break;
			case 2:
				icon = (ImageView) view.findViewById(R.id.img_three);
				text = (TextView) view.findViewById(R.id.tv_three);
				if (isWayAvailable(item) || isRecommended(item)) {
					PRL layout = (PRL) view.findViewById(R.id.rl_three);
					LayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_three);
					LayoutParams.leftMargin = 60;
					img.setLayoutParams(LayoutParams);
					if (isWayAvailable(item))
						img.setImageResource(R.drawable.psdk_other_way_corner);
					else
						img.setImageResource(R.drawable.psdk_recom_login);
					layout.addView(img);
				}
				break;
			default:
				icon = (ImageView) view.findViewById(R.id.img_four);
				text = (TextView) view.findViewById(R.id.tv_four);
				if (isWayAvailable(item) || isRecommended(item)) {
					PRL layout = (PRL) view.findViewById(R.id.rl_four);
					LayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_four);
					LayoutParams.leftMargin = 60;
					img.setLayoutParams(LayoutParams);
					if (isWayAvailable(item))
						img.setImageResource(R.drawable.psdk_other_way_corner);
					else
						img.setImageResource(R.drawable.psdk_recom_login);
					layout.addView(img);
				}
			}
			i++;
			// Slot contents are set for every item whether or not it was badged. Only the icon
			// gets the type tag; the label only gets the listener.
			icon.setImageResource(item.iconRes);
			text.setText(item.text);
			icon.setTag(item.type);
			text.setOnClickListener(listener);
			icon.setOnClickListener(listener);
		}
		ActivityUtil.fixLayout(view);
		// The pager expects instantiateItem to attach the page itself; destroyItem removes that
		// same view.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	/**
	 * Maps an item type to the stored login type that marks it available. For example, type 1 is
	 * available only when getLoginType() returns 4. Types without a case, including 15, are never
	 * available.
	 */
	private boolean isWayAvailable(OWV.WayItem item) {
		switch (item.type) {
		case 0:
			return com.iqiyi.passportsdk.utils.LoginSpUtils.getLoginType() == 29;
		case 1:
			return com.iqiyi.passportsdk.utils.LoginSpUtils.getLoginType() == 4;
		case 3:
			return com.iqiyi.passportsdk.utils.LoginSpUtils.getLoginType() == 2;
		case 4:
			return com.iqiyi.passportsdk.utils.LoginSpUtils.getLoginType() == 30;
		case 5:
			return com.iqiyi.passportsdk.utils.LoginSpUtils.getLoginType() == 1;
		case 7:
			return com.iqiyi.passportsdk.utils.LoginSpUtils.getLoginType() == 28;
                case 8:
                        return com.iqiyi.passportsdk.utils.LoginSpUtils.getLoginType() == 32;
		default:
			return false;
		}
	}

	private boolean isRecommended(OWV.WayItem item) {
		// Only type 15 counts. Since isWayAvailable has no case for 15, a recommended item is
		// never also marked available.
		return item.type == 15;
	}
}
