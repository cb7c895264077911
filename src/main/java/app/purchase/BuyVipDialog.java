/*
 * Shows a single purchase prompt for a video, built once from an inflated layout and reused for
 * each showDialog call. showDialog takes the first BuyData entry of a BuyInfo, fills the title,
 * deadline and price text according to the buy type, stores the data and type, then shows the
 * dialog. The confirm button later reads that stored state in performAction to hand the data to
 * the PlayerView or to pause playback. Cancel only dismisses, and after release showDialog can no
 * longer be used.
 */
package app.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;

import app.player.solvevia.PlayerView;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.res2.StringIdsSetC;

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.widget.ToastUtils;

public class BuyVipDialog implements View.OnClickListener {

    private Activity activity;

    /**
     * 联动购买数据：
     */
    private BuyData buyData;//联动购买数据
    /**
     * Set only by showDialog; performAction acts on 5 and 6, so any other value makes confirm just
     * close the dialog.
     */
    private int buyType;//联动购买类型

    /**
     * 处理按钮的事件：
     */
    private PlayerView listener;

    private Dialog dialog;
    private TextView cancelView;
    private TextView titleView;
    private TextView descView;
    private TextView priceView;
    private TextView confirmView;


    public BuyVipDialog(Activity activity, PlayerView listener) {
        this.activity = activity;
        this.listener = listener;
        initDialog();
    }

    private void initDialog() {
        // Builds at most once; with a null activity nothing is inflated, leaving the dialog and
        // every view null.
        if (dialog != null || activity == null) {
            return;
        }
        final View buyDialog = LayoutInflater.from(activity).inflate(DrawableIdsSetB.buyVipDialog, null);
        titleView = (TextView) buyDialog.findViewById(R.id.titleText);
        descView = (TextView) buyDialog.findViewById(R.id.descText);
        priceView = (TextView) buyDialog.findViewById(R.id.detailText);
        cancelView = (TextView) buyDialog.findViewById(R.id.closeButton);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) buyDialog.findViewById(R.id.confirmButton);
        confirmView.setOnClickListener(this);

        dialog = new Dialog(activity, StringIdsSetC.dialogTheme);
        dialog.setContentView(buyDialog);
    }

    @Override
    public void onClick(final View v) {
        if (v == cancelView) {
            dialog.dismiss();
        } else if (v == confirmView) {
            // Confirm closes the dialog before acting, so it is gone whatever the listener then
            // does.
            dismissDialog();
            performAction();
        }
    }

    private void performAction() {
        // Acts on the buyData and buyType stored by the latest showDialog; a null listener, as
        // after release, turns confirm into a plain dismiss.
        if (listener == null) return;
        if (buyType == 5) {
            listener.showBuyData(buyData);
        } else if (buyType == 6) {
            ToastUtils.showToast(this.activity, "VIP用户使用点播券", Toast.LENGTH_SHORT);
            listener.pausePlayback();
        }
    }


    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void release() {
        activity = null;
        listener = null;
        dismissDialog();
        dialog = null;
    }

    public void showDialog(int buyType, String title, BuyInfo buyInfo) {
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, buyInfo);
        // Returns without showing when the info has no first BuyData entry or the dialog is
        // already up, so the stored data of a visible prompt is never replaced.
        if (buyData == null || dialog.isShowing()) return;
        if (buyType == 6) {
            titleView.setText(activity.getString(R.string.couponTitleFormat, title));
        } else {
            titleView.setText(activity.getString(R.string.titleFormat, title));
        }
        this.buyData = buyData;
        this.buyType = buyType;
        String time = BuyInfoUtils.calculateDeallineTime(buyData.period, buyData.periodUnit);
        descView.setText(activity.getString(R.string.deadlineFormat, time));
        if (buyType == 5) {
            // A price below originPrice, e.g. 6 against 12, shows both values with two styles; a
            // price above it sets nothing and leaves the previous price text.
            if (buyData.price < buyData.originPrice) {
                String text = activity.getString(R.string.discountPriceFormat, BuyInfoUtils.fromatPrice(buyData.price), BuyInfoUtils.fromatPrice(buyData.originPrice));
                SpannableString span = BuyInfoUtils.formatVipText(activity, text, StringIdsSetC.priceStyle, StringIdsSetC.originPriceStyle);
                priceView.setText(span, TextView.BufferType.SPANNABLE);
            } else if (buyData.price == buyData.originPrice) {
                priceView.setText(activity.getString(R.string.priceFormat, BuyInfoUtils.fromatPrice(buyData.price)));
            }
        } else if (buyType == 6 || buyType == 16) {
            String str = activity.getString(R.string.leftCouponFormat, buyInfo.leftCoupon);
            SpannableString span = new SpannableString(str);

            int colorGreen = Color.parseColor("#0ABE06");
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(colorGreen);
            int colorOrange = Color.parseColor("#FF8533");
            ForegroundColorSpan orangeSpan = new ForegroundColorSpan(colorOrange);

            int strLen = span.length();
            // The green span starts at index 2 and covers the count, the orange one covers the
            // second-to-last character, so the format string must put them there; e.g. count "3"
            // in an 8-character string colors [2,3) and [6,7).
            span.setSpan(greenSpan, 2, 2 + buyInfo.leftCoupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(orangeSpan, strLen - 2, strLen - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceView.setText(span);
        }
        dialog.show();
    }
}
