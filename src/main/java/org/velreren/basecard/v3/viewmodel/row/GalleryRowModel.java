/*
 * Row model for the gallery card, which pairs a main pager with a sub pager and two side
 * containers. bindModel accepts only a block list whose size leaves remainder 1 when divided by 3.
 * All blocks but the last go to the adapter as left, center and right triples, and the last block
 * is passed to it separately. The method records the show time in shared preferences, configures
 * both pagers, binds the side groups for the remembered page, then attaches the adapter and moves
 * the main pager and holder to that page. A GalleryPageChangeListener on the main pager handles
 * later page changes.
 */
package org.velreren.basecard.v3.viewmodel.row;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.event.EventBinder;
import org.velreren.basecard.v3.style.unit.Spacing;
import org.velreren.basecard.v3.viewholder.AbsRowViewHolder;
import org.velreren.basecard.v3.viewholder.AbsViewHolder;
import org.velreren.basecard.v3.viewmodel.block.CardViewModel;
import org.velreren.basecore.utils.SharedPreferencesUtils;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class GalleryRowModel extends BaseRowModel {

    static String TAG = "GalleryRowModel";

    @Override
    public AbsRowViewHolder createRowViewHolder(View view, ResourcesToolForPlugin resourcesToolForPlugin) {
        return createViewHolder(view, resourcesToolForPlugin);
    }

    @Override
    public RowViewHolder onCreateViewHolder(View view, ResourcesToolForPlugin resourcesToolForPlugin) {
        return createViewHolder(view, resourcesToolForPlugin);
    }

    @Override
    protected boolean onBindSpacing(AbsViewHolder viewHolder, Spacing spacing) {
        // The cast holds for holders made by createViewHolder, which returns a GalleryViewHolder.
        return applySpacing((GalleryViewHolder) viewHolder, spacing);
    }

    @Override
    protected void onBindViewData(RowViewHolder viewHolder, EventBinder eventBinder) {
        bindModel((GalleryViewHolder) viewHolder, eventBinder);
    }

    @Override
    public View onCreateView(ViewGroup parent, ResourcesToolForPlugin resourcesToolForPlugin) {
        return super.onCreateView(parent, resourcesToolForPlugin);
    }

    @Override
    protected String getLayoutName() {
        return "card_gallery_layout";
    }

    @Override
    protected void createChildViews(Context context, ViewGroup viewGroup, ResourcesToolForPlugin resourcesToolForPlugin) {

    }

    protected boolean applySpacing(GalleryViewHolder holder, Spacing spacing) {
        if (spacing != null) {
            // Only vertical padding goes on the root; horizontal row padding goes on both pagers
            // in bindModel. The method returns false in every case.
            holder.rootView.setPadding(0, spacing.getTop(), 0, spacing.getBottom());
        }
        return false;
    }

    protected void bindModel(GalleryViewHolder holder, EventBinder eventBinder) {
        // items come in groups of three (left, center, right) followed by one trailing item
        if (!CollectionUtils.isNullOrEmpty(blockViewModels) && blockViewModels.size() % 3 - 1 == 0) {
            // A single block forms no triple, so nothing is bound and no show time is stored.
            if (blockViewModels.size() == 1) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Written on every bind that passes the size checks, under the key
            // last_show_time_millis.
            SharedPreferencesUtils.putLong(AppContext.appContext, "last_show_time_millis", currentTimeMillis);

            holder.mainPager.setOffscreenLimit(2);
            holder.mainPager.setLoopEnabled(true);
            holder.mainPager.setPageTransformer(false, holder.pageTransformer);
            holder.mainPager.setClipToPadding(false);
            holder.mainPager.setClipChildren(false);
            holder.mainPager.setPageSpacing(getItemSpacing());
            // Here the page count equals blocks divided by 3: 4 blocks give one page with
            // auto-scroll off, and 7 give two pages with it on.
            if (blockViewModels.size() / 3 < 2) {
                holder.mainPager.setAutoScrollEnabled(false);
            } else {
                holder.mainPager.setAutoScrollEnabled(true);
            }

            holder.subPager.setOffscreenLimit(2);
            holder.subPager.setLoopEnabled(true);
            holder.subPager.setPageTransformer(false, holder.pageTransformer);
            holder.subPager.setClipToPadding(false);
            holder.subPager.setClipChildren(false);
            // The sub pager is configured like the main pager, except that it never auto-scrolls.
            holder.subPager.setAutoScrollEnabled(false);
            holder.subPager.setPageSpacing(getItemSpacing());

            Map<String, String> kvPair = getCardHolder().getCard() != null ? getCardHolder().getCard().kvPair : null;
            if (kvPair != null) {
                // 0.8621F is passed as the fallback value for the image_ratio entry.
                holder.setImageRatio(StringUtils.toFloat((Object) kvPair.get("image_ratio"), 0.8621F));
            }

            holder.adapter.setViewHolder(holder);
            // With 7 blocks, data holds indices 0 to 5, which make two pages, and lastItem is
            // index 6. subList returns a view backed by blockViewModels.
            List<CardViewModel> data = blockViewModels.subList(0, blockViewModels.size() - 1);
            CardViewModel lastItem = blockViewModels.get(blockViewModels.size() - 1);
            holder.adapter.setData(data, lastItem);

            holder.adapter.setCardContext(eventBinder);
            if (rowPadding != null) {
                holder.mainPager.setPadding(rowPadding.getLeft(), 0, rowPadding.getRight(), 0);
                holder.subPager.setPadding(rowPadding.getLeft(), 0, rowPadding.getRight(), 0);
            }
            //add event relative things
            holder.mainPager.setOnPageChangeListener(new GalleryPageChangeListener(this, holder));
            currentPosition = getCurrentPosition();
            // The side groups are bound before the adapter is attached. setViewHolder must come
            // first, because binding reads the holder's left and right containers.
            holder.adapter.bindLeftGroup(currentPosition);
            holder.adapter.bindRightGroup(currentPosition);
            holder.mainPager.setPagerAdapter(holder.adapter);
            holder.adapter.notifyDataSetChanged();
            holder.mainPager.setCurrentPage(currentPosition);
            // The holder is given the same page index as the main pager so both start in step.
            holder.setCurrentPosition(currentPosition);
        }
    }


    public int getItemSpacing() {
        return itemSpacing;
    }

    /**
     * Remembered main page index; a negative value becomes 0 when it is read.
     */
    protected int currentPosition;

    protected int getCurrentPosition() {
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        return currentPosition;
    }

    public GalleryViewHolder createViewHolder(View view, ResourcesToolForPlugin resourceTool) {
        return new GalleryViewHolder(view, resourceTool);
    }
}
