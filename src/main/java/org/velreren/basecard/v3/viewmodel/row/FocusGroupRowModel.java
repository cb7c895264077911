/*
 * Row model for the focus-group card: a looping, auto-scrolling pager with an indicator and one
 * page per block view model. bindModel reads the slide interval and image ratio from the card,
 * configures the pager, hands the holder, blocks and event binder to the holder's adapter, and
 * restores the remembered page. A FocusPageChangeListener links page changes back to
 * onPageSelected. That method records the selected index on the card holder and sends show
 * pingbacks only while the holder's sent flag is clear.
 */
package org.velreren.basecard.v3.viewmodel.row;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.event.EventBinder;
import org.velreren.basecard.v3.pingback.CardPingbackSender;
import org.velreren.basecard.v3.style.unit.Spacing;
import org.velreren.basecard.v3.viewholder.AbsRowViewHolder;
import org.velreren.basecard.v3.viewholder.AbsViewHolder;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * VH lets a subclass supply a FocusGroupViewHolder subtype by overriding createViewHolder; the
 * unchecked casts in onBindSpacing and onBindViewData depend on that holder type.
 */
public class FocusGroupRowModel<VH extends FocusGroupViewHolder> extends BaseRowModel {

    /**
     * When set, the next qualifying page selection clears the card holder's pingback-sent flag
     * before reading it, so show pingbacks are sent again.
     */
    private boolean pendingSelectionReset;

    @Override
    public View onCreateView(ViewGroup parent, ResourcesToolForPlugin resourcesToolForPlugin) {
        return super.onCreateView(parent, resourcesToolForPlugin);
    }

    @Override
    public AbsRowViewHolder createRowViewHolder(View view, ResourcesToolForPlugin resourcesToolForPlugin) {
        // Both holder factory methods route to createViewHolder, so there is a single place to
        // override.
        return createViewHolder(view, resourcesToolForPlugin);
    }

    @Override
    public RowViewHolder onCreateViewHolder(View view, ResourcesToolForPlugin resourcesToolForPlugin) {
        return createViewHolder(view, resourcesToolForPlugin);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onBindSpacing(AbsViewHolder viewHolder, Spacing spacing) {
        return applySpacing((VH) viewHolder, spacing);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewData(RowViewHolder viewHolder, EventBinder eventBinder) {
        bindModel((VH) viewHolder, eventBinder);
    }

    @Override
    protected String getLayoutName() {
        return "row_focus_group_new";
    }

    /**
     * Pages are built by the adapter, so no child views are created here.
     */
    @Override
    protected void createChildViews(Context context, ViewGroup viewGroup, ResourcesToolForPlugin resourcesToolForPlugin) {

    }

    protected boolean applySpacing(VH holder, Spacing spacing) {
        if (spacing != null) {
            // Only vertical padding goes on the root; the row's horizontal padding is put on the
            // pager in bindModel. The method returns false in every case.
            holder.rootView.setPadding(0, spacing.getTop(), 0, spacing.getBottom());
        }
        return false;
    }

    protected void bindModel(VH holder, EventBinder eventBinder) {
        Card card = cardHolder.getCard();
        int slideInterval = 0;
        if (card != null && card.show_control != null) {
            slideInterval = card.show_control.slide_interval;
        }
        // A missing card, a missing show_control or a non-positive slide_interval gives 7000. A
        // positive value is multiplied by 1000, so 5 becomes 5000.
        if (slideInterval <= 0) {
            slideInterval = 7000;
        } else {
            slideInterval *= 1000;
        }
        holder.setSlideInterval(slideInterval);
        holder.viewPager.setIndicator(holder.indicator);
        holder.viewPager.setOffscreenLimit(2);
        holder.viewPager.setLoopEnabled(true);
        holder.viewPager.setAutoScrollEnabled(true);
        holder.viewPager.setPageTransformer(false, holder.pageTransformer);
        holder.viewPager.setClipToPadding(false);
        holder.viewPager.setClipChildren(false);
        holder.viewPager.setPageSpacing(getItemSpacing());

        // As above, a missing card yields no key/value map.
        Map<String, String> kvPair = card != null ? card.kvPair : null;
        if (kvPair != null) {
            // 0.942029F is passed as the fallback value for the image_ratio entry.
            holder.setImageRatio(StringUtils.toFloat((Object) kvPair.get("image_ratio"), 0.942029F));
        }

        // The holder is given to the adapter before any page can be instantiated, because
        // obtainItemView reads its card adapter.
        holder.adapter.setViewHolder(holder);
        holder.adapter.setItems(blockViewModels);
        holder.adapter.setCardContext(eventBinder);
        if (rowPadding != null) {
            holder.viewPager.setPadding(rowPadding.getLeft(), 0, rowPadding.getRight(), 0);
        }
        //add event relative things
        holder.viewPager.setOnPageChangeListener(new FocusPageChangeListener(this, holder));
        // The adapter is attached before setCurrentPage, so the restored position refers to the
        // new item list; a negative stored position becomes 0.
        currentPosition = getCurrentPosition();
        holder.viewPager.setPagerAdapter(holder.adapter);
        holder.adapter.notifyDataSetChanged();
        holder.viewPager.setCurrentPage(currentPosition);
    }

    private int getItemSpacing() {
        return itemSpacing;
    }

    /**
     * Remembered page index, reused on the next bind; only a negative value is corrected, to 0.
     */
    int currentPosition;

    private int getCurrentPosition() {
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        return currentPosition;
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View view, ResourcesToolForPlugin resourceTool) {
        return (VH) new FocusGroupViewHolder(view, resourceTool);
    }

    protected void scrollToPosition(final int position, final VH holder) {
        // Posting defers the scroll until after pending layout, and positions at or past the page
        // count are ignored.
        if (holder.adapter != null && position < holder.adapter.getCount()) {
            holder.rootView.post(new FocusScrollRunnable(this, holder, position));
        }
    }

    protected void onPageSelected(final VH holder, final int position) {
        // A selection is handled only when there is more than one page, selection is enabled and
        // the pager is showing.
        if (holder.adapter.getCount() > 1 && holder.pageSelectionEnabled && holder.viewPager.isShowing()) {
            cardHolder.setSelectedIndex(position);
            if (pendingSelectionReset) {
                cardHolder.setPingbackSent(false);
                pendingSelectionReset = false;
            }
            // While the flag is clear, position 0 also sends the card show pingback and every
            // position sends a section show pingback. The flag is then set, so later selections
            // send nothing until it is cleared again.
            if (!cardHolder.isPingbackSent()) {
                if (position == 0) {
                    CardPingbackSender.sendCardShowPingback(holder.rootView.getContext(), holder.getCardAdapter(), getCardHolder().getCard(), null);
                }
                CardPingbackSender.sendSectionShowPingback(holder.rootView.getContext(), holder.getCardAdapter(), getCardHolder(), position, 1, null);
                CardLog.e("sendCardShowSection", " sendCardShowSection onPageSelected ", position);
            }
            cardHolder.setPingbackSent(true);
        }
    }
}
