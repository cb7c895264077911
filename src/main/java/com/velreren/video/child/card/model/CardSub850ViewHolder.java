/*
 * Shows a card as a horizontally scrolling row of work views under a title, ending with a vertical
 * "show more" label. Every bItems entry except the last becomes a fixed-size work view whose
 * clicks and long clicks go to the holder. The last entry backs the show-more label, which passes
 * its item to AdClickHandler. Item sizes are computed once in the constructor from the screen
 * width. When the scroll trigger view fires, the holder performs a click on the label built by the
 * latest bind, so the trigger and a tap take the same path.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ad.click.AdClickHandler;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.HomeClubWorkView;
import com.velreren.video.child.widget.PadCardTitle;
import com.velreren.video.child.widget.ScrollTriggerHorizontalScrollView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;
import app.util6.ScreenUtils;
import logging.DebugLog;

@ViewHolder(mLayoutId = R.layout.card_sub_850, mType = 850)
public class CardSub850ViewHolder extends BaseNewViewHolder<Card> {

    LinearLayout itemsLayout;

    PadCardTitle titleView;



    /**
     * Computed once by computeItemSizes in the constructor; the height is shared by the work views
     * and the show-more label.
     */
    int itemWidth;
    int itemHeight;
    int sidePadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f80dp);
    int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f23dp);
    /**
     * Replaced by a new view on every bind that has items. It is null until the first such bind,
     * and until then the scroll trigger only logs a warning.
     */
    private FontTextView showMoreView;




    public CardSub850ViewHolder(Context context, View rootView) {
        super(context, rootView);
        itemsLayout = rootView.findViewById(R.id.works_layout);
        titleView = rootView.findViewById(R.id.card_title);
        // Looked up before setupViews runs, because setupScrollTrigger needs it.
        scrollView = rootView.findViewById(R.id.scrollTriggerView);
        
        setupViews(rootView);
    }
    
    ScrollTriggerHorizontalScrollView scrollView;
    
    private void setupViews(View rootView) {
        computeItemSizes();
        setupScrollTrigger();
    }
    
    private void setupScrollTrigger() {
        DebugLog.debug("ScrollTrigger", "setupScrollTrigger called, scrollView=" + scrollView);
        if (scrollView != null) {
            DebugLog.debug("ScrollTrigger", "Setting up scroll trigger listener");
            scrollView.setListener(new ScrollTriggerHorizontalScrollView.ClickListener() {
                @Override
                public void onTriggerClick() {
                    DebugLog.debug("ScrollTrigger", "OnScrollTriggerListener.onScrollTriggered called");
                    // Passes the outer holder, so the click lands on the show-more label of
                    // whatever card this holder currently shows.
                    handleScrollTrigger(CardSub850ViewHolder.this);
                }
            });
        } else {
            DebugLog.warn("ScrollTrigger", "scrollView is null, cannot setup trigger");
        }
    }
    
    /**
     * 处理滑动触发
     */
    private static void handleScrollTrigger(CardSub850ViewHolder viewHolder) {
        viewHolder.triggerShowMoreClick();
    }
    
    /**
     * 触发showMoreView的点击事件
     */
    private void triggerShowMoreClick() {
        DebugLog.debug("ScrollTrigger", "triggerShowMoreClick called, showMoreView=" + showMoreView);
        if (showMoreView != null) {
            DebugLog.debug("ScrollTrigger", "Performing click on showMoreView");
            // performClick runs the label's OnClickListener set in addShowMoreButton.
            showMoreView.performClick();
        } else {
            DebugLog.warn("ScrollTrigger", "showMoreView is null, cannot trigger click");
        }
    }

    private void computeItemSizes() {
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        double ratio = 4.85;
        // Side padding is subtracted only once here, along with four gaps. For a 2000 px screen
        // with 100 px padding and 30 px gaps: originWidth = 2000 − 100 − 120 = 1780, itemWidth =
        // (int)(1780 / 4.85) = 367, and itemHeight = (int)(367 / 198 × 274) = 507.
        int originWidth = (screenWidth- sidePadding - itemSpacing * 4);
        itemWidth = (int) (originWidth / ratio);
        // Keeps a 198:274 width-to-height proportion.
        itemHeight = (int) (itemWidth / 198f * 274);
    }

    private void addShowMoreButton(_B item) {
        // With a null last item no label is added, and showMoreView keeps the view from an earlier
        // bind.
        if (item == null) {
            return;
        }

        showMoreView = new FontTextView(mContext);
        // One character per line, so the label reads vertically in its narrow column.
        showMoreView.setText("查\n看\n更\n多");
        showMoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.f27dp));
        showMoreView.setTextColor(Color.parseColor("#01D059"));
        showMoreView.setBackgroundResource(R.drawable.more_content_bg);

        showMoreView.setTag(item);

        int moreWidth = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f41dp);
        int margin = itemSpacing;

        // Uses the same height as the work views, so the label lines up with the row.
        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(moreWidth, itemHeight);
        moreParams.leftMargin = margin;
        showMoreView.setLayoutParams(moreParams);
        showMoreView.setGravity(Gravity.CENTER);
        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an item with a click_event is handed to AdClickHandler; otherwise the tap
                // does nothing.
                if (v.getTag()instanceof _B){
                    _B item = (_B) v.getTag();
                    if (item.click_event != null) {
                        AdClickHandler.getInstance().handleClick(v.getContext(), item, mBabelStatics);
                    }
                }
            }
        });
        itemsLayout.addView(showMoreView);
    }


    @Override
    public void bindView(Card data, int position) {
        // The scroll position resets only when the card differs from the object in the root view's
        // tag before super.bindView runs, so rebinding the same card keeps the scroll offset.
        Object tag = itemView.getTag();
        if (data != tag) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(data, position);

        // An empty card hides the row. A card with items shows it again, so a recycled holder
        // hidden here becomes visible for valid data.
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            this.itemView.setVisibility(View.GONE);
            return;

        }
        this.itemView.setVisibility(View.VISIBLE);

        itemsLayout.removeAllViews();
        if (!ListUtils.isEmpty(data.bItems)) {
            // the last item backs the "show more" entry instead of a work view
            int realItemCount = data.bItems.size() - 1;

            // With one item realItemCount is 0, so the row holds only the show-more label. With 4
            // items, indexes 0 to 2 become work views and index 3 becomes the label.
            for (int i = 0; i < realItemCount; i++) {
                HomeClubWorkView itemView = new HomeClubWorkView(mContext);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                if (i != 0) {
                    itemParams.leftMargin = itemSpacing;
                }

                // Added before bindItem, with explicit params so that width and height are the
                // computed sizes.
                itemsLayout.addView(itemView, itemParams);
                itemView.bindItem(data.bItems.get(i), itemHeight);
                itemView.setTag(data.bItems.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub850ViewHolder.this.onClick(v);
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return CardSub850ViewHolder.this.onLongClick(v);
                    }
                });

            }

            _B lastItem = data.bItems.get(data.bItems.size() - 1);
            // Added last, so the label always sits at the end of the row after the work views.
            addShowMoreButton(lastItem);
        }

        // The title is bound only for cards that pass the empty check above.
        titleView.bind(data, mBabelStatics);
    }

}
