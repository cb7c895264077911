/*
 * RecyclerView adapter for suite entries, where each card shows a price, an optional
 * struck-through crossed price, an unlock label, an optional corner tag and an optional bottom
 * banner. Selection comes from each bean's isSelected flag, or is forced on when single-item mode
 * shows only the first suite. The colours for both states come from the bean's styleBean. A click
 * only reports the position to the listener fixed at construction, which is left to update the
 * flags and refresh.
 */
package app.cashier.ui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.commoncashier.model.CyleTiaData;

import java.util.List;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import ids.extra.ResIdsPrimary;
import app.util8.DrawableUtil;

public class SuiteAdapter extends RecyclerView.Adapter<SuiteAdapter.SuiteHolder> {


    public interface OnSuiteClickListener {
        void onSuiteClick(int index);
    }

    private List<CyleTiaData.SuiteInfoBean> suites;
    /**
     * Must be non-null, because the click handler calls it without a check.
     */
    private final OnSuiteClickListener listener;
    /**
     * When true, only the first suite is shown, and it is always drawn as selected.
     */
    private boolean singleItemMode = false;

    public SuiteAdapter(OnSuiteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SuiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.suiteItem,
                parent, false);
        view.setLayoutParams(view.getLayoutParams());
        SuiteHolder suiteHolder = new SuiteHolder(view);
        return suiteHolder;
    }

    @Override
    public void onBindViewHolder(SuiteHolder holder, final int position) {
        // Positions are bounded by getItemCount, so in single-item mode only index 0 is bound.
        CyleTiaData.SuiteInfoBean suiteInfoBean = suites.get(position);
        String price = formatPrice(suiteInfoBean);
        String crossedPrice = formatCrossedPrice(suiteInfoBean);
        holder.priceView.setText(price);
        holder.crossedPriceView.setText(crossedPrice);
        holder.crossedPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        String cornerText = suiteInfoBean.cornerText;
        if (TextUtils.isEmpty(cornerText)) {
            holder.cornerView.setVisibility(View.GONE);
        } else {
            holder.cornerView.setVisibility(View.VISIBLE);
            holder.cornerView.setText(cornerText);
        }

        // A suiteType of exactly "ALL" gets the full-set label; anything else, null included,
        // builds the label from quota, so a quota of 5 puts 5 between the fixed prefix and suffix.
        if (TextUtils.equals(suiteInfoBean.suiteType, "ALL")) {
            holder.unlockView.setText("解锁全集");
        } else {
            holder.unlockView.setText("解锁" + suiteInfoBean.quota + "集");
        }

        Resources res = holder.priceView.getResources();
        boolean selected = false;
        // singleItemMode overrides the bean's own isSelected flag.
        if (singleItemMode || suiteInfoBean.isSelected) {
            selected = true;
        }
        if (selected) {
            holder.priceView.setTextColor(res.getColor(ResIdsPrimary.secondId));
            holder.crossedPriceView.setTextColor(res.getColor(ResIdsPrimary.secondId));
            holder.unlockView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The selected state passes 2 where the unselected state passes 1, together with the
            // selected border and background colours from styleBean; the corner arguments are 12
            // in both.
            DrawableUtil.setRoundedBackground(holder.itemView, 2, suiteInfoBean.styleBean.borderColorSel, suiteInfoBean.styleBean.bgColorSel, 12, 12, 12, 12);
        } else {
            holder.unlockView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.priceView.setTextColor(res.getColor(ResIdsPrimary.firstId));
            holder.crossedPriceView.setTextColor(res.getColor(ResIdsPrimary.firstId));
            DrawableUtil.setRoundedBackground(holder.itemView, 1, suiteInfoBean.styleBean.borderColor, suiteInfoBean.styleBean.bgColor, 12, 12, 12, 12);
        }
        // Hidden first and shown only when price is below crossedPrice, so a crossed price equal
        // to or below the price never appears; e.g. 990 against 1990 shows it.
        holder.crossedPriceView.setVisibility(View.GONE);
        if (suiteInfoBean.price < suiteInfoBean.crossedPrice) {
            holder.crossedPriceView.setVisibility(View.VISIBLE);
        }

        final String bottomBannerText = suiteInfoBean.bottomBannerText;
        if (TextUtils.isEmpty(bottomBannerText)) {
            holder.bannerView.setVisibility(View.GONE);
        } else {
            holder.bannerView.setVisibility(View.VISIBLE);
            holder.bannerView.setText(bottomBannerText);
            if (selected) {
                // The banner colour follows the same selected state as the card, with only the two
                // bottom corners rounded.
                DrawableUtil.setSolidCornerRadii(holder.bannerView, suiteInfoBean.styleBean.boldBannerBgColorSel, 0, 0, 6, 6);
            } else {
                DrawableUtil.setSolidCornerRadii(holder.bannerView, suiteInfoBean.styleBean.boldBannerBgColor, 0, 0, 6, 6);
            }
        }

        final int finalPosition = position;
        // Every click reaches the listener, including one on a card that is already selected.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuiteClick(finalPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: with three suites in single-item mode the count is 1, and a null or empty list
        // gives 0 in either mode.
        if (singleItemMode && suites != null && !suites.isEmpty()) {
            return 1;
        }
        return suites != null ? suites.size() : 0;
    }

    public List<CyleTiaData.SuiteInfoBean> getSuites() {
        return suites;
    }

    public void setSuites(List<CyleTiaData.SuiteInfoBean> suites) {
        this.suites = suites;
    }

    public boolean isSingleItemMode() {
        return singleItemMode;
    }

    public void setSingleItemMode(boolean singleItemMode) {
        this.singleItemMode = singleItemMode;
    }

    public static String formatPrice(CyleTiaData.SuiteInfoBean suiteInfoBean) {
        // Prices are held in hundredths: 2000 gives "20元", while 1990 goes through float division
        // and gives "19.9元".
        if (suiteInfoBean.price % 100 == 0) {
            return suiteInfoBean.price / 100 + "元";
        } else {
            return suiteInfoBean.price / 100.0f + "元";
        }
    }

    /**
     * The same rule applies to the crossed price, e.g. 3000 gives "30元" and 2550 gives "25.5元".
     */
    public static String formatCrossedPrice(CyleTiaData.SuiteInfoBean suiteInfoBean) {
        if (suiteInfoBean.crossedPrice % 100 == 0) {
            return suiteInfoBean.crossedPrice / 100 + "元";
        } else {
            return suiteInfoBean.crossedPrice / 100.0f + "元";
        }
    }

    /**
     * Child views are looked up once per holder and kept in final fields for reuse across binds.
     */
    public final static class SuiteHolder extends RecyclerView.ViewHolder {
        public final TextView priceView;
        public final TextView crossedPriceView;
        public final TextView unlockView;
        public final TextView bannerView;
        public final TextView cornerView;

        public SuiteHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(ResIdsBulk.suitePrice);
            crossedPriceView = itemView.findViewById(ResIdsBulk.suiteCrossedPrice);
            unlockView = itemView.findViewById(ResIdsBulk.suiteUnlockText);
            bannerView = itemView.findViewById(ResIdsBulk.suiteBottomBanner);
            cornerView = itemView.findViewById(ResIdsBulk.suiteCorner);
        }
    }
}
