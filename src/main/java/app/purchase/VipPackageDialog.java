/*
 * Shows a package purchase prompt whose texts depend on a numeric type (2, 4, 6, 15 or 16), taken
 * from the first BuyData entry of a BuyInfo. showDialog stores that BuyInfo; the click handlers
 * then read it. The price button runs performPurchase, which routes to showBuyInfo, login or
 * showBuyData, and the second button hands coupon or start handling to PlayerView. The close
 * button only dismisses.
 */
package app.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;

import app.player.capability.PassportHelper2;
import app.player.solvevia.PlayerView;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.res2.StringIdsSetC;

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;

public class VipPackageDialog implements View.OnClickListener {

    private Dialog dialog;
    private Activity activity;
    /**
     * 档期数据
     */
    private BuyInfo buyInfo;

    /**
     * 处理按钮的事件：
     */
    private PlayerView listener;

    private TextView titleView;
    private TextView priceView;
    private TextView closeButton;
    private TextView buyButton;
    private TextView deadlineView;
    private TextView couponView;


    public VipPackageDialog(Activity activity, PlayerView listener) {
        this.activity = activity;
        this.listener = listener;
        initDialog();
    }

    private void initDialog() {
        if (dialog != null) {
            return;
        }
        View buyDialog = LayoutInflater.from(activity).inflate(DrawableIdsSetB.vipPackageDialog, null);
        titleView = (TextView) buyDialog.findViewById(R.id.titleText);
        couponView = (TextView) buyDialog.findViewById(R.id.infoText);
        deadlineView = (TextView) buyDialog.findViewById(R.id.descText);
        priceView = (TextView) buyDialog.findViewById(R.id.firstButton);
        priceView.setOnClickListener(this);
        buyButton = (TextView) buyDialog.findViewById(R.id.secondButton);
        buyButton.setOnClickListener(this);
        closeButton = (TextView) buyDialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        dialog = new Dialog(activity, StringIdsSetC.dialogTheme);
        dialog.setContentView(buyDialog);
    }

    /**
     * With a null listener it returns before dismissing, so the dialog stays open; every other
     * path dismisses after routing.
     */
    private void performPurchase() {
        if (listener == null) {
            return;
        }
        // contentChannel 1 goes straight to showBuyInfo with no login check; otherwise a
        // logged-out user is sent to login and a logged-in one gets the first BuyData entry.
        if (buyInfo.contentChannel == 1) {
            listener.showBuyInfo(buyInfo);
        } else if (!PassportHelper2.isLogin()) {
            listener.login();
        } else {
            listener.showBuyData(BuyInfoUtils.getBuyDataByType(0, this.buyInfo));
        }
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void release() {
        activity = null;
        dismissDialog();
        dialog = null;
        listener = null;
    }

    public void showDialog(int type, String title, BuyInfo info) {
        // The title is set before the null check, so it changes even when the method returns
        // without showing.
        titleView.setText(activity.getString(R.string.titleFormat, title));
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, info);
        if (buyData == null) return;
        this.buyInfo = info;
        // Made visible again on each show, since type 2 or 4 may have hidden it earlier.
        buyButton.setVisibility(View.VISIBLE);

        deadlineView.setText(activity.getString(R.string.deadlineFormat, BuyInfoUtils.calculateDeallineTime(buyData.period, buyData.periodUnit)));
        if (type == 2 || type == 4) {
            this.titleView.setText(activity.getString(R.string.titleFormat, title));
            priceView.setText(activity.getString(R.string.priceFormat, BuyInfoUtils.fromatPrice(buyData.price)));
            // A higher plain price shows the VIP price on the second button; otherwise that button
            // is hidden. It is made visible again at the start of each show.
            if (buyData.price > buyData.vipPrice) {
                buyButton.setText(activity.getString(R.string.vipPriceFormat, BuyInfoUtils.fromatPrice(buyData.vipPrice)));
            } else if (buyData.price <= buyData.vipPrice) {
                buyButton.setVisibility(View.GONE);
            }
            couponView.setVisibility(View.GONE);
        } else if (type == 6) {
            this.titleView.setText(activity.getString(R.string.couponTitleFormat, title));
            // As in BuyVipDialog, a price above originPrice sets no price text; the equal case
            // formats with fromatPriceNew.
            if (buyData.price < buyData.originPrice) {
                String text = activity.getString(R.string.discountPriceFormat, BuyInfoUtils.fromatPrice(buyData.price), BuyInfoUtils.fromatPrice(buyData.originPrice));
                SpannableString span = BuyInfoUtils.formatVipText(activity, text, StringIdsSetC.packagePriceStyle, StringIdsSetC.originPriceStyle);
                priceView.setText(span, TextView.BufferType.SPANNABLE);
            } else if (buyData.price == buyData.originPrice) {
                priceView.setText(activity.getString(R.string.priceFormat, BuyInfoUtils.fromatPriceNew(buyData.price)));
            }
            int couponCount = info.hasUnDrawCouponCount;
            // Undrawn coupons take priority: the coupon label shows their count and the button
            // invites drawing them; otherwise the button reports the vod coupon count, with "0"
            // given its own text.
            if (couponCount > 0) {
                couponView.setText(activity.getString(R.string.undrawnCouponFormat, String.valueOf(couponCount)));
                buyButton.setText(activity.getString(R.string.drawCouponText));
            } else if (info.vodCouponCount.equals("0")) {
                buyButton.setText(activity.getString(R.string.noCouponText));
            } else {
                buyButton.setText(activity.getString(R.string.couponCountFormat, info.vodCouponCount));
            }
            couponView.setVisibility(View.VISIBLE);
        } else if (type == 15) {
            // Type 15 leaves the coupon label with whatever visibility it had from an earlier
            // show.
            this.titleView.setText(this.activity.getString(R.string.couponTitleFormat, title));
            priceView.setText(activity.getString(R.string.priceFormat, BuyInfoUtils.fromatPrice(buyData.originPrice)));
            buyButton.setText(R.string.buyButtonText);
        } else if (type == 16) {
            this.titleView.setText(activity.getString(R.string.couponTitleFormat, title));
            priceView.setText(activity.getString(R.string.priceFormat, BuyInfoUtils.fromatPrice(buyData.originPrice)));
            // Type 16 uses the vod coupon count string on the button; any other type changes only
            // the title and deadline before showing.
            if (info.vodCouponCount.equals("0")) {
                buyButton.setText(this.activity.getString(R.string.noVodCouponText));
            } else {
                buyButton.setText(this.activity.getString(R.string.vodCouponCountFormat, info.vodCouponCount));
            }
        }
        dialog.show();
    }

    @Override
    public void onClick(final View v) {
        if (v == closeButton) {
            dialog.dismiss();
        } else if (v == priceView) {
            performPurchase();
        } else if (v == buyButton) {
            if (listener != null) {
                // A VIP with undrawn coupons gets showToast with the draw address; everyone else
                // gets onStart. The dialog is dismissed afterwards even with a null listener.
                if (listener.isVip()) {
                    if (buyInfo != null && buyInfo.hasUnDrawCouponCount > 0) {
                        listener.showToast(buyInfo.drawCoponUrlAddr);
                    } else {
                        listener.onStart();
                    }
                } else {
                    listener.onStart();
                }
            }
            dismissDialog();
        }
    }


}
