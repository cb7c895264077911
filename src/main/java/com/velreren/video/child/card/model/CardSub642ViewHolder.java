/*
 * Binds a card's first one or two items to a single poster image that works as two tap zones.
 * bindView loads the first item's image, stores the items as tags on the layout views
 * firstItemView and secondItemView, and then installs a touch listener on the poster. When the
 * finger lifts, handleTouch reads those tags to send pingbacks and passes the tagged view to the
 * base onClick. The tags set in bindView are the only link between a touch and its item, so
 * bindView must run before any touch is handled.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.activity.SpecialActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.layout_card_comic_bysex, mType = 642)
public class CardSub642ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView imageView;
    View firstItemView;
    View secondItemView;
    LinearLayout container;
    FrameLayout marginContainer;
    public CardSub642ViewHolder(Context context, View view) {
        super(context, view);
        imageView = (FrescoImageView) view.findViewById(R.id.item_poster);
        firstItemView = view.findViewById(R.id.marginview_first);
        secondItemView = view.findViewById(R.id.marginview_second);
        container = view.findViewById(R.id.marginview_container);
        marginContainer = view.findViewById(R.id.card_margin_top);
    }

    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
    }

    /**
     * The pad side margins come from the card_585 dimension resources. getDimension gives a float
     * pixel value that the cast truncates, so 24.7 becomes 24.
     */
    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams marginLayoutParams) {
        marginLayoutParams.leftMargin = (int) AppContext.getAppContext().getResources().getDimension(R.dimen.card_585_left_margin_pad);
        marginLayoutParams.rightMargin = (int) AppContext.getAppContext().getResources().getDimension(R.dimen.card_585_right_margin_pad);
    }

    /**
     * Decides which item a tap on the poster opens. Only ACTION_UP does anything, but true is
     * returned for every event, so the poster consumes the whole gesture and down or move events
     * get no other handling.
     */
    private boolean handleTouch(List<_B> bItems, View view, MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_UP){
            if (bItems.size() > 1){//若有2个B站，则点击上半部分为播放动画按钮
                // The split is a fraction of the touched view's height. With a height of 400 px, a
                // lift above y = 330.4 opens the first item and any lift lower down opens the
                // second.
                if(event.getY() < view.getHeight() * 0.826){//上半部分被点击,为播放按钮
                    // Only a tap on the first zone sends this extra random event, built from a
                    // copy of the statics with an empty page value, before the item pingback.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, ""));
                    PingbackHelper.sendBItemWithBlock(mBabelStatics, (_B) firstItemView.getTag(), "");
                    super.onClick(firstItemView);
                }else {
                    PingbackHelper.sendBItemWithBlock(mBabelStatics, (_B) secondItemView.getTag(), "");
                    super.onClick(secondItemView);
                }
            }else {//若只有1个B站，则点击任意部分，直接跳转到播放动画
                PingbackHelper.sendBItemWithBlock(mBabelStatics, (_B) firstItemView.getTag(), "");
                super.onClick(firstItemView);
            }
        }
        return true;
    }

    @Override
    public void bindView(final Card card, int position) {
        super.bindView(card, position);
        List<_B> bItems = card.bItems;
        // With no items or no poster image the poster, touch listener and item tags are cleared
        // and nothing else is bound.
        imageView.setOnTouchListener(null);
        firstItemView.setTag(null);
        secondItemView.setTag(null);
        if (bItems==null || bItems.size()==0) {
            imageView.setImageUrl("");
            return;
        }
        _B cardItem = card.bItems.get(0);
        imageView.setImageUrl(cardItem.img);
        if (TextUtils.isEmpty(cardItem.img)){
            return;
        }
        imageView.bindPingbackTag(cardItem,mBabelStatics);
        firstItemView.setTag(cardItem);
        // With one item, secondItemView is hidden and its tag stays null from the reset;
        // handleTouch never reads it then, because it checks the list size first.
        if (card.bItems.size()>1){
            secondItemView.setVisibility(View.VISIBLE);
            secondItemView.setTag(card.bItems.get(1));
        }
        else {
            secondItemView.setVisibility(View.GONE);
        }
        // Only a SpecialActivity host gets the member top margin; any other host keeps the
        // topMargin the layout supplied.
        if (mContext instanceof SpecialActivity){
            ViewGroup.MarginLayoutParams marginLayoutParams= (ViewGroup.MarginLayoutParams) marginContainer.getLayoutParams();
            marginLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.card_585_top_margin_member);
            marginContainer.setLayoutParams(marginLayoutParams);
        }
        // The layout params are rewritten on every bind, before the fixed 0.751 aspect ratio is
        // applied.
        final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(lp);
        imageView.setAspectRatio(0.751f);
        // The listener captures this card, so handleTouch sees this bind's item list; the next
        // bind replaces the listener.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return handleTouch(card.bItems,view,event);
            }
        });


    }

}
