/*
 * Renders a list of PlanInfo purchase cards in a RecyclerView and tracks a single selected
 * position. The constructor picks the starting selection. onBindViewHolder then runs five bind
 * helpers that each reset their views before filling them, with colors and backgrounds depending
 * on whether the position equals selectedIndex. Tapping an unselected card moves selectedIndex,
 * reports the plan to the listener and calls notifyDataSetChanged, so every card rebinds in its
 * new state. setListener has to be called before the first such tap, because the click handler
 * calls the listener without a null check.
 */
package app.vip.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.FontStyler;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;

import com.iqiyi.basepay.view.VerticalDashedLine;

import payment.cashier2.PlanInfo;

import java.util.List;

public class PlanCardAdapter extends RecyclerView.Adapter<PlanCardAdapter.ItemViewHolder> {
    /**
     * Used to inflate card layouts, read the currency_symbol string and apply the medium font.
     */
    private Context context;
    /**
     * Positions in this list are the adapter positions; getItemCount treats a null list as empty.
     */
    private List<PlanInfo> items;
    private ItemSelectionListener listener;
    /**
     * Position drawn with the selected style; it stays 0 when the constructor finds no valid
     * choice, even for an empty list.
     */
    private int selectedIndex;

    /**
     * Caches every view of one plan_card_item layout, looked up once when the holder is created so
     * that binds only set values.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView discountText;
        private LinearLayout discountContainer;
        private TextView savingsText;
        private TextView tagText;
        private TextView priceText;
        private RelativeLayout topContainer;
        private TextView priceSubText;
        private RelativeLayout priceContainer;
        private RelativeLayout titleContainer;
        private TextView originPriceText;
        private RelativeLayout bottomContainer;
        private VerticalDashedLine dividerLine;
        private TextView titleText;
        private TextView labelText;

        ItemViewHolder(View view) {
            super(view);
            this.topContainer = (RelativeLayout) view.findViewById(ViewIds.top_container);
            this.priceContainer = (RelativeLayout) view.findViewById(ViewIds.price_container);
            this.savingsText = (TextView) view.findViewById(ViewIds.savings_text);
            this.discountContainer = (LinearLayout) view.findViewById(ViewIds.discount_container);
            this.originPriceText = (TextView) view.findViewById(ViewIds.origin_price_text);
            this.discountText = (TextView) view.findViewById(ViewIds.discount_text);
            this.bottomContainer = (RelativeLayout) view.findViewById(ViewIds.bottom_container);
            this.priceText = (TextView) view.findViewById(ViewIds.price_text);
            this.priceSubText = (TextView) view.findViewById(ViewIds.price_sub_text);
            this.tagText = (TextView) view.findViewById(ViewIds.tag_text);
            this.labelText = (TextView) view.findViewById(ViewIds.label_text);
            this.titleContainer = (RelativeLayout) view.findViewById(ViewIds.title_container);
            this.titleText = (TextView) view.findViewById(ViewIds.title_text);
            this.dividerLine = (VerticalDashedLine) view.findViewById(ViewIds.divider_line);
        }
    }

    /**
     * Receives the plan and its position when the user taps a card that was not already selected.
     */
    public interface ItemSelectionListener {
        void onItemSelected(PlanInfo planInfo, int position);
    }

    /**
     * Requires a non-null list, since list.size() is called before any check.
     */
    public PlanCardAdapter(Context context, List<PlanInfo> list, int i) {
        this.context = context;
        this.items = list;
        // A valid explicit index wins. Otherwise selectedIndex stays 0 unless a plan is flagged
        // with selected "1".
        if (i >= 0 && i < list.size()) {
            this.selectedIndex = i;
            return;
        }
        // Fall back to the first plan flagged as default.
        for (int index = 0; index < list.size(); index++) {
            // The first match wins: with plans flagged "0", "1", "1" the selection becomes 1.
            if ("1".equals(list.get(index).selected)) {
                this.selectedIndex = index;
                return;
            }
        }
    }

