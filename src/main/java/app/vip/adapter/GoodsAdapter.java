/*
 * Lists purchasable products and keeps at most one selected, tracked by selectedIndex. Each bind
 * first rewrites the product's isSelected from selectedIndex. It then applies title, badge, price,
 * the red-packet countdown or promotion tag, and selection styling in that order. bindCountdown
 * and bindSelection both read isSelected, so it must be set first. Tapping an unselected row moves
 * selectedIndex, marks every row for rebinding and tells the listener. Binding the selected row
 * reports onGoodsSelected. Each holder owns one CountDownTimer, which is cancelled and replaced
 * whenever the holder is rebound.
 */
package app.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;
import com.iqiyi.basepay.font.VipFontUtils;
import payment.cashier2.ProductInfo;
import payment.cashier2.RedEnvelopeModel;

import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    /**
     * Used for inflation, drawable lookups and dp conversion, and for the Activity finishing check
     * inside the timer.
     */
    private Context context;
    private List<ProductInfo> goods;
    public OnGoodsClickListener listener;
    /**
     * Position of the selected product, or -1 when none. Binding overwrites each product's
     * isSelected from this value.
     */
    private int selectedIndex = -1;
    String channel;

    public GoodsAdapter(Context context, String fcAlginf) {
        this.context = context;
        this.channel = fcAlginf;
    }

    /**
     * 获取指定位置的商品
     *
     * @param position 位置
     * @return 商品信息，如果位置无效则返回 null
     */
    private ProductInfo getGoods(int position) {
        // getItemCount returns 0 for a null list, so before setGoods this returns null for every
        // position.
        if (position >= 0 && position < getItemCount()) {
            return goods.get(position);
        }
        return null;
    }

    /**
     * 绑定商品标题
     */
    private void bindTitle(final GoodsViewHolder holder, ProductInfo product, int position) {
        // A non-empty upgrade SKU name takes precedence over the regular title.
        String title = !TextUtils.isEmpty(product.upgradeSkuName) ? product.upgradeSkuName : product.title;
        holder.titleView.setText(title);
        holder.titleView.setTextColor(ThemeConfig.shadowColor);
    }

    /**
     * 绑定商品价格
     */
    private void bindPrice(GoodsViewHolder holder, ProductInfo product, int position) {
        if (product != null) {
            // Example: price 3000 with a visible red packet of 500 displays the formatted value of
            // 2500. A red packet larger than the price clamps the result to 0 instead of going
            // negative.
            int packagePrice = product.price;


            RedEnvelopeModel redEnvelope = product.redPacket;
            if (redEnvelope != null && redEnvelope.isFloatVisible()) {
                packagePrice -= product.redPacket.price;
                if (packagePrice < 0) {
                    packagePrice = 0;
                }
            }
            holder.priceView.setText("¥" + PriceFormatter.format(packagePrice));

            // 显示原价（如果原价高于实际价格）
            if (product.originalPrice > packagePrice) {
                holder.originalPriceView.setText("¥" + PriceFormatter.format(product.originalPrice));
                holder.originalPriceView.setTextColor(ThemeConfig.transparentColor);
                // 设置中划线
                holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.originalPriceView.setVisibility(View.VISIBLE);
            } else {
                holder.originalPriceView.setVisibility(View.GONE);
            }
        }
        // Applied even when product is null.
        holder.priceView.setTextColor(ThemeConfig.shadowColor);

    }

    /**
     * 绑定倒计时和标签
     */
    private void bindCountdown(final GoodsViewHolder holder, final ProductInfo product, int position) {
        // 取消之前的倒计时
        if (holder.countDownTimer != null) {
            // Holders are recycled, so a timer started for an earlier product must stop before a
            // new one starts. Otherwise it would keep writing its countdown into this row.
            holder.countDownTimer.cancel();
        }

        RedEnvelopeModel redEnvelope = product.redPacket;

        if (redEnvelope != null && redEnvelope.isShow) {
            holder.tagContainer.setVisibility(View.VISIBLE);
            long now = System.currentTimeMillis();


            // The countdown needs both the effect flag and an expiry still in the future. An
            // expired validTime falls through to the static noValidTimeText.
            if (redEnvelope.showCountdownEffect && redEnvelope.validTime > now) {
                // 有倒计时
                holder.tagIcon.setVisibility(View.VISIBLE);

                if (product.isSelected) {
                    holder.tagIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.iconSelectedCountdown));
                } else {
                    holder.tagIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.iconCountdown));
                }

                long remainingTime = redEnvelope.validTime - now;
                // Rendered once at once, so the text is right before the first tick. Example:
                // 3725000 ms left gives 3725 s, shown as 01:02:05.
                renderCountdown(holder, remainingTime / 1000, redEnvelope);

                // Ticks every 1000 ms for the time that remains.
                holder.countDownTimer = new CountDownTimer(remainingTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks render only when the context is an Activity that is not finishing.
                        // A finishing Activity cancels the timer, and a non-Activity context
                        // renders nothing on ticks.
                        if (context instanceof Activity) {
                            if (context == null || ((Activity) context).isFinishing()) {
                                if (holder.countDownTimer != null) {
                                    holder.countDownTimer.cancel();
                                }
                                return;
                            }
                            renderCountdown(holder, millisUntilFinished / 1000, product.redPacket);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (holder.countDownTimer != null) {
                            holder.countDownTimer.cancel();
                        }
                        // Forces the final 00:00:00, or the substitute text, before the rebind. On
                        // that rebind validTime is no longer in the future, so the row switches to
                        // noValidTimeText.
                        renderCountdown(holder, 0, product.redPacket);
                        // When the countdown ends, the list is rebound.
                        notifyDataSetChanged();
                    }
                };
                holder.countDownTimer.start();
            } else {
                // 无倒计时，显示默认文本
                holder.countdownView.setText(product.redPacket.noValidTimeText);
            }
        } else if (!AppUtils.isNullOrEmpty(product.promotion)) {
            // 显示自定义标签
            holder.countdownView.setText(product.promotion);
            // A plain promotion tag has no icon. This branch runs only when no red packet is
            // shown.
            holder.tagIcon.setVisibility(View.GONE);
            holder.tagContainer.setVisibility(View.VISIBLE);
        } else {
            // 不显示标签
            holder.tagContainer.setVisibility(View.GONE);
        }
        // Tag colors follow selection on every path, even when the tag container is hidden.
        if (product.isSelected) {
            holder.countdownView.setTextColor(Color.WHITE);
            DrawableUtil.setGradientDp(holder.tagContainer, -100813, -48832, 4, 4, 4, 2);
        } else {
            holder.countdownView.setTextColor(-2516404);
            DrawableUtil.setSolidCornerRadii(holder.tagContainer, -3124, 4, 4, 4, 2);
        }
    }

    /**
     * 绑定选中状态和点击事件
     */
    private void bindSelection(GoodsViewHolder holder, final ProductInfo product, final int position) {
        // 设置背景
        holder.cardBackground.setBackgroundResource(product.isSelected ? ThemeConfig.ThemeColors.outlineColor : ThemeConfig.defaultBgColor);

        // 如果是最后一个商品且有标签，调整底部边距
        if (position == goods.size() - 1 && !AppUtils.isNullOrEmpty(product.badge)) {
            // The last row with a badge gets a 41dp bottom margin. Because holders are recycled,
            // the else branch restores the margin captured at creation, so a reused holder does
            // not keep the extra space.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.cardBackground.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = AppUtils.dpToPx(context, 41.0F);
                holder.cardBackground.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.cardBackground.getLayoutParams();
            if (layoutParams != null && layoutParams.bottomMargin != holder.defaultBottomMargin) {
                layoutParams.bottomMargin = holder.defaultBottomMargin;
                holder.cardBackground.setLayoutParams(layoutParams);
            }
        }

        // 设置点击事件
        if (!product.isSelected) {
            // Only unselected rows get a click handler. A tap stores the new index and marks all
            // rows for rebinding, so the old selection is reset and this row restyled. Then the
            // listener is told.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    listener.onGoodsClick(product, position);
                }
            });
        } else {
            // Clears any handler left on a recycled holder. Every bind of the selected row reports
            // onGoodsSelected, so the listener can hear it several times for the same product.
            holder.itemView.setOnClickListener(null);
            if (listener != null) {
                listener.onGoodsSelected(product, position);
            }
        }
    }

    /**
     * 绑定底部标签/角标
     */
    private void bindBadge(GoodsViewHolder holder, ProductInfo product, int position) {
        // An empty badge hides the view with GONE.
        if (!AppUtils.isNullOrEmpty(product.badge)) {
            holder.badgeView.setText(product.badge);
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染倒计时文本 - 格式：XX:XX:XX
     */
    private void renderCountdown(GoodsViewHolder holder, long remainingSeconds, RedEnvelopeModel redEnvelope) {
        // With showValidTime off, iconText is preferred and noValidTimeText is the fallback.
        if (!redEnvelope.showValidTime) {
            // 不显示倒计时，使用替代文本或默认文本
            String displayText = !AppUtils.isNullOrEmpty(redEnvelope.iconText) ? redEnvelope.iconText : redEnvelope.noValidTimeText;
            holder.countdownView.setText(displayText);
        } else {
            // 格式化时间为 HH:MM:SS - 不处理天数，只显示小时
            if (remainingSeconds <= 0) {
                // Negative remaining time is clamped, so no minus sign appears.
                remainingSeconds = 0;
            }

            // Hours are not folded into days, so 90000 s shows as 25:00:00. Each field is
            // zero-padded to two digits.
            long hours = remainingSeconds / 3600;
            long minutes = (remainingSeconds / 60) % 60;
            long seconds = remainingSeconds % 60;

            String displayText = (hours >= 10 ? "" : "0") + hours + ":" +
                    (minutes >= 10 ? "" : "0") + minutes + ":" +
                    (seconds >= 10 ? "" : "0") + seconds;
            holder.countdownView.setText(displayText);
        }
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, final int position) {
        final ProductInfo product = getGoods(position);
        if (product != null) {
            // Any isSelected value carried in by the data is overridden here on every bind.
            // setGoods reads that flag only to seed selectedIndex.
            if (selectedIndex == position) {
                product.isSelected = true;
            } else {
                product.isSelected = false;
            }
            // The first row gets rounded top corners and the last row gets rounded bottom corners.
            // A one-item list matches position 0 first, so it gets only top corners.
            if (position == 0) {
                DrawableUtil.setSolidCornerRadii(holder.divider, Color.WHITE, 6, 6, 0, 0);
            } else if (position == goods.size() - 1) {
                DrawableUtil.setSolidCornerRadii(holder.divider, Color.WHITE, 0, 0, 6, 6);
            } else {
                DrawableUtil.setSolidCornerRadii(holder.divider, Color.WHITE, 0, 0, 0, 0);
            }
            bindTitle(holder, product, position);
            bindBadge(holder, product, position);
            bindPrice(holder, product, position);
            bindCountdown(holder, product, position);
            bindSelection(holder, product, position);
        }

    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goodsItem, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    public void setGoods(List<ProductInfo> goods) {
        this.goods = goods;
        // selectedIndex is seeded only while nothing is selected, from the first product flagged
        // isSelected. Later calls keep the existing index.
        if (selectedIndex < 0 && goods != null) {
            for (int i = 0; i < this.goods.size(); i++) {
                if (this.goods.get(i).isSelected) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the stable id.
        return position;
    }

    /**
     * 设置商品点击监听
     */
    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (goods != null) {
            return goods.size();
        }
        return 0;
    }


    /**
     * 商品项 ViewHolder
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView priceView;
        private TextView countdownView;
        private LinearLayout tagContainer;
        private ImageView tagIcon;
        private ImageView cardBackground;
        private TextView originalPriceView;
        private View divider;
        private TextView badgeView;

        /**
         * Timer for the product now bound to this holder. bindCountdown cancels it when the holder
         * is rebound.
         */
        private CountDownTimer countDownTimer;
        /**
         * Read once from the inflated layout, so bindSelection can restore it after the last-row
         * adjustment.
         */
        private int defaultBottomMargin;

        GoodsViewHolder(View item) {
            super(item);
            item.setBackgroundColor(ThemeConfig.whiteColor);
            titleView = item.findViewById(R.id.goodsTitle);
            priceView = item.findViewById(R.id.goodsPrice);
            countdownView = item.findViewById(R.id.goodsCountdown);
            tagContainer = item.findViewById(R.id.goodsTagContainer);
            tagIcon = item.findViewById(R.id.goodsTagIcon);
            cardBackground = item.findViewById(R.id.goodsBackground);
            originalPriceView = item.findViewById(R.id.goodsOriginalPrice);
            divider = item.findViewById(R.id.goodsDivider);
            badgeView = item.findViewById(R.id.goodsBadge);
            ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) cardBackground.getLayoutParams();
            if (cardParams != null) {
                defaultBottomMargin = cardParams.bottomMargin;
            }

            applyTextSizes();
        }


        /**
         * 应用字体大小配置
         */
        private void applyTextSizes() {
            // Sizes come from VipFontUtils keys and are applied in sp. Each view is skipped when
            // the layout lacks it.
            if (titleView != null) {
                float titleSize = VipFontUtils.getFontSize("vip_font_size_14");
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }

            if (priceView != null) {
                float priceSize = VipFontUtils.getFontSize("vip_font_size_14");
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, priceSize);
            }

            if (originalPriceView != null) {
                float originalPriceSize = VipFontUtils.getFontSize("vip_font_size_12");
                originalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, originalPriceSize);
            }

            if (badgeView != null) {
                float badgeSize = VipFontUtils.getFontSize("vip_font_size_12");
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, badgeSize);
            }
        }
    }

    /**
     * 商品点击监听接口
     */
    public interface OnGoodsClickListener {
        /**
         * Called after a tap on an unselected row. onGoodsSelected is called on every bind of the
         * selected row.
         */
        void onGoodsClick(ProductInfo product, int position);

        void onGoodsSelected(ProductInfo product, int position);
    }
}
