/*
 * Shows a titled row of coupon views, one per item of the bound card, and sizes them from the
 * content height. The constructor finds the title and the container and registers a one-shot
 * pre-draw listener. bindView rebuilds the coupons and then calls layoutCoupons, and the listener
 * calls layoutCoupons again once the root has been measured. Each coupon click goes through
 * handleCouponClick, which chooses between the base click handling, a VIP dialog and the login
 * screen.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.CouponView;
import com.velreren.video.child.widget.PadCardTitleView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.dialog7.VipCouponDialog;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558682, mType = 10665)
public class CardSub10665ViewHolder extends BaseNewViewHolder<Card> {
    LinearLayout mRootView; // bound by the view binding; the holder finds its own views
    /**
     * Index 1 receives the root height on the first pre-draw; index 0 is not written anywhere in
     * this class.
     */
    private int[] sizeCache=new int[2];
    PadCardTitleView titleView;
    LinearLayout couponContainer;

    public CardSub10665ViewHolder(Context context, View root) {
        super(context, root);
        titleView=root.findViewById(2131362768);
        couponContainer = root.findViewById(2131365203);
        listenForHeight(root);
    }

    private void listenForHeight(View root) {
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the height is recorded and the
                // coupons are laid out just once from here; isAlive is checked because removing a
                // listener from a dead observer throws.
                if (root.getViewTreeObserver().isAlive()) {
                    root.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                sizeCache[1]=root.getHeight();
                layoutCoupons();
                // Returning true lets the current frame draw with the new layout.
                return true;
            }
        });
    }

    private void handleCouponClick(View v) {
        _B couponItem=(_B)v.getTag();
        // Clicks on views with no tag, or whose item has no card, are ignored.
        if(couponItem==null||couponItem.card==null) return;

        // Only items whose "status" info is 1 react, and any other status does nothing. A
        // logged-in VIP user gets the base click handling, a logged-in user who is not VIP gets
        // the VIP dialog, and a user who is not logged in is sent to login.
        if(couponItem.getIntOtherInfo("status")==1){
            if(CartoonPassportUtils.isLoggedIn()) {
                if(CartoonPassportUtils.isVipUser()) {
                    super.onClick(v);
                }else{
                    //show dialog
                    new VipCouponDialog(mContext,mBabelStatics).show();
                }
            }else {
                CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // Previous coupon views are cleared first, so a null card or one with no items shows none.
        // The title is only set for a non-null card.
        couponContainer.removeAllViews();
        if(card!=null&&card.bItems.size()>0){
            for(_B couponItem : card.bItems) {
                CouponView couponView=new CouponView(mContext);
                couponView.bindCoupon(couponItem);
                // The tag carries the item so handleCouponClick can read it back from the clicked
                // view.
                couponView.setTag(couponItem);
                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCouponClick(v);
                    }
                });
                couponContainer.addView(couponView);
            }
        }
        if(card!=null){
            titleView.setTitle(card.name, 2131233080,false);
            titleView.setMoreVisibility(View.GONE);
            titleView.setTag(card);
        }
        layoutCoupons();
    }


    public void layoutCoupons(){
        // The container height is the content height less two dimensions, and each coupon's height
        // is that value less twice a third dimension.
        int totalWidth= ScreenUtils.getInstance().getContentHeight()
           - mContext.getResources().getDimensionPixelOffset(2131166202)
           - mContext.getResources().getDimensionPixelSize(2131165713);

        for (int i=0;i<couponContainer.getChildCount();i++){
            CouponView couponView=(CouponView)couponContainer.getChildAt(i);
            int couponHeight = totalWidth - mContext.getResources().getDimensionPixelSize(2131165628) * 2;
            // The last coupon gets no right margin, so margins appear only between coupons.
            sizeCoupon(couponView,couponHeight,i<couponContainer.getChildCount()-1);
        }
        ViewGroup.LayoutParams params=couponContainer.getLayoutParams();
        params.height=totalWidth;
        couponContainer.setLayoutParams(params);
    }

    public void sizeCoupon(CouponView couponView,int availableHeight,boolean needMarginRight){
        // Width keeps a fixed 269:346 ratio to height. A height of 346 px gives 269 px, and 500 px
        // gives 134500 / 346 = 388.7, truncated to 388.
        int availableWidth= (int) (((double)availableHeight)*269d/346d);
        // The cast relies on the coupon having been added to the LinearLayout container, whose
        // generated layout params are margin params.
        ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)couponView.getLayoutParams();
        params.height=availableHeight;
        params.width=availableWidth;
        if(needMarginRight) params.rightMargin= mContext.getResources().getDimensionPixelSize(2131165465);
        couponView.setLayoutParams(params);
        couponView.setSize(availableHeight,availableWidth);
    }
}
