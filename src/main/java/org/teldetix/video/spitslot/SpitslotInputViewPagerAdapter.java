/*
 * Pages through a list of AbsSpitslotViewItem entries, binding each item's view when its page is
 * created and using that view itself as the page key.
 */
package org.teldetix.video.spitslot;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SpitslotInputViewPagerAdapter extends PagerAdapter {
	private List<AbsSpitslotViewItem> items;
	
	public SpitslotInputViewPagerAdapter() {
		
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the very view it added.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bounds check skips removal if the list no longer holds that position.
		if (items != null && items.size() > position) {
			container.removeView(items.get(position).getView());
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AbsSpitslotViewItem item = items.get(position);
		item.bind();
		container.addView(item.getView(), 0);
		return item.getView();
	}
}
