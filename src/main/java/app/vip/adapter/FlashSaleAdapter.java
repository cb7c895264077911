/*
 * Shows a RecyclerView list of BundleItem rows, and the item's type decides how each row is bound.
 * A row gets a title built per type, with an optional tappable link arrow, a tag shown only for
 * type 1, and a countdown label only for type 2. onCreateViewHolder inflates the row and applies
 * the shared 12-size font once, while onBindViewHolder runs the title, tag and countdown steps and
 * sends a show pingback on every bind. Each holder keeps its own countdown timer, which
 * onViewRecycled cancels. When a countdown finishes, the registered OnItemExpiredListener gets the
 * bound position and item.
 */
package app.vip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casher.CasherPingback;
import player.action.ActionData;
import player.action.ActionDispatcher;
import com.velreren.video.child.R;
import app.util8.AppUtils;
import app.util8.TimeUtil;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.CommonCountTimerUtil;

import payment.cashier2.BundleItem;

import java.util.List;

public class FlashSaleAdapter extends RecyclerView.Adapter<FlashSaleAdapter.FlashSaleViewHolder> {

    /**
     * Stores the caller's list reference, so later changes to that list appear on the next bind.
     * itemCount is the size at construction, while getItemCount reads the live size each time.
     */
    public FlashSaleAdapter(Context context, List<BundleItem> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;

        this.itemCount = items.size();
    }
    /**
     * Looks up the row's views once per inflated layout. countdownTimer is set only by
     * startCountdown for a type 2 row in its one-hour window, and is cancelled in onViewRecycled.
     */
    static class FlashSaleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView tagText;
        private TextView timerText;
        private ImageView iconView;
        private CommonCountTimerUtil countdownTimer;


        FlashSaleViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.itemTitle);
            this.tagText = (TextView) itemView.findViewById(R.id.itemTag);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            this.timerText = (TextView) itemView.findViewById(R.id.countdownText);
        }
    }


    private List<BundleItem> items;
    private Context context;
    private int itemCount;
    private String type;
    /**
     * Set through setItemListener and may stay null, in which case a finished countdown only hides
     * its label.
     */
    private OnItemExpiredListener itemListener;

    /**
     * Returns null for any index outside 0 to size minus 1, such as -1 or size itself.
     */
    public BundleItem getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            return this.items.get(index);
        }

        return null;
    }

    private void bindActionLink(final FlashSaleViewHolder holder, final BundleItem bundleItem) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.linkArrow);

        // setCompoundDrawables draws a drawable only within bounds already set, so the arrow is
        // sized here: a 12dp square at the standard font size and a 14dp square for any other
        // size.
        if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
            drawable.setBounds(0, 0, AppUtils.dpToPx(context, 12f), AppUtils.dpToPx(context, 12f));
        } else {
            drawable.setBounds(0, 0, AppUtils.dpToPx(context, 14f), AppUtils.dpToPx(context, 14f));
        }

        holder.titleText.setCompoundDrawables(null, null, drawable, null);

        // Without a linkUrl no listener is set, and any listener from an earlier row is cleared.
        holder.titleText.setOnClickListener(null);
        if (!AppUtils.isNullOrEmpty(bundleItem.url)) {
            View.OnClickListener actionLinkClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap dispatches action 6 with the item's url, then reports the skuId found
                    // in that url, if there is one.
                    ActionData actionData = new ActionData();
                    actionData.url = bundleItem.url;
                    ActionDispatcher.dispatch(context, 6, actionData);
                    reportSku(bundleItem);
                }
            };
            holder.titleText.setOnClickListener(actionLinkClickListener);
        }
    }

    private void applyTextSize(final FlashSaleViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        float textSize12 = VipFontUtils.getFontSize("vip_font_size_12");
        if (holder.titleText != null) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        }
        if (holder.timerText != null) {
            holder.timerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        }
        if (holder.tagText != null) {
            holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        }

    }

    /**
     * Sends the gift click pingback only when the url carries a non-empty skuId query parameter; a
     * url whose query is skuId=abc reports "abc". Uri.getQueryParameter throws
     * UnsupportedOperationException for a non-hierarchical URI, and that case is treated as having
     * no skuId.
     */
    private static void reportSku(BundleItem bundleItem) {
        if (bundleItem == null || TextUtils.isEmpty(bundleItem.url)) {
            return;
        }

        Uri parse = Uri.parse(bundleItem.url);
        String skuId = null;

        try {
            skuId = parse.getQueryParameter("skuId");
        } catch (UnsupportedOperationException e) {

        }

        if (TextUtils.isEmpty(skuId)) {
            return;
        }

        CasherPingback.clickGift(skuId);

    }

    private void startCountdown(final FlashSaleViewHolder holder, final BundleItem bundleItem, final int pos) {
        // Hides the label before the type check, so a recycled row that showed a countdown does
        // not keep it for a row of another type.
        holder.timerText.setVisibility(View.GONE);
        if (bundleItem.type != 2) {
            return;
        }

        long endTime = bundleItem.validTime;
        // A timer starts only for a positive validTime whose TimeUtil.absoluteElapsed value is at
        // most 60 * 60 * 1000 = 3,600,000 ms, which is one hour. Outside that window the label
        // stays hidden.
        if (endTime > 0 && TimeUtil.absoluteElapsed(endTime) <= 60 * 60 * 1000) {
            holder.countdownTimer = new CommonCountTimerUtil(holder.timerText.getContext());
            holder.countdownTimer.setFormatType(3);
            holder.countdownTimer.setCallback(new CommonCountTimerUtil.Callback2() {
                @Override
                public void onTick2(long d, long h, long m, long s) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onTickText(String str) {
                    // Each tick's formatted text is shown after a fixed prefix label.
                    holder.timerText.setText("限时 " +str);
                }

                @Override
                public void onFinish() {
                    // Hides the label and, if a listener is set, reports the position captured at
                    // bind time. That position can differ from the row's current one if the list
                    // changed after binding.
                    holder.timerText.setVisibility(View.GONE);
                    if (itemListener != null) {
                        itemListener.onItemExpired(pos, bundleItem);
                    }
                }

                @Override
                public void onExpired() {
                    // On expiry only the label is hidden, and the expiry listener is not called.
                    holder.timerText.setVisibility(View.GONE);
                }

            });

            holder.countdownTimer.start2(bundleItem.validTime, 0);
            // The label becomes visible only after the timer has been started.
            holder.timerText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The tag is shown only for type 1. Otherwise it is hidden, so a recycled holder does not keep
     * a visible tag from an earlier row.
     */
    private void bindTag(final FlashSaleViewHolder holder, final BundleItem bundleItem) {

        if (!AppUtils.isNullOrEmpty(bundleItem.iconText) && bundleItem.type == 1
                && holder.tagText != null) {
            holder.tagText.setText(bundleItem.iconText);
            holder.tagText.setVisibility(View.VISIBLE);
        } else if (holder.tagText != null) {
            holder.tagText.setVisibility(View.GONE);
        }
    }


    /**
     * Type 0 joins points and name, adds the desc in parentheses when showDesc is set, and
     * colors the first occurrence of highlight. Type 3 shows the desc, and other types show the
     * plain name. Only types 0 and 3 get the link arrow.
     */
    private void bindTitle(final FlashSaleViewHolder holder, final BundleItem bundleItem) {
        String finalTitle;

        if (bundleItem.type == 0) {
            // For example, with points 100 and name "Pts" the title is "100Pts"; with showDesc
            // true and desc "x" it becomes "100Pts(x)".
            finalTitle = bundleItem.points + bundleItem.name;

            // 有价格，拼接价格
            if (!AppUtils.isNullOrEmpty(bundleItem.desc) && bundleItem.showDesc) {
                finalTitle = finalTitle + "(" + bundleItem.desc + ")";
            }

            // Only the first match is colored. For the title "100Pts(100)" and highlight "100",
            // the span covers index 0 up to 3, end exclusive.
            if (!AppUtils.isNullOrEmpty(bundleItem.highlight) && finalTitle.contains(bundleItem.highlight)) {
                int index = finalTitle.indexOf(bundleItem.highlight);
                SpannableString spannableString = new SpannableString(finalTitle);
                spannableString.setSpan(new ForegroundColorSpan(0xFFFE5053), index, index + bundleItem.highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleText.setText(spannableString);
            } else {
                holder.titleText.setText(finalTitle);
            }
            bindActionLink(holder, bundleItem);
        } else if (bundleItem.type == 3) {
            holder.titleText.setText(bundleItem.desc);
            bindActionLink(holder, bundleItem);
        } else {
            holder.titleText.setText(bundleItem.name);
            // Other types clear both the arrow and the click listener, because a recycled holder
            // may still carry them from a type 0 or type 3 row.
            holder.titleText.setCompoundDrawables(null, null, null, null);
            holder.titleText.setOnClickListener(null);
        }
        // For every type, the icon address is stored as the view's tag before
        // ImageLoader.resetView is called on it.
        holder.iconView.setTag(bundleItem.icon);
        ImageLoader.resetView(holder.iconView);
    }

    @Override
    public void onBindViewHolder(final FlashSaleViewHolder holder, int position) {
        BundleItem bundleItem = getItem(position);

        bindTitle(holder, bundleItem);
        bindTag(holder, bundleItem);
        startCountdown(holder, bundleItem, position);
        // The row view's tag holds the adapter position at bind time.
        holder.itemView.setTag(position);
        // The show pingback fires on every bind, including each rebind of the same row while
        // scrolling.
        CasherPingback.showRepurchase(type);
    }

    @Override
    public FlashSaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flashSaleItem, parent, false);
        FlashSaleViewHolder viewHolder = new FlashSaleViewHolder(view);
        // The font size is applied once per inflated holder, not on each bind, so a later font
        // change reaches only holders created after it.
        applyTextSize(viewHolder, itemCount);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(FlashSaleViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling stops the old timer from ticking into a holder that will show another item.
        // The field keeps that timer until the next qualifying type 2 bind replaces it.
        if (holder.countdownTimer != null) {
            holder.countdownTimer.cancel();
        }
    }

    public void setItemListener(OnItemExpiredListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int index) {
        // Ids equal positions, so an id follows the slot in the list and not the item that fills
        // it.
        return index;
    }

    /**
     * Called from a countdown's finish callback with the position and item captured when that row
     * was bound.
     */
    public interface OnItemExpiredListener {
        void onItemExpired(int pos, BundleItem item);
    }
}
