/*
 * Lists installment payment options. Each row shows either a price per period or the full price, a
 * fee or no-fee note, and an optional promotion label. onBindViewHolder draws the border from the
 * item's recommend flag, fills the price and period text, and shows the promotion; the recommend
 * flags on the shared list mark the chosen row. A tap moves recommend to the tapped row, tells the
 * listener and rebinds all rows. One exposure report is sent per setData call.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.payment.paytype.models.InstallmentPayType;

import java.math.BigDecimal;
import java.util.List;

import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig.ThemeColors;
import payment.tracking.PayTypeTrack;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;

public class VipInstallPaytypeAdapter extends RecyclerView.Adapter<VipInstallPaytypeAdapter.PaytypeHolder> {

    private Context context;
    private List<InstallmentPayType> installments;
    /**
     * Index of the chosen option. Clicks set it, and binding a row whose recommend is 1 also
     * writes it back, so it follows the flags in the data.
     */
    private int selectedPosition = 0;
    public InstallmentSelectListener listener;

    /**
     * Set after the first bind so the exposure event goes out only once; setData clears it so that
     * a new list reports again.
     */
    public boolean exposureReported = false;

    public VipInstallPaytypeAdapter(Context context) {
        this.context = context;
    }

    public InstallmentPayType getInstallment(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return installments.get(position);
    }

    @Override
    public PaytypeHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layoutPaytype, viewGroup, false);
        return new PaytypeHolder(view);
    }

    @Override
    public void onBindViewHolder(PaytypeHolder paytypeHolder, int position) {
        InstallmentPayType type = getInstallment(position);
        bindClick(paytypeHolder, type, position);
        bindPriceAndPeriod(paytypeHolder, type, position);
        bindPromotion(paytypeHolder, type);

        paytypeHolder.itemView.setTag(position);

        //上报
        if (!exposureReported) {
            // Only the period of the first row bound after setData is reported, whichever position
            // that row has.
            PayTypeTrack.showPayTypeHb(type.period);
            exposureReported = true;
        }
    }

    @Override
    public int getItemCount() {
        return installments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindClick(PaytypeHolder holder, final InstallmentPayType type, final int position) {
        // A recommend value of 1 marks the selected option and gets the highlighted border; every
        // other value gets the plain border.
        if (type.recommend == 1) {
            DrawableUtil.setRoundedBackgroundPx(holder.root, 1, ThemeColors.errorColor, ThemeColors.placeholderColor, 6);
        } else {
            DrawableUtil.setRoundedBackgroundPx(holder.root, 1, -1, -460292, 6);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the position that is already chosen does nothing, so neither the
                // listener nor the click report fires twice.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    // Clears recommend on all other items, so exactly one option carries the flag
                    // when the rows are rebound.
                    for (int i = 0; i < installments.size(); i++) {
                        if (i == position) {
                            installments.get(i).recommend = 1;
                        } else {
                            installments.get(i).recommend = 0;
                        }
                    }

                    if (listener != null) {
                        listener.onInstallmentSelected(type, selectedPosition);
                    }
                    // Rebinds every row so the old choice loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged();

                    //上报
                    PayTypeTrack.clickPayTypeHb(type.period);
                }
            }
        });
    }

    private void bindPriceAndPeriod(PaytypeHolder paytypeHolder, InstallmentPayType type, int position) {
        String price = null;
        // A positive period means paying in instalments; zero or a negative value shows the total
        // price once.
        if (type.period > 0) { //分期付款
            BigDecimal divPrice = BigDecimal.valueOf(type.totalPrice);
            BigDecimal divPeriod = new BigDecimal(type.period);
            int priceInt;
            // A rate at or below 1e-6, or a responsible value of 100, counts as fee-free, so the
            // per-period price is simply the total divided by the period count.
            if (type.rate <= 1e-6 || type.responsible == 100) {//免手续费，直接展示分期价格，不用另展示手续费
                // Rounding mode 1 is BigDecimal.ROUND_DOWN, so the quotient is truncated: a total
                // of 1000 over 3 periods gives 333.
                BigDecimal n = divPrice.divide(divPeriod, 1);
                priceInt = n.intValue();
            } else {
                BigDecimal n = divPrice.divide(divPeriod, 1);

                // With a fee, the per-period amount adds totalPrice times rate divided by the
                // period count, also truncated. For example, a total of 1000 at rate 0.5 over 3
                // periods gives 333 plus a fee of 166.6, and intValue turns the sum into 499.
                BigDecimal fee = BigDecimal.valueOf(type.totalPrice * type.rate).divide(divPeriod, 1);
                priceInt = n.add(fee).intValue();
            }

            // The label is ¥, then the formatted per-period price, then × and the period count,
            // followed by the period character.
            String last = "¥" + PriceFormatter.formatPrice(priceInt) + "×" + type.period + "期";
            price = last;
        } else {
            price = "¥" + PriceFormatter.formatPrice(type.totalPrice);
        }
        paytypeHolder.priceView.setText(price);

        if (type.recommend == 1) {
            // Keeps selectedPosition in step with the data when recommend was set on an item
            // before any tap.
            selectedPosition = position;
            paytypeHolder.priceView.setTextColor(ThemeColors.successColor);
        } else {
            paytypeHolder.priceView.setTextColor(0x99000000);
        }

        if (type.period > 0) {
            if (type.rate <= 1e-6 || type.responsible == 100) {//免手续费
                paytypeHolder.periodView.setText("免手续费");
                paytypeHolder.periodView.setTextColor(0xFFFE5053);
            } else {
                // Recomputes the same truncated per-period fee used in the price above, this time
                // shown on its own in the period line.
                BigDecimal fee = BigDecimal.valueOf(type.totalPrice * type.rate).divide(new BigDecimal(type.period), 1);
                String p = PriceFormatter.formatPrice(fee.intValue());
                p = "含手续费 ¥" + p + "/期";
                paytypeHolder.periodView.setText(p);
                if (type.recommend == 1) {
                    paytypeHolder.periodView.setTextColor(ThemeColors.warningColor);
                } else {
                    paytypeHolder.periodView.setTextColor(0x66000000);
                }
            }
        } else {//不分期
            paytypeHolder.periodView.setText("不分期");
            paytypeHolder.periodView.setTextColor(0x66000000);

            if (type.recommend == 1) {
                paytypeHolder.periodView.setTextColor(ThemeColors.warningColor);
            } else {
                paytypeHolder.periodView.setTextColor(0x66000000);
            }
        }
    }

    private void bindPromotion(PaytypeHolder paytypeHolder, InstallmentPayType type) {
        // The promotion label appears only when there is text; otherwise it is set to GONE, so a
        // reused row does not keep an earlier label.
        if (!AppUtils.isNullOrEmpty(type.promotion)) { //展示活动信息
            paytypeHolder.promotionView.setText(type.promotion);
            paytypeHolder.promotionView.setVisibility(View.VISIBLE);
            DrawableUtil.setSolidCornerRadii(paytypeHolder.promotionView, 0xFFFFE8B2, 6, 4, 4, 2);
        } else {
            paytypeHolder.promotionView.setVisibility(View.GONE);
        }
    }

    public void setData(List<InstallmentPayType> installments, InstallmentSelectListener listener) {
        this.listener = listener;
        this.installments = installments;

        this.exposureReported = false;
    }

    static class PaytypeHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        private TextView priceView;
        private TextView periodView;
        private TextView promotionView;

        PaytypeHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.payTypeContainer);

            priceView = (TextView) itemView.findViewById(R.id.titleText);
            periodView = (TextView) itemView.findViewById(R.id.periodTitle);
            promotionView = (TextView) itemView.findViewById(R.id.promotionText);

            adjustMargins();
        }

        /**
         * Uses larger margins when the font size type is not STANDARD: the price top margin goes
         * from 16 to 20 dp and the period bottom margin from 12 to 14 dp.
         */
        private void adjustMargins() {
            if (priceView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
                if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                    params.topMargin = AppUtils.dpToPx(priceView.getContext(), 16);
                } else {
                    params.topMargin = AppUtils.dpToPx(priceView.getContext(), 20);
                }

                priceView.setLayoutParams(params);
            }

            if (periodView != null) {
                RelativeLayout.LayoutParams pparams = (RelativeLayout.LayoutParams) periodView.getLayoutParams();
                if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                    pparams.bottomMargin = AppUtils.dpToPx(periodView.getContext(), 12);
                } else {
                    pparams.bottomMargin = AppUtils.dpToPx(periodView.getContext(), 14);
                }

                periodView.setLayoutParams(pparams);
            }
        }
    }

    /**
     * Receives the tapped option and its position after the recommend flags are updated but before
     * the rows are rebound.
     */
    public interface InstallmentSelectListener {
        void onInstallmentSelected(InstallmentPayType payType, int position);
    }
}
