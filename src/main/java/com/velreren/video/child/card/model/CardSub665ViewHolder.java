/*
 * Shows a title and a row of coupon views, one per card item, and handles a tap on a coupon to
 * receive it. Coupon sizes depend on the item view's height, which a one-shot pre-draw listener
 * records into heights[1] before calling layoutCoupons. bindView also calls layoutCoupons after
 * rebuilding the coupons, so sizing uses whatever height is known at that moment. A tap checks
 * login, the item's status fields and VIP state before it passes the click to the base handler.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.CouponView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.dialog7.VipCouponDialog;

@ViewHolder(mLayoutId = 2131558758, mType = 665)
public class CardSub665ViewHolder extends BaseNewViewHolder<Card> {
    LinearLayout mRootView; // bound by the view binding; the holder finds its own views

    FontTextView titleView;
    LinearLayout couponContainer;

    /**
     * Only index 1 is used here: the item view height from the pre-draw pass, which is 0 until
     * then.
     */
    private int[] heights = new int[2];
    public CardSub665ViewHolder(Context context, View itemView) {
        super(context, itemView);
        titleView = itemView.findViewById(R.id.title_view);
        couponContainer = itemView.findViewById(R.id.card_item_position_up_easy_full_scrren);
        measureOnPreDraw(itemView);
    }

    private void measureOnPreDraw(View itemView) {
        // The listener removes itself on its first call, so the height is recorded once per holder
        // and later rebinds reuse that value.
        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Log.i("CardSub665", "onPreDraw");
                if (itemView.getViewTreeObserver().isAlive()) {
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                heights[1] = itemView.getHeight();

                layoutCoupons();

                return true;
            }
        });
    }

    /**
     * Receiving needs a logged-in user; otherwise login is launched. An item is skipped when
     * receive_status is "1" or status is "0". A VIP user passes the click on only when
     * receive_status is "0" and status is "1", and other values do nothing. A non-VIP user gets a
     * dialog saying only members can receive.
     */
    private void receiveCoupon(View itemView) {
        _B item = (_B) itemView.getTag();
        if (item == null || item.card == null) {
            return;
        }
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
            return;
        }
        String status = item.getStrOtherInfo("receive_status");
        String preStatus = item.getStrOtherInfo("status");
        boolean received = TextUtils.equals(status, "1");
        boolean skip = received || TextUtils.equals(preStatus, "0");
        boolean canGet = TextUtils.equals(status, "0") && TextUtils.equals(preStatus, "1");
        if (skip) {
            return;
        }
        if (CartoonPassportUtils.isVipUser()) {
            if (canGet) {
                this.onClick(itemView);
            }
        } else {
            new VipCouponDialog(mContext, mBabelStatics).setTexts("仅会员用户可领哦～",
                    "开通会员", "b1f3a6372da1864b").show();
        }
    }

    @Override
    public void bindView(Card card, int position) {
        Log.i("CardSub665", "bindView");
        super.bindView(card, position);
        // card.bItems is assumed to be non-null here. An empty list clears the previous coupons.
        if (card != null) {
            couponContainer.removeAllViews();
            for (_B item: card.bItems) {
                CouponView couponView = new CouponView(mContext);
                couponView.bindCouponWithState(item, true);
                couponView.setTag(item);
                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveCoupon(v);
                    }
                });
                couponContainer.addView(couponView);

            }
        }
        layoutCoupons();
    }

    /**
     * Container height is the recorded height less two dimensions. Each coupon's height is that
     * value less twice a third dimension, and every coupon but the last gets a right margin.
     */
    public void layoutCoupons() {
        int itemWidth = heights[1] - mContext.getResources().getDimensionPixelSize(2131165773);
        itemWidth = itemWidth - mContext.getResources().getDimensionPixelSize(2131165488);
        for (int i = 0; i < couponContainer.getChildCount(); i++) {
            boolean hasRightMargin = i < couponContainer.getChildCount() - 1;
            CouponView couponView = (CouponView) couponContainer.getChildAt(i);
            resizeCoupon(couponView, itemWidth - mContext.getResources().getDimensionPixelSize(2131165571) * 2, hasRightMargin);
        }
        ViewGroup.LayoutParams layoutParams = couponContainer.getLayoutParams();
        layoutParams.height = itemWidth;
        couponContainer.setLayoutParams(layoutParams);

    }

    public void resizeCoupon(CouponView couponView, int height, boolean hasRightMargin) {
        Log.i("CardSub665", "changeSize");
        // Width keeps a 126:162 ratio to height, truncated: height 162 gives width 126, and height
        // 300 gives 233.
        int width = (int) (height * 126d / 162d);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) couponView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        if (hasRightMargin) {
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(2131165465);
        }
        couponView.setLayoutParams(layoutParams);
        // The same sizes go both to the layout params and to the view's own setSize.
        couponView.setSize(height, width);
    }
}
