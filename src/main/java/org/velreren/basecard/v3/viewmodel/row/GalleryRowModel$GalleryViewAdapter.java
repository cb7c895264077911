/*
 * Pager adapter for the gallery row that groups its items in threes. Each page shows the middle
 * item of its group, while the left and right items are bound into separate containers of the view
 * holder. Page p uses items 3p, 3p+1 and 3p+2, so six items give two pages. Center views are
 * recycled by view type, as in a plain pager adapter. A side view is rebuilt only when its view
 * type differs from the last one bound to that side; otherwise it is rebound in place.
 * bindLeftGroup also rewrites the left item's page counter text before binding it.
 */
package org.velreren.basecard.v3.viewmodel.row;

import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.velreren.basecard.v3.event.EventBinder;
import org.velreren.basecard.v3.viewholder.BlockViewHolder;
import org.velreren.basecard.v3.viewmodel.block.CardViewModel;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class GalleryRowModel$GalleryViewAdapter extends PagerAdapter {
    protected List<CardViewModel> items;
    protected CardViewModel lastItem;
    protected ResourcesToolForPlugin resourceTool;
    protected EventBinder cardContext;
    private SparseArrayCompat<View> viewCache;
    private GalleryViewHolder viewHolder;
    /**
     * View types of the last bound left and right items; the -1 set by setItems forces the next
     * bind on each side to build a new view.
     */
    private int lastLeftId;
    private int lastRightId;

    public GalleryRowModel$GalleryViewAdapter(ResourcesToolForPlugin resourcesToolForPlugin) {
        resourceTool = resourcesToolForPlugin;
        viewCache = new SparseArrayCompat<>(3);
    }

    public void setCardContext(EventBinder cardContext) {
        this.cardContext = cardContext;
    }

    public void setData(List<CardViewModel> items, CardViewModel lastItem) {
        this.lastItem = lastItem;
        // setItems also clears the view cache and the last side view types, so nothing built for
        // the old list is reused.
        setItems(items);
    }

    public void setItems(List<CardViewModel> items) {
        this.items = items;
        viewCache.clear();
        lastRightId = lastLeftId = -1;
    }

    public void setViewHolder(GalleryViewHolder vh) {
        viewHolder = vh;
    }

    @Override
    public int getCount() {
        // Integer division drops items past the last full triple, so seven items still give two
        // pages.
        return items == null ? 0 : items.size() / 3;
    }

    public CardViewModel getCenterItem(int index) {
        // For example, index 1 returns items.get(4), which sits between left item 3 and right item
        // 5.
        return items.get(index * 3 + 1);
    }

    public CardViewModel getLeftItem(int position) {
        return items.get(position * 3);
    }

    public CardViewModel getRightItem(int position) {
        return items.get(position * 3 + 2);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // notifyDataSetChanged is called first; the view is then removed and cached under the
        // center item's view type.
        notifyDataSetChanged();
        container.removeView((View) object);
        CardViewModel item = getCenterItem(position);
        viewCache.put(item.getViewType(), (View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardViewModel item = getCenterItem(position);
        View convertView = viewCache.get(item.getViewType());
        // A cached center view that is still attached to a parent cannot be added again, so a new
        // one is built.
        if (convertView != null && convertView.getParent() != null) {
            convertView = null;
        }
        return obtainItemView(container, convertView, item);
    }

    @Nullable
    private View obtainItemView(ViewGroup container, View convertView, CardViewModel item) {
        BlockViewHolder vh;
        if (convertView == null) {
            convertView = item.createView(container, resourceTool);
            vh = item.createViewHolder(convertView, resourceTool);
            if (vh != null) {
                convertView.setTag(vh);
            }
        } else {
            vh = (BlockViewHolder) convertView.getTag();
        }
        container.addView(convertView);
        convertView.getLayoutParams().width = container.getMeasuredWidth();
        if (vh != null) {
            vh.setParentHolder(viewHolder);
            vh.setCardAdapter(viewHolder.getCardAdapter());
            item.bindViewData(viewHolder, vh, cardContext);
        }
        return convertView;
    }

    /**
     * 绑定左侧的item
     *
     * @param position 换页位置
     */
    public void bindLeftGroup(int position) {
        CardViewModel left = getLeftItem(position);
        updatePageIndicator(position);
        // The page counter is rewritten before binding so the left view shows the new text. A new
        // view is built only when this item's view type differs from the previous left item's.
        bindGroupView(viewHolder.leftContainer, left, left.getViewType() != lastLeftId);
        lastLeftId = left.getViewType();
    }

    /**
     * 绑定右侧的item
     *
     * @param position 换页位置
     */
    public void bindRightGroup(int position) {
        CardViewModel right = getRightItem(position);
        bindGroupView(viewHolder.rightContainer, right, right.getViewType() != lastRightId);
        lastRightId = right.getViewType();
    }

    /**
     * 更新页码指示器
     *
     * @param position 换页位置
     */
    private void updatePageIndicator(int position) {
        CardViewModel left = getLeftItem(position);

        // Keeps the text before the first digit as a prefix. For example, "Page 3/5" at position 1
        // with six items becomes "Page 2/2". The block must have at least one button item.
        String[] indicatorTexts = left.getBlock().buttonItemList.get(0).text.split("[0-9]");
        int total = 0;
        if (items != null) {
            total = items.size() / 3;
        }
        String newText = indicatorTexts[0] + (position + 1) + "/" + total;
        // The new text is written back into the block's button, so each later call splits and
        // rebuilds the stored text again.
        left.getBlock().buttonItemList.get(0).text = newText;
    }

    private void bindGroupView(ViewGroup container, CardViewModel item, boolean create) {
        View convertView;
        BlockViewHolder vh;
        // On create, the container is cleared and a single new child is added and tagged with its
        // holder. Otherwise the existing first child and its tag are reused, which relies on an
        // earlier create on this container.
        if (create) {
            container.removeAllViews();
            convertView = item.createView(container, resourceTool);
            container.addView(convertView);
            vh = item.createViewHolder(convertView, resourceTool);
            convertView.setTag(vh);
        } else {
            convertView = container.getChildAt(0);
            vh = (BlockViewHolder) convertView.getTag();
        }

        if (vh != null) {
            vh.setParentHolder(viewHolder);
            vh.setCardAdapter(viewHolder.getCardAdapter());
            item.bindViewData(viewHolder, vh, cardContext);
        }
        // The runnable is posted so it runs after the container has processed the new or rebound
        // child.
        container.post(new GroupViewLayoutRunnable(this, container, convertView));
    }
}
