/*
 * Base holder for card lists: binding stores the data as the item view's tag, which
 * BaseRecyclerView reads to send card exposure pingbacks, and clicks and long clicks on views
 * tagged with _B go to AdClickHandler with the holder's BabelStatics. It also picks random
 * placeholder images, gives the item at position 1 tablet margins, accepts at most one click per
 * 800 ms, and removes disliked items from a list. The lifecycle-annotated methods and other empty
 * methods are hooks for subclasses.
 */
package com.velreren.video.child.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;
import ad.click.AdClickHandler;
import app.debug3.DebugFlags;
import app.dislike.DislikeState;
import logging.Logger2;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;
import app.util6.TextHelper;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public abstract class BaseNewViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, LifecycleObserver {

    /**
     * Both arrays hold five drawables in matching order, so one random index picks the same slot
     * for phone or large screen.
     */
    protected final int[] PLACEHOLDER_ITEM_IMGS = {
            R.drawable.placeholder_item_1,
            R.drawable.placeholder_item_2,
            R.drawable.placeholder_item_3,
            R.drawable.placeholder_item_4,
            R.drawable.placeholder_item_5};
    protected final int[] PLACEHOLDER_PAD_ITEM_IMGS = {
            R.drawable.placeholder_pad_item_1,
            R.drawable.placeholder_pad_item_2,
            R.drawable.placeholder_pad_item_3,
            R.drawable.placeholder_pad_item_4,
            R.drawable.placeholder_pad_item_5};

    protected Context mContext;
    protected String mRpage;
    /**
     * Set by setBabelStatics, which also copies its rseat into mRpage; pingbacks and clicks pass
     * it on as is.
     */
    protected BabelStatics mBabelStatics;
    private T data;
    private View mItemView;

    private static final long MIN_CLICK_INTERVAL = 800;
    /**
     * Time of the last accepted click; starting at 0, the first click always passes.
     */
    private long lastTimeMillis = 0;


    protected void initView(View view) {
    }


    public BaseNewViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        // Runs from the superclass constructor, so a subclass's field initializers and constructor
        // body have not run yet when its initView override executes.
        initView(itemView);
    }

    public void relese() {

    }

    protected void unRegisterEventBus() {

    }

    protected void onViewRecycled() {

    }

    protected void bindView(T data, int position, List<Object> payloads) {
        bindView(data, position);
    }

    /**
     * 绑定view
     */
    protected void bindView(T data, int position) {
        // With the debug flag on, each Card bind adds a TextView showing its subshow_type, mapped
        // through ImageUrlUtil on large screens, to a ViewGroup item view.
        if (DebugFlags.isShowCardId()) {
            if (data instanceof Card) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.debug_text));
                textView.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.debug_text_size));
                if (DeviceUtils2.isLargeScreen()) {
                    textView.setText("" + ImageUrlUtil.mapCode(((Card) (data)).subshow_type));
                } else {
                    textView.setText("" + ((Card) (data)).subshow_type);
                }
                if (this.itemView instanceof ViewGroup) {
                    ((ViewGroup) this.itemView).addView(textView);
                }
            }
        }
        // BaseRecyclerView reads this tag to find a Card or _B; any other type sends that row down
        // the non-card pingback path.
        this.itemView.setTag(data);
    }

    public void sendCardPingback(int position, Card card) {
        Logger2.debug("pbpb", "sendCardPingback--postInCard--card_sub" + card.subshow_type);
        // Called by BaseRecyclerView when a card's show_order differs from what it cached;
        // subclasses can veto with isNeedSendCardPingback.
        if (isNeedSendCardPingback()) {
            PingbackHelper.sendCardBlock(mBabelStatics, "", position, card);
        }
    }

    public void sendNonCardPingback(int position, T data) {
    }

    public void sendItemPingback() {
    }

    public boolean isNeedSendCardPingback() {
        return true;
    }

    public void setViewType(int position) {
        // Only position 1 on a large screen with pad_test off gets pad left and right margins,
        // plus a top margin if isNeedMarginTopOnPad allows; the cast needs margin layout params
        // already on the item.
        if (DeviceUtils2.isLargeScreen() && position == 1 && !(CartoonConstants.pad_test)) {
            RecyclerView.MarginLayoutParams params = (RecyclerView.MarginLayoutParams) mItemView.getLayoutParams();
            if (isNeedMarginTopOnPad()) {
                params.topMargin = (int) (AppContext.getContext().getResources().getDimension(R.dimen.pad_card_margin_top));
            }
            resetPadCardInterval(params);
            mItemView.setLayoutParams(params);
        }
    }

    protected int getPlaceHodlerImgId() {
        return getPlaceHodlerImgId(false);
    }

    protected int getPlaceHodlerImgId(boolean ignorePadImage) {
        // Example: nextInt(5) returns 3, the modulo keeps 3, giving placeholder_pad_item_4 on a
        // large screen unless ignorePadImage is true, otherwise placeholder_item_4.
        int index = new Random().nextInt(PLACEHOLDER_ITEM_IMGS.length);
        return (!ignorePadImage && DeviceUtils2.isLargeScreen()) ? PLACEHOLDER_PAD_ITEM_IMGS[index % PLACEHOLDER_ITEM_IMGS.length]
                : PLACEHOLDER_ITEM_IMGS[index % PLACEHOLDER_ITEM_IMGS.length];
    }

    protected boolean isNeedMarginTopOnPad() {
        return false;
    }

    protected void resetPadCardInterval(RecyclerView.MarginLayoutParams params) {
        params.leftMargin = (int) (AppContext.getContext().getResources().getDimension(R.dimen.pad_card_margin_left));
        params.rightMargin = (int) (AppContext.getContext().getResources().getDimension(R.dimen.pad_card_margin_right));
    }

    public void setBabelStatics(BabelStatics statics) {
        mBabelStatics = statics;
        mRpage = statics.getRseat();
    }

    public void setRpage(String rpage) {
        mRpage = rpage;
    }

    protected boolean isEnabledClick() {
        long currentTimeMillis = System.currentTimeMillis();

        // Obtain time interval between two operations
        long clickInterval = Math.abs(currentTimeMillis - lastTimeMillis);

        // Process operation of one click only once
        if (clickInterval > MIN_CLICK_INTERVAL) {
            lastTimeMillis = currentTimeMillis;
            return true;
        }
        return false;

    }

    protected boolean needCustomClickPingback(){
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabledClick()) return;
        // Only views tagged with a _B that has a click_event are dispatched; other clicks stop
        // here after the throttle.
        if (v.getTag() != null && v.getTag() instanceof _B) {
            _B cardItem = (_B) v.getTag();
            Logger2.log("BaseNewViewHolder:", "onADClick", cardItem._id);
            if (cardItem.click_event != null) {
                if(needCustomClickPingback()){
                    cardItem.setNeedSendCustomClick();
                }
                AdClickHandler.getInstance().handleClick(v.getContext(), cardItem, mBabelStatics);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof _B) {
            _B cardItem = (_B) v.getTag();
            // With no registered click handler the long click is reported as not consumed.
            if (AdClickHandler.getInstance().getClickHandler() == null) {
                return false;
            }
            return AdClickHandler.getInstance().getClickHandler().onLongClickAction(v.getContext(), cardItem, mBabelStatics);
        }
        return false;
    }

    protected void doFilterHistoryCard(List<_B> items) {
        // Removes in place each item whose _id matches a dislike-list entry; null items stay, and
        // because TextUtils.equals treats two nulls as equal, an item with a null _id goes if any
        // history card also has a null _id.
        if (!TextHelper.isCollectionEmpty(items)) {
            if (TextHelper.isCollectionEmpty(DislikeState.getInstance().cardList)) {
                return;
            }
            List<_B> historyCards = DislikeState.getInstance().cardList;
            for (Iterator<_B> iterator = items.iterator(); iterator.hasNext(); ) {
                _B cardItem = iterator.next();
                if (cardItem == null) {
                    continue;
                }
                boolean remove = false;
                for (_B historyCard : historyCards) {
                    if (historyCard != null && TextUtils.equals(cardItem._id, historyCard._id)) {
                        remove = true;
                        break;
                    }
                }
                if (remove) {
                    iterator.remove();
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }
    public boolean isNeedLifecycleObserver(){
        return false;
    }
}