    /**
     * Builds a string key from the plan's codes and flags. Without vipName, vodCode "A" and
     * selected "1" give "A_1". With vipName, vodCode "A", vipCode "B", vipAmount 12,
     * vipPayAutoRenew "3" and selected "0" give "A&B_12_3_0".
     */
    private String buildItemKey(PlanInfo planInfo) {
        String selectedFlag;
        // Starts as "0" only to serve as selectedFlag's default; it is reassigned before it goes
        // into the key.
        String typeFlag = "0";
        if ("1".equals(planInfo.selected)) {
            selectedFlag = "1";
        } else {
            selectedFlag = typeFlag;
        }
        // Any autoRenew value other than "3" leaves an empty segment, so the key reads like
        // "A&B_12__1".
        if ("3".equals(planInfo.vipPayAutoRenew)) {
            typeFlag = "3";
        } else {
            typeFlag = "";
        }
        if (AppUtils.isNullOrEmpty(planInfo.vipName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(planInfo.vodCode);
            sb.append("_");
            sb.append(selectedFlag);
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(planInfo.vodCode);
        sb.append("&");
        sb.append(planInfo.vipCode);
        sb.append("_");
        sb.append(planInfo.vipAmount);
        sb.append("_");
        sb.append(typeFlag);
        sb.append("_");
        sb.append(selectedFlag);
        return sb.toString();
    }

    /**
     * Styles the card's price area and divider. Both branches set the background and the divider
     * color, because a recycled holder may carry the other state from an earlier bind.
     */
    private void bindDivider(ItemViewHolder itemViewHolder, int i) {
        if (i == getSelectedIndex()) {
            DrawableUtil.setRoundedBackgroundPx(itemViewHolder.priceContainer, 1, -864683, -66575, 6);
            itemViewHolder.dividerLine.setColor(-6772);
            return;
        }
        DrawableUtil.setRoundedBackgroundPx(itemViewHolder.priceContainer, 0, -1, -1, 6);
        itemViewHolder.dividerLine.setColor(436207616);
    }

    private void bindTitle(ItemViewHolder itemViewHolder, PlanInfo planInfo) {
        // The title bubble comes from vipMarketingBubble only, even for plans without vipName.
        if (!AppUtils.isNullOrEmpty(planInfo.vipMarketingBubble)) {
            itemViewHolder.titleContainer.setVisibility(View.VISIBLE);
            itemViewHolder.titleText.setText(planInfo.vipMarketingBubble);
            return;
        }
        // Hiding is needed because a recycled holder may still show another plan's title.
        itemViewHolder.titleContainer.setVisibility(View.GONE);
    }

    private void bindPriceLine(ItemViewHolder itemViewHolder, PlanInfo planInfo, int i) {
        // All three views start hidden so that each branch below only reveals what it fills. A
        // plan with empty vipName and vodName ends up showing none of them.
        itemViewHolder.priceText.setVisibility(View.GONE);
        itemViewHolder.tagText.setVisibility(View.GONE);
        itemViewHolder.priceSubText.setVisibility(View.GONE);
        // Plans without membership show vodName, then vodTips, or the bubble plus the marketing
        // text, or the marketing text alone. Plans with membership show vipName and its text.
        if (AppUtils.isNullOrEmpty(planInfo.vipName)) {
            if (!AppUtils.isNullOrEmpty(planInfo.vodName)) {
                itemViewHolder.priceText.setText(planInfo.vodName);
                itemViewHolder.priceText.setTextColor(-436207616);
                itemViewHolder.priceText.setVisibility(View.VISIBLE);
                if (!AppUtils.isNullOrEmpty(planInfo.vodTips)) {
                    // vodTips takes priority over the bubble and the marketing text. Only this
                    // case colors the name and the tip by selection.
                    if (i == getSelectedIndex()) {
                        itemViewHolder.priceText.setTextColor(-8108544);
                        itemViewHolder.priceSubText.setTextColor(-1283176960);
                    } else {
                        itemViewHolder.priceText.setTextColor(-1291845632);
                        itemViewHolder.priceSubText.setTextColor(1711276032);
                    }
                    itemViewHolder.priceSubText.setText(planInfo.vodTips);
                    itemViewHolder.priceSubText.setVisibility(View.VISIBLE);
                } else if (!AppUtils.isNullOrEmpty(planInfo.vodMarketingBubble)) {
                    itemViewHolder.tagText.setText(planInfo.vodMarketingBubble);
                    itemViewHolder.tagText.setTextColor(-6196171);
                    itemViewHolder.tagText.setVisibility(View.VISIBLE);
                    // With a bubble but no vodMarketingText, only the name and the tag are shown.
                    if (!AppUtils.isNullOrEmpty(planInfo.vodMarketingText)) {
                        itemViewHolder.priceSubText.setTextColor(-6710887);
                        // The sub line is the currency symbol plus the formatted vodPrice,
                        // followed by the marketing text, and only the price prefix gets the
                        // highlight color. For example, symbol "¥" and a formatted price "9.9"
                        // make a prefix of length 4, spanned over indices 0 to 4.
                        StringBuilder sb = new StringBuilder();
                        sb.append(planInfo.currencySymbol);
                        sb.append(PriceFormatter.format(planInfo.vodPrice));
                        String prefix = sb.toString();
                        StringBuilder textBuilder = new StringBuilder();
                        textBuilder.append(prefix);
                        textBuilder.append(planInfo.vodMarketingText);
                        SpannableString spannableString = new SpannableString(textBuilder.toString());
                        // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so the span grows if text is
                        // inserted at either edge.
                        spannableString.setSpan(new ForegroundColorSpan(-6196171), 0, prefix.length(), 18);
                        itemViewHolder.priceSubText.setText(spannableString);
                        itemViewHolder.priceSubText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (!AppUtils.isNullOrEmpty(planInfo.vodMarketingText)) {
                    // Same price-plus-text layout as the bubble case, used when neither vodTips
                    // nor a bubble is present.
                    itemViewHolder.priceSubText.setTextColor(-6710887);
                    StringBuilder sb = new StringBuilder();
                    sb.append(planInfo.currencySymbol);
                    sb.append(PriceFormatter.format(planInfo.vodPrice));
                    String prefix = sb.toString();
                    StringBuilder textBuilder = new StringBuilder();
                    textBuilder.append(prefix);
                    textBuilder.append(planInfo.vodMarketingText);
                    SpannableString spannableString = new SpannableString(textBuilder.toString());
                    spannableString.setSpan(new ForegroundColorSpan(-6196171), 0, prefix.length(), 18);
                    itemViewHolder.priceSubText.setText(spannableString);
                    itemViewHolder.priceSubText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Membership plans ignore vodTips and the bubble here; the sub line pairs vipPrice
            // with vipMarketingText.
            itemViewHolder.priceText.setText(planInfo.vipName);
            itemViewHolder.priceText.setTextColor(-436207616);
            itemViewHolder.priceText.setVisibility(View.VISIBLE);
            if (!AppUtils.isNullOrEmpty(planInfo.vipMarketingText)) {
                itemViewHolder.priceSubText.setTextColor(-6710887);
                StringBuilder sb = new StringBuilder();
                sb.append(planInfo.currencySymbol);
                sb.append(PriceFormatter.format(planInfo.vipPrice));
                String prefix = sb.toString();
                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append(prefix);
                textBuilder.append(planInfo.vipMarketingText);
                SpannableString spannableString = new SpannableString(textBuilder.toString());
                spannableString.setSpan(new ForegroundColorSpan(-6196171), 0, prefix.length(), 18);
                itemViewHolder.priceSubText.setText(spannableString);
                itemViewHolder.priceSubText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the combined price of both plan parts in the savings view.
     */
    private void bindSavings(ItemViewHolder itemViewHolder, PlanInfo planInfo, int i) {
        // Plain int addition: a vipPrice of 1990 and a vodPrice of 500 give 2490, which
        // PriceFormatter turns into the displayed amount.
        int total = planInfo.vipPrice + planInfo.vodPrice;
        itemViewHolder.savingsText.setVisibility(View.GONE);
        // A total of zero is still shown; only a negative sum leaves the view hidden.
        if (total >= 0) {
            itemViewHolder.savingsText.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(this.context.getString(R.string.currency_symbol));
            sb.append(PriceFormatter.format(total));
            String text = sb.toString();
            // Smaller leading symbol, larger amount.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // The true flag makes both sizes dp. The 13 dp span covers exactly one character, so
            // this assumes currency_symbol is a single character; the rest of the text, the
            // amount, is drawn at 22 dp.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, 18);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(22, true), 1, text.length(), 18);
            itemViewHolder.savingsText.setText(spannableStringBuilder);
            FontStyler.applyMedium(this.context, itemViewHolder.savingsText);
            // Text color follows the selection, like the divider and tip colors do.
            if (i == getSelectedIndex()) {
                itemViewHolder.savingsText.setTextColor(-8108544);
            } else {
                itemViewHolder.savingsText.setTextColor(-6401024);
            }
        }
    }

    /**
     * Fills the discount row only for plans that have both vipName and vodName. It shows vodName
     * with a priced line built the same way as the sub line in bindPriceLine.
     */
    private void bindDiscount(ItemViewHolder itemViewHolder, PlanInfo planInfo, int i) {
        // Reset first so that a recycled holder showing a single-part plan has no leftover
        // discount row.
        itemViewHolder.discountContainer.setVisibility(View.GONE);
        itemViewHolder.labelText.setVisibility(View.GONE);
        itemViewHolder.originPriceText.setVisibility(View.GONE);
        itemViewHolder.discountText.setVisibility(View.GONE);
        if (!AppUtils.isNullOrEmpty(planInfo.vipName) && !AppUtils.isNullOrEmpty(planInfo.vodName)) {
            itemViewHolder.discountContainer.setVisibility(View.VISIBLE);
            itemViewHolder.labelText.setVisibility(View.VISIBLE);
            itemViewHolder.originPriceText.setVisibility(View.VISIBLE);
            itemViewHolder.labelText.setTextColor(-14540254);
            itemViewHolder.originPriceText.setText(planInfo.vodName);
            itemViewHolder.originPriceText.setTextColor(-436207616);
            // vodMarketingBubble wins over vodMarketingText. With neither, the label and vodName
            // show but discountText stays hidden.
            if (!AppUtils.isNullOrEmpty(planInfo.vodMarketingBubble)) {
                itemViewHolder.discountText.setTextColor(-6710887);
                StringBuilder sb = new StringBuilder();
                sb.append(planInfo.currencySymbol);
                sb.append(PriceFormatter.format(planInfo.vodPrice));
                String prefix = sb.toString();
                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append(prefix);
                textBuilder.append(planInfo.vodMarketingBubble);
                SpannableString spannableString = new SpannableString(textBuilder.toString());
                spannableString.setSpan(new ForegroundColorSpan(-6196171), 0, prefix.length(), 18);
                itemViewHolder.discountText.setText(spannableString);
                itemViewHolder.discountText.setVisibility(View.VISIBLE);
            } else if (!AppUtils.isNullOrEmpty(planInfo.vodMarketingText)) {
                itemViewHolder.discountText.setTextColor(-6710887);
                StringBuilder sb = new StringBuilder();
                sb.append(planInfo.currencySymbol);
                sb.append(PriceFormatter.format(planInfo.vodPrice));
                String prefix = sb.toString();
                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append(prefix);
                textBuilder.append(planInfo.vodMarketingText);
                SpannableString spannableString = new SpannableString(textBuilder.toString());
                spannableString.setSpan(new ForegroundColorSpan(-6196171), 0, prefix.length(), 18);
                itemViewHolder.discountText.setText(spannableString);
                itemViewHolder.discountText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null for any position outside 0 to getItemCount() - 1, which covers every position
     * when items is null.
     */
    public PlanInfo getItem(int i) {
        if (i < 0 || i >= getItemCount()) {
            return null;
        }
        return this.items.get(i);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        final PlanInfo item = getItem(i);
        bindDivider(itemViewHolder, i);
        bindPriceLine(itemViewHolder, item, i);
        bindDiscount(itemViewHolder, item, i);
        bindSavings(itemViewHolder, item, i);
        bindTitle(itemViewHolder, item);
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the already selected card does nothing, so the listener only hears real
                // changes.
                if (PlanCardAdapter.this.selectedIndex != i) {
                    PlanCardAdapter.this.selectedIndex = i;
                    PlanCardAdapter.this.listener.onItemSelected(item, i);
                    // A full refresh is needed because at least two cards change style: the old
                    // selection and the new one.
                    PlanCardAdapter.this.notifyDataSetChanged();
                    PlanCardAdapter.this.buildItemKey(item);
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves every card, so the view type is ignored. attachToRoot is false because
        // RecyclerView adds the view itself.
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.plan_card_item, viewGroup, false));
    }

    public void setListener(ItemSelectionListener itemSelectionListener) {
        this.listener = itemSelectionListener;
    }

    @Override
    public int getItemCount() {
        List<PlanInfo> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
