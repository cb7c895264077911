/*
 * Shows a list of purchasable packages as cards, exactly one of which is treated as selected
 * through the shared selectedPosition field. A full bind runs a fixed sequence of bind steps, each
 * of which reads selectedPosition, so any change of selection is followed by notifyDataSetChanged
 * to restyle every card. A red envelope may lower the shown price, and on the selected card the
 * drop can be animated by the shared AdPresenter. Two CountDownTimers kept on each view holder
 * drive envelope expiry: one redraws a badge every second and one fires once at expiry, and both
 * report through ProductListener. Most sizes switch between two sets according to the font size
 * type.
 */
package app.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.FontStyler;
import app.casher.CasherPingback;
import app.membership.Dimens;
import app.redpacket.VipPingbackLogger;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import payutil.AdPresenter;
import app.util8.AppUtils;
import app.util8.DimenUtil;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;
import pay.info.PayBaseInfoUtils;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;

import payment.cashier2.ProductInfo;
import payment.cashier2.RedEnvelopeModel;

import java.util.List;

/**
 * The adapter keeps no per-row state besides what the view holders carry. Everything a card looks
 * like is recomputed from its ProductInfo, its position and the adapter fields on each bind.
 */
public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.ProductViewHolder> {
    /**
     * Used for inflation, resources, dimension helpers and image loading. The badge timer also
     * checks it against Activity before updating text.
     */
    private Context context;
    /**
     * May be null, in which case getItemCount and getItem treat the list as empty.
     */
    private List<ProductInfo> items;
    private ProductListener listener;
    /**
     * Read by every bind step, the click handlers and calcItemWidth. It is not bounds-checked
     * after the constructor, so replacing items with a shorter list can leave it out of range.
     */
    private int selectedPosition;
    /**
     * The thresholds that matter are checked in several places: below 1 hides the amount row, 1 or
     * more blanks the hint for upgrade items, and above 1 makes the amount row clickable with an
     * arrow icon.
     */
    private int displayMode;
    /**
     * When true, calcItemWidth subtracts one more large spacing and uses the 335-based ratios
     * instead of the 343-based ones.
     */
    private boolean compact;
    /**
     * Converted from dp once at construction, so a later density change is not picked up by
     * existing adapters.
     */
    private final int standardItemHeight;
    private final int largeItemHeight;
    private boolean flipped; // 图标翻转状态
    /**
     * Set by bindButton for the selected row when it gets past its hide checks, and cleared when
     * that holder is rebound as a row that is not selected.
     */
    private ProductViewHolder selectedHolder; // 最近一次绑定按钮的ViewHolder
    /**
     * This single instance is shared by all rows and is driven only by bindPriceArea for the
     * selected card.
     */
    private AdPresenter countdownManager; // 倒计时管理器

    /**
     * An in-range selectedPosition wins. Otherwise the first item whose isSelected flag is set is
     * used. If neither applies, or items is null or empty, selectedPosition keeps its default of
     * 0.
     */
    public VipProductAdapter(Context context, List<ProductInfo> items, int selectedPosition, int displayMode, boolean compact) {
        // Card heights are 141 dp for the standard font size type and 156 dp otherwise.
        // bindItemLayout applies them on each full bind.
        this.standardItemHeight = AppUtils.dpToPx(context, 141.0f);
        this.largeItemHeight = AppUtils.dpToPx(context, 156.0f);
        this.context = context;
        this.items = items;
        this.displayMode = displayMode;
        this.compact = compact;
        
        // When items is null the selection search is skipped entirely, and selectedPosition stays
        // at 0.
        if (items != null) {
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                this.selectedPosition = selectedPosition;
            } else {
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).isSelected) {
                        this.selectedPosition = j;
                        break;
                    }
                }
            }
        }
        
        // Created after the selection is resolved. It does not depend on items, so a later
        // setItems keeps the same presenter.
        this.countdownManager = new AdPresenter();
    }

    /**
     * Replaces the list without touching selectedPosition. The caller must keep the selection
     * valid for the new list.
     */
    public void setItems(List<ProductInfo> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }

    /**
     * Unlike setItems this does not call notifyDataSetChanged; only the effect of
     * notifyItemChanged(selectedPosition) refreshes the view.
     */
    public void updateItems(List<ProductInfo> itemList) {
        // With no payload, notifyItemChanged leads to the payload overload with an empty list,
        // which falls through to the full bind of that one row.
        this.items = itemList;
        notifyItemChanged(selectedPosition);
    }

    public void setListener(ProductListener listener) {
        this.listener = listener;
    }

    /**
     * onItemSelected follows selection changes from either click handler. onItemAction follows
     * taps on the amount row. onTimeUp comes from either envelope timer, onRefresh only from the
     * button timer, and onCancelled from the price animation.
     */
    public interface ProductListener {
        void onItemSelected(ProductInfo item, int position);
        void onTimeUp();
        void onCancelled();
        void onRefresh();
        void onItemAction(ProductInfo item, int position);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so the adapter never uses viewType.
        View view = LayoutInflater.from(this.context).inflate(R.layout.vipProductItem, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The bind order matters. bindItemLayout sets the container size before the content is
        // filled in, and applyTextSizes runs last so its font-dependent sizes replace any sizes
        // set by the earlier steps.
        ProductInfo item = getItem(position);
        bindItemLayout(holder, item, position);
        bindTagImage(holder, item, position);
        bindTitle(holder, item, position);
        bindPriceArea(holder, item, position);
        bindStatusText(holder, item, position);
        bindButton(holder, item, position);
        bindCornerImage(holder, item, position);
        bindCountdown(holder, item, position);
        
        // A fresh listener is attached on every full bind, capturing that bind's position and
        // item. Because a selection change calls notifyDataSetChanged, the captured values are
        // refreshed before the next tap can use them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected card does nothing, so neither onItemSelected nor
                // the click pingback repeats.
                if (VipProductAdapter.this.selectedPosition != position) {
                    // Called before selectedPosition moves, so animations started for the previous
                    // selection are cancelled before the new selected card rebinds and starts its
                    // own.
                    AdPresenter.cancelAll();
                    VipProductAdapter.this.selectedPosition = position;
                    VipProductAdapter.this.listener.onItemSelected(item, position);
                    // A full rebind is needed because widths, colours, fonts and timers of both
                    // the old and the new selected card depend on selectedPosition.
                    VipProductAdapter.this.notifyDataSetChanged();
                    if (!item.disabled) {
                        VipPingbackLogger.logPackageClick(item.pid, item.amount, 
                            item.payAutoRenew, item.pingbackExt, item.redPacket);
                    }
                }
            }
        });
        applyTextSizes(holder);
        // The show pingback fires on every full bind, including rebinds after each selection
        // change, not once per item.
        CasherPingback.showPackageShow(item.skuId);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a plain change notification, so the full bind runs instead
        // of the partial one.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        
        // The partial path skips layout, tag image, title, text sizes, the click listener and the
        // show pingback. It redraws only the parts that change with price and timers.
        ProductInfo item = getItem(position);
        bindPriceArea(holder, item, position);
        bindStatusText(holder, item, position);
        bindButton(holder, item, position);
        bindCornerImage(holder, item, position);
        bindCountdown(holder, item, position);
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an id identifies a slot in the list, not a product.
        return position;
    }

    private void bindItemLayout(ProductViewHolder holder, ProductInfo item, int position) {
        // The cast requires the container's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
            params.height = this.standardItemHeight;
        } else {
            params.height = this.largeItemHeight;
        }
        // Width depends on the item count and on whether this card is selected or upgraded, so
        // every card must be rebound when selection changes.
        params.width = calcItemWidth(item, items.size(), position);
        
        // A single item takes the first branch, so it gets the large left margin but only half the
        // small spacing on the right.
        if (position == 0) {
            params.leftMargin = Dimens.spacingLarge;
            params.rightMargin = Dimens.spacingSmall / 2;
        } else if (position == items.size() - 1) {
            params.leftMargin = Dimens.spacingSmall / 2;
            params.rightMargin = Dimens.spacingLarge;
        } else {
            params.leftMargin = Dimens.spacingSmall / 2;
            params.rightMargin = Dimens.spacingSmall / 2;
        }
        
        if (position == getSelectedPosition()) {
            // Both branches set the container background, so a recycled holder never keeps the
            // other card state's colour.
            DrawableUtil.setSolidRounded(holder.container, ThemeConfig.ThemeColors.selectedBgColor, 10.0f);
            // The underline is shown only on the selected card and only for vipType "56". It is
            // hidden in every other case, because a recycled holder may still have it visible.
            if (item.vipType.equals("56")) {
                DrawableUtil.setRoundedBackgroundPx(holder.underline, 1, -2061686, 0, 10);
                holder.underline.setVisibility(View.VISIBLE);
            } else {
                holder.underline.setVisibility(View.GONE);
            }
        } else {
            DrawableUtil.setSolidRounded(holder.container, -1, 10.0f);
            holder.underline.setVisibility(View.GONE);
        }
        
        holder.container.setLayoutParams(params);
    }

    /**
     * Returns a pixel width from the shorter side of the screen minus outer spacings, split by
     * fixed ratios. A total of zero returns 0.
     */
    private int calcItemWidth(ProductInfo item, int totalItems, int position) {
        if (totalItems == 0) {
            return 0;
        }
        
        // For VIP users, the two DimenUtil dimensions replace the raw screen size.
        int screenWidth = AppUtils.getScreenWidth(this.context);
        int screenHeight = AppUtils.getScreenHeight(this.context);
        
        if (PayBaseInfoUtils.isVip()) {
            screenWidth = DimenUtil.getLargeDimen(this.context);
            screenHeight = DimenUtil.getSmallDimen(this.context);
        }
        
        // The smaller of the two dimensions is used as the width base, so landscape does not widen
        // the cards.
        if (screenHeight < screenWidth) {
            screenWidth = screenHeight;
        }
        
        int largeSpacing = Dimens.spacingLarge;
        int smallSpacing = Dimens.spacingSmall;
        
        // Worked example for two items, assuming a base of 1080 px, large spacing 48 and small
        // spacing 24: 1080 - 96 - 24 = 960. The selected card gets 960*37/67 = 530 and the other
        // 960*30/67 = 429, using integer division.
        if (totalItems == 1) {
            return screenWidth - largeSpacing * 2;
            
        } else if (totalItems == 2) {
            int width = screenWidth - largeSpacing * 2 - smallSpacing;
            if (position == getSelectedPosition()) {
                return width * 37 / 67;
            } else {
                return width * 30 / 67;
            }
            
        } else if (totalItems == 3 && VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
            // The three-item standard-font case subtracts only one large spacing plus two small
            // ones. With the same numbers and compact false, 1080 - 48 - 48 = 984. The wide card
            // gets 984*150/343 = 430 and a narrow one 984*105/343 = 301.
            int width = screenWidth - largeSpacing - smallSpacing * 2;
            if (this.compact) {
                width -= largeSpacing;
            }
            
            // Items with upgradeFlag > 0 get the wide width even when they are not selected, so
            // more than one card can be wide at the same time.
            if (position == getSelectedPosition() || item.upgradeFlag > 0) {
                if (this.compact) {
                    return width * 127 / 335;
                } else {
                    return width * 150 / 343;
                }
            } else {
                if (this.compact) {
                    return width * 100 / 335;
                } else {
                    return width * 105 / 343;
                }
            }
            
        } else {
            // This covers four or more items and any count of three or more with the larger font.
            // The larger font ignores compact in its ratios but still loses the extra spacing.
            int width = screenWidth - largeSpacing - smallSpacing * 2;
            if (this.compact) {
                width -= largeSpacing;
            }
            
            if (position == getSelectedPosition() || item.upgradeFlag > 0) {
                if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                    if (this.compact) {
                        return width * 120 / 335;
                    } else {
                        return width * 150 / 343;
                    }
                } else {
                    return width * 180 / 343;
                }
            } else {
                if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                    if (this.compact) {
                        return width * 100 / 335;
                    } else {
                        return width * 105 / 343;
                    }
                } else {
                    return width * 126 / 343;
                }
            }
        }
    }

    /**
     * Sets sizes that depend on the font size type on every view that exists in the layout. Each
     * view is null-checked, so a layout without one of them is tolerated.
     */
    private void applyTextSizes(ProductViewHolder holder) {
        RelativeLayout.LayoutParams params;
        
        // Guards against a null holder, although onBindViewHolder always passes a bound one.
        if (holder == null) {
            return;
        }
        
        if (holder.cornerTag != null) {
            // The height is set here and also in bindTagImage's image callback. That later
            // callback can resize the tag again after this runs.
            params = (RelativeLayout.LayoutParams) holder.cornerTag.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                params.height = AppUtils.dpToAdaptivePx(this.context, 17.0f);
            } else {
                params.height = AppUtils.dpToAdaptivePx(this.context, 21.0f);
            }
            holder.cornerTag.setLayoutParams(params);
            holder.cornerTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.getFontSize("vip_font_size_10"));
        }
        
        if (holder.priceRow != null) {
            params = (RelativeLayout.LayoutParams) holder.priceRow.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                params.topMargin = AppUtils.dpToPx(holder.priceRow.getContext(), 29.0f);
            } else {
                params.topMargin = AppUtils.dpToPx(holder.priceRow.getContext(), 32.0f);
            }
            holder.priceRow.setLayoutParams(params);
        }
        
        if (holder.titleText != null) {
            // chooseByFontSizeType receives the standard value first and the larger value second,
            // matching the explicit branches used for other views.
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.chooseByFontSizeType(15.0f, 17.0f));
        }
        if (holder.unitText != null) {
            holder.unitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.chooseByFontSizeType(18.0f, 20.0f));
        }
        if (holder.mainPriceText != null) {
            holder.mainPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.chooseByFontSizeType(35.0f, 37.0f));
        }
        if (holder.hintText != null) {
            holder.hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.chooseByFontSizeType(10.0f, 12.0f));
        }
        if (holder.countdownText != null) {
            holder.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.chooseByFontSizeType(12.0f, 14.0f));
        }
        
        if (holder.countdownRow != null) {
            params = (RelativeLayout.LayoutParams) holder.countdownRow.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                params.height = AppUtils.dpToPx(holder.countdownRow.getContext(), 24.0f);
            } else {
                params.height = AppUtils.dpToPx(holder.countdownRow.getContext(), 26.0f);
            }
            holder.countdownRow.setLayoutParams(params);
        }
        
        if (holder.arrowIcon != null) {
            ViewGroup.LayoutParams arrowParams = holder.arrowIcon.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                arrowParams.width = AppUtils.dpToPx(this.context, 11.0f);
                arrowParams.height = AppUtils.dpToPx(this.context, 6.0f);
            } else {
                arrowParams.width = AppUtils.dpToPx(this.context, 14.0f);
                arrowParams.height = AppUtils.dpToPx(this.context, 7.5f);
            }
            holder.arrowIcon.setLayoutParams(arrowParams);
        }
        
        if (holder.countdownIcon != null) {
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) holder.countdownIcon.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                iconParams.width = AppUtils.dpToPx(holder.countdownIcon.getContext(), 9.0f);
                iconParams.height = AppUtils.dpToPx(holder.countdownIcon.getContext(), 10.5f);
            } else {
                iconParams.width = AppUtils.dpToPx(holder.countdownIcon.getContext(), 10.5f);
                iconParams.height = AppUtils.dpToPx(holder.countdownIcon.getContext(), 12.5f);
            }
            holder.countdownIcon.setLayoutParams(iconParams);
        }
        
        // The button frame height matches the countdown row, 24 or 26 dp, so the two alternative
        // badges occupy the same space.
        if (holder.buttonFrame != null) {
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) holder.buttonFrame.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                buttonParams.height = AppUtils.dpToPx(holder.buttonFrame.getContext(), 24.0f);
            } else {
                buttonParams.height = AppUtils.dpToPx(holder.buttonFrame.getContext(), 26.0f);
            }
            holder.buttonFrame.setLayoutParams(buttonParams);
        }
        
        if (holder.buttonIcon != null) {
            LinearLayout.LayoutParams iconParams2 = (LinearLayout.LayoutParams) holder.buttonIcon.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                iconParams2.width = AppUtils.dpToPx(holder.buttonIcon.getContext(), 9.0f);
                iconParams2.height = AppUtils.dpToPx(holder.buttonIcon.getContext(), 10.5f);
            } else {
                iconParams2.width = AppUtils.dpToPx(holder.buttonIcon.getContext(), 10.5f);
                iconParams2.height = AppUtils.dpToPx(holder.buttonIcon.getContext(), 12.5f);
            }
            holder.buttonIcon.setLayoutParams(iconParams2);
        }
        
        if (holder.buttonText != null) {
            holder.buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.getFontSize("vip_font_size_12"));
        }
        
        // This icon gets a fixed 30x15 dp size regardless of font size type.
        if (holder.iconImage != null) {
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.iconImage.getLayoutParams();
            imgParams.width = AppUtils.dpToPx(holder.iconImage.getContext(), 30.0f);
            imgParams.height = AppUtils.dpToPx(holder.iconImage.getContext(), 15.0f);
            holder.iconImage.setLayoutParams(imgParams);
        }
    }

    /**
     * The corner tag is invisible, not gone, so the layout keeps its space. The image variant is
     * only loaded for the selected card; other cards fall back to promotion.
     */
    private void bindTagImage(ProductViewHolder holder, ProductInfo item, int position) {
        // A disabled item returns early with the tag invisible. Neither the text nor the image
        // variant is applied.
        if (holder.cornerTag != null) {
            if (item.disabled) {
                holder.cornerTag.setVisibility(View.INVISIBLE);
                return;
            }
            
            // The image variant needs both a promotion icon and selection. A non-selected card
            // with an icon falls through to the text path, which hides the tag if promotion is
            // empty.
            if (!AppUtils.isNullOrEmpty(item.promotionIcon) && position == getSelectedPosition()) {
                // The load is asynchronous. Until it succeeds, the tag keeps whatever text,
                // background and visibility the recycled holder had.
                ImageLoader.loadImageUrl(this.context, item.promotionIcon, new AbstractImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(int reason) {
                    }

                    @Override
                    public void onSuccessResponse(Bitmap bitmap, String source) {
                        // By the time the bitmap arrives, the holder may have been rebound to
                        // another row, the selection may have moved, or the list may have been
                        // replaced. Each check guards one of these, and the last compares item
                        // identity.
                        if (bitmap != null && holder.getAdapterPosition() == position
                                && position == getSelectedPosition() && getItem(position) == item) {
                            // The text is cleared so that only the bitmap shows as the background.
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            holder.cornerTag.setBackground(drawable);
                            holder.cornerTag.setVisibility(View.VISIBLE);
                            holder.cornerTag.setText("");
                            
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cornerTag.getLayoutParams();
                            if (params != null) {
                                if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                                    params.height = AppUtils.dpToAdaptivePx(VipProductAdapter.this.context, 17.0f);
                                } else {
                                    params.height = AppUtils.dpToAdaptivePx(VipProductAdapter.this.context, 21.0f);
                                }
                                // Keeps the bitmap aspect ratio at the fixed height. For example,
                                // a 60x20 bitmap with a 51 px height gives 60*51/20 = 153 px. A
                                // zero-height bitmap would divide by zero.
                                params.width = (bitmap.getWidth() * params.height) / bitmap.getHeight();
                                holder.cornerTag.setLayoutParams(params);
                            }
                        }
                    }
                });
            } else {
                if (AppUtils.isNullOrEmpty(item.promotion)) {
                    holder.cornerTag.setVisibility(View.INVISIBLE);
                    return;
                }
                
                holder.cornerTag.setText(item.promotion);
                // Clears any bitmap background left by an earlier image load before the drawable
                // helpers set the new background.
                holder.cornerTag.setBackground(null);
                holder.cornerTag.setVisibility(View.VISIBLE);
                
                if (position == getSelectedPosition()) {
                    holder.cornerTag.setTextColor(ThemeConfig.lightTextColor);
                    DrawableUtil.setGradientDp(holder.cornerTag, ThemeConfig.warnColor, ThemeConfig.highlightColor, 4, 4, 4, 2);
                } else {
                    holder.cornerTag.setTextColor(ThemeConfig.dividerColor);
                    DrawableUtil.setSolidCornerRadii(holder.cornerTag, ThemeConfig.tipColor, 4.0f, 4.0f, 4.0f, 2.0f);
                }
                
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cornerTag.getLayoutParams();
                if (params != null) {
                    // -2 is WRAP_CONTENT. It undoes a fixed width that the image path may have set
                    // on this recycled view.
                    params.width = -2;
                    holder.cornerTag.setLayoutParams(params);
                }
            }
        }
    }

    private void bindTitle(ProductViewHolder holder, ProductInfo item, int position) {
        // Hidden first so that only items with an icon show it, since the holder may be recycled
        // from one that had an icon.
        if (holder.iconImage != null) {
            holder.iconImage.setVisibility(View.GONE);
        }
        
        // Items with upgradeFlag > 0 show upgradeSkuName instead of name.
        holder.titleText.setText(item.upgradeFlag > 0 ? item.upgradeSkuName : item.name);
        
        // Disabled items use the unselected title colour even when selected.
        if (position == getSelectedPosition() && !item.disabled) {
            holder.titleText.setTextColor(-436207616);
        } else {
            holder.titleText.setTextColor(-1308622848);
        }
        
        if (!item.disabled && !AppUtils.isNullOrEmpty(item.icon)) {
            if (holder.iconImage != null) {
                holder.iconImage.setVisibility(View.VISIBLE);
                // The URL reaches resetView only through the view tag, so setTag must come before
                // the call.
                holder.iconImage.setTag(item.icon);
                ImageLoader.resetView(holder.iconImage);
            }
        }
    }

    private void bindPriceArea(ProductViewHolder holder, ProductInfo item, int position) {
        // The unit text is always bold. Only the main price switches between the black and bold
        // typefaces with selection.
        FontStyler.applyBold(this.context, holder.unitText);
        
        if (position == getSelectedPosition()) {
            holder.mainPriceText.setTextColor(-872415232);
            holder.unitText.setTextColor(-872415232);
            FontStyler.applyBlack(this.context, holder.mainPriceText);
        } else {
            holder.mainPriceText.setTextColor(-872415232);
            holder.unitText.setTextColor(-872415232);
            FontStyler.applyBold(this.context, holder.mainPriceText);
        }
        
        RedEnvelopeModel redEnvelope = item.redPacket;
        // Red envelopes of show type 1 never change the price. Any other valid envelope on an item
        // that is not disabled lowers the shown price by its discount, with a floor of 0. For
        // example, a price of 1500 with a discount of 2000 shows 0.
        if (redEnvelope != null && redEnvelope.showType != 1 && redEnvelope.isValid() && !item.disabled) {
            // The envelope's price is subtracted directly from the item price, so both must be in
            // the same unit. bindStatusText divides that amount by 100 for display.
            int priceAfterDiscount = item.price - item.redPacket.price;
            if (priceAfterDiscount < 0) {
                priceAfterDiscount = 0;
            }
            
            // Only the selected card animates from the full price to the discounted price, and
            // only when the envelope is active with select state 2 and show type 2. Every other
            // case shows the discounted price straight away.
            if (position == getSelectedPosition() && item.redPacket.isActive() && 
                item.redPacket.selectState == 2 && item.redPacket.showType == 2) {
                
                // The animation runs from the full price down to the discounted price. Each tick
                // rewrites the price text through bindPriceText, so it keeps writing into this
                // holder even if the holder is rebound before the animation ends.
                countdownManager.startCountdown(item.price, priceAfterDiscount, 
                    new AdPresenter.TickListener() {
                        @Override
                        public void onCancelled() {
                            if (VipProductAdapter.this.listener != null) {
                                VipProductAdapter.this.listener.onCancelled();
                            }
                        }
                        
                        @Override
                        public void onTick(long price, boolean isActive) {
                            // The tick value is a long narrowed to int. The isActive flag chooses
                            // between the two price formats.
                            bindPriceText(holder, item, (int) price, isActive);
                        }
                    });
            } else {
                bindPriceText(holder, item, priceAfterDiscount, true);
            }
        } else {
            bindPriceText(holder, item, item.price, true);
        }
    }

    private void bindPriceText(ProductViewHolder holder, ProductInfo item, int priceInCents, boolean isActive) {
        // Disabled items always show disabledPrice, so any discount or animation value passed in
        // is ignored for them.
        int displayPrice = item.disabled ? item.disabledPrice : priceInCents;
        String formattedPrice;
        
        // Static prices always pass true and use formatLargePrice. formatPrice is used only for
        // animation ticks reported as not active.
        if (isActive) {
            formattedPrice = PriceFormatter.formatLargePrice(displayPrice);
        } else {
            formattedPrice = PriceFormatter.formatPrice(displayPrice);
        }
        
        // An empty formatted result leaves the view's current text in place rather than clearing
        // it.
        if (!AppUtils.isNullOrEmpty(formattedPrice)) {
            holder.mainPriceText.setText(formattedPrice);
        }
    }

    private void bindStatusText(ProductViewHolder holder, ProductInfo item, int position) {
        // setFlags(0) removes the strike-through a recycled holder may carry, along with
        // anti-aliasing. setAntiAlias(true) further down restores anti-aliasing when text is
        // shown.
        holder.hintText.getPaint().setFlags(0);
        holder.hintText.setTextColor(-1308622848);
        
        if (item.disabled) {
            holder.hintText.setVisibility(View.INVISIBLE);
            return;
        }
        
        String hintText;
        // Priority order: priceOverride, then the envelope saving (for valid envelopes not of show
        // type 1), then discountText, then promoText, then a blank for active items in display mode
        // 1 or higher, and finally the text chosen by discountType.
        if (!AppUtils.isNullOrEmpty(item.priceOverride)) {
            hintText = item.priceOverride;
        } else {
            RedEnvelopeModel redEnvelope = item.redPacket;
            // The envelope saving is shown only for a valid envelope whose show type is not 1.
            // Otherwise the text-based fallbacks below are tried in order.
            if (redEnvelope == null || !redEnvelope.isValid() || item.redPacket.showType == 1) {
                if (!AppUtils.isNullOrEmpty(item.discountText)) {
                    hintText = item.discountText;
                } else if (!AppUtils.isNullOrEmpty(item.promoText)) {
                    hintText = item.promoText;
                } else if (item.upgradeFlag > 0 && displayMode >= 1) {
                    holder.hintText.setVisibility(View.INVISIBLE);
                    hintText = "";
                } else {
                    if (item.discountType == 1) {
                        hintText = item.topDiscountText;
                        // Discount types 1 and 2 show their texts struck through. Type 0 shows
                        // plain text, and any other type shows nothing.
                        holder.hintText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else if (item.discountType == 0) {
                        hintText = item.normalPriceText;
                    } else if (item.discountType == 2) {
                        hintText = item.altPriceText;
                        holder.hintText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        hintText = "";
                    }
                }
            } else {
                // A fixed prefix is followed by the currency label and the saving. The saving is
                // redPacket.price divided by 100, so 350 is passed to formatDiscount as 3.5.
                hintText = "已优惠" + getLabelText(item) + 
                    PriceFormatter.formatDiscount((float) (item.redPacket.price / 100.0));
            }
        }
        
        // Empty text hides the view as INVISIBLE, so its space stays in the layout.
        if (AppUtils.isNullOrEmpty(hintText)) {
            holder.hintText.setVisibility(View.INVISIBLE);
        } else {
            holder.hintText.setText(hintText);
            holder.hintText.getPaint().setAntiAlias(true);
            holder.hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any earlier timer is cancelled first, because the holder may have been recycled from another
     * row. The row is hidden when amount or upgradeFlag is not positive, when displayMode is
     * below 1, or when the item is disabled.
     */
    private void bindButton(ProductViewHolder holder, ProductInfo item, int position) {
        // Layouts without the amount row skip this step entirely, including the timer cleanup.
        if (holder.countdownRow == null) {
            return;
        }
        
        // Cancelled and cleared before the hide checks, so a recycled holder never keeps firing
        // onTimeUp for the row it used to show.
        if (holder.buttonTimer != null) {
            holder.buttonTimer.cancel();
            holder.buttonTimer = null;
        }
        
        if (item.amount <= 0 || item.upgradeFlag <= 0 || displayMode < 1 || item.disabled) {
            holder.countdownRow.setVisibility(View.GONE);
            return;
        }
        
        holder.countdownRow.setVisibility(View.VISIBLE);
        
        RedEnvelopeModel redEnvelope = item.redPacket;
        // The timer style applies only to upgradeFlag exactly 2 with a shown envelope. Other
        // positive flags get the plain style.
        boolean hasActiveTimer = redEnvelope != null && redEnvelope.isShow && item.upgradeFlag == 2;
        
        if (position == getSelectedPosition()) {
            if (hasActiveTimer) {
                long currentTime = System.currentTimeMillis();
                // The timer starts only for the selected card and only when the expiry is in the
                // future. An expired envelope still gets the timer styling but no callback.
                if (item.redPacket.showCountdownEffect && item.redPacket.validTime > currentTime) {
                    final long timerDuration = item.redPacket.validTime - currentTime;
                    // The tick interval equals the whole duration, so this works as a one-shot
                    // alarm. For example, an expiry 90000 ms away calls onFinish once after about
                    // 90 s.
                    holder.buttonTimer = new CountDownTimer(timerDuration, timerDuration) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // When a listener is set, onTimeUp always comes before onRefresh.
                            if (VipProductAdapter.this.listener != null) {
                                VipProductAdapter.this.listener.onTimeUp();
                                VipProductAdapter.this.listener.onRefresh();
                            }
                        }
                    };
                    holder.buttonTimer.start();
                }
                
                holder.countdownText.setTextColor(-1);
                DrawableUtil.setGradientDp(holder.countdownRow, -100557, -48832, 0, 0, 10, 10);
                holder.countdownIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.timerIconSelected));
                holder.countdownIcon.setVisibility(View.VISIBLE);
            } else {
                holder.countdownText.setTextColor(ThemeConfig.ThemeColors.tabTextColor);
                DrawableUtil.setGradientDp(holder.countdownRow, ThemeConfig.ThemeColors.cardBorderColor, 
                    ThemeConfig.ThemeColors.listBgColor, 0, 0, 10, 10);
                holder.countdownIcon.setVisibility(View.GONE);
            }
        } else {
            if (hasActiveTimer) {
                holder.countdownIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.timerIconNormal));
                holder.countdownIcon.setVisibility(View.VISIBLE);
            } else {
                holder.countdownIcon.setVisibility(View.GONE);
            }
            
            holder.countdownText.setTextColor(ThemeConfig.ThemeColors.toolbarColor);
            DrawableUtil.setSolidCornerRadii(holder.countdownRow, -3124, 0.0f, 0.0f, 10.0f, 10.0f);
        }
        
        // Recorded so that toggleSelectedIcon can redraw the arrow without a full rebind. A holder
        // rebound to another row stops being the selected one.
        if (position == getSelectedPosition()) {
            selectedHolder = holder;
        } else if (selectedHolder == holder) {
            selectedHolder = null;
        }
        // The amount is turned into a string and, together with normalPriceText, fills the
        // resource's format arguments.
        String buttonText = context.getString(R.string.quantityPriceFormat, 
            "" + item.amount, item.normalPriceText);
        holder.countdownText.setText(buttonText);
        
        // Only displayMode above 1 gets the arrow icon and the click handler. In displayMode 1 the
        // row is visible but shows no arrow.
        if (!AppUtils.isNullOrEmpty(buttonText) && displayMode > 1) {
            updateIcon(holder, item, position == getSelectedPosition());
            holder.countdownRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row of a card that is not selected first selects it, then runs
                    // the same action as a tap on the selected card. Unlike the card click, this
                    // path does not cancel animations or log a click pingback.
                    if (position == VipProductAdapter.this.getSelectedPosition()) {
                        VipProductAdapter.this.onItemClicked(holder, item, position);
                    } else {
                        VipProductAdapter.this.selectedPosition = position;
                        VipProductAdapter.this.listener.onItemSelected(item, position);
                        VipProductAdapter.this.notifyDataSetChanged();
                        VipProductAdapter.this.onItemClicked(holder, item, position);
                    }
                }
            });
        } else if (holder.arrowIcon != null) {
            holder.arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The badge timer ticks every second. It is hidden when the amount row from bindButton takes
     * its place (amount > 0, upgradeFlag 2, displayMode >= 1), or when the item is disabled.
     */
    private void bindCountdown(ProductViewHolder holder, ProductInfo item, int position) {
        // Both views must exist. Otherwise neither the badge nor its show pingback is processed.
        if (holder.buttonText != null && holder.buttonFrame != null) {
            // The old timer is cancelled but the field keeps its reference until a new timer
            // replaces it.
            if (holder.badgeTimer != null) {
                holder.badgeTimer.cancel();
            }
            
            boolean shouldHide = item.amount > 0 && item.upgradeFlag == 2 && 
                               displayMode >= 1 && !item.disabled;
            
            if (item.disabled || shouldHide) {
                holder.buttonFrame.setVisibility(View.GONE);
                return;
            }
            
            RedEnvelopeModel redEnvelope = item.redPacket;
            // Only envelopes flagged isShow produce a badge. Show type 1 hides it, just as show
            // type 1 leaves the price alone in bindPriceArea.
            if (redEnvelope != null && redEnvelope.isShow) {
                if (redEnvelope.showType != 1) {
                    holder.buttonFrame.setVisibility(View.VISIBLE);
                    holder.buttonIcon.setVisibility(View.VISIBLE);
                    
                    if (position == getSelectedPosition()) {
                        holder.buttonIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.timerIconSelected));
                        DrawableUtil.setGradientDp(holder.buttonFrame, -100557, -48832, 0, 0, 10, 10);
                        holder.buttonText.setTextColor(-1);
                        
                        long currentTime = System.currentTimeMillis();
                        if (item.redPacket.showCountdownEffect && item.redPacket.validTime > currentTime) {
                            long remainingTime = item.redPacket.validTime - currentTime;
                            // The text is filled immediately so that it does not stay blank until
                            // the first tick. For example, 90500 ms remaining shows 90 s, which is
                            // 00:01:30.
                            updateCountdownText(holder, remainingTime / 1000, item.redPacket);
                            
                            // Ticks once per second until validTime.
                            holder.badgeTimer = new CountDownTimer(remainingTime, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Ticks update the text only when context is an Activity, and
                                    // they stop the timer once that Activity is finishing.
                                    if (context instanceof Activity) {
                                        if (context == null || ((Activity) context).isFinishing()) {
                                            if (holder.badgeTimer != null) {
                                                holder.badgeTimer.cancel();
                                            }
                                            return;
                                        }
                                        updateCountdownText(holder, millisUntilFinished / 1000, item.redPacket);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (holder.badgeTimer != null) {
                                        holder.badgeTimer.cancel();
                                    }
                                    updateCountdownText(holder, 0L, item.redPacket);
                                    // At expiry the text shows zero, every animation is cancelled
                                    // and then onTimeUp is sent. There is no null check on
                                    // listener here.
                                    AdPresenter.cancelAll();
                                    listener.onTimeUp();
                                }
                            };
                            holder.badgeTimer.start();
                        } else {
                            holder.buttonText.setText(AppUtils.isNullOrEmpty(item.redPacket.iconText) ? 
                                item.redPacket.noValidTimeText : item.redPacket.iconText);
                        }
                    } else {
                        // Cards that are not selected show a static label with no running timer,
                        // even when the envelope has time left.
                        DrawableUtil.setSolidCornerRadii(holder.buttonFrame, -4685, 0.0f, 0.0f, 10.0f, 10.0f);
                        holder.buttonText.setTextColor(-4227280);
                        holder.buttonIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.timerIconNormal));
                        holder.buttonText.setText(AppUtils.isNullOrEmpty(item.redPacket.iconText) ? 
                            item.redPacket.noValidTimeText : item.redPacket.iconText);
                    }
                } else {
                    holder.buttonFrame.setVisibility(View.GONE);
                }
            } else if (!AppUtils.isNullOrEmpty(item.buttonLabel)) {
                // Both are hidden first, then the frame is shown again only on the selected card.
                // A non-selected card with a buttonLabel therefore shows nothing.
                holder.buttonIcon.setVisibility(View.GONE);
                holder.buttonFrame.setVisibility(View.GONE);
                holder.buttonText.setText(item.buttonLabel);
                
                if (position == getSelectedPosition()) {
                    holder.buttonFrame.setVisibility(View.VISIBLE);
                    holder.buttonText.setTextColor(ThemeConfig.ThemeColors.tabTextColor);
                    DrawableUtil.setGradientDp(holder.buttonFrame, ThemeConfig.ThemeColors.cardBorderColor, 
                        ThemeConfig.ThemeColors.listBgColor, 0, 0, 10, 10);
                }
            } else {
                holder.buttonFrame.setVisibility(View.GONE);
            }
            
            // Logged on every bind that gets past the early returns, including partial rebinds, so
            // a single card can log many show events.
            VipPingbackLogger.logPackageShow(item.pid, item.amount, 
                item.payAutoRenew, item.pingbackExt, item.redPacket);
        }
    }

    private void onItemClicked(ProductViewHolder holder, ProductInfo item, int position) {
        // Also rejects positions beyond the current list, which can happen when the captured
        // position outlives a shorter replacement list.
        if (listener == null || item == null || position < 0 || position >= items.size()) {
            return;
        }
        
        // The arrow is flipped before the listener runs. The flip and redraw happen even if
        // onItemAction then changes the data.
        toggleSelectedIcon(item.vipType);
        listener.onItemAction(item, position);
    }

    /**
     * Formats the time as iconText (or noValidTimeText) HH:MM:SS, with 0 used for negative
     * values. For example, 3725 s gives 01:02:05. Hours are not capped, so 100 hours prints
     * three digits.
     */
    private void updateCountdownText(ProductViewHolder holder, long remainingSeconds, RedEnvelopeModel redEnvelope) {
        // When the countdown is turned off, only the label is shown, with iconText preferred
        // over noValidTimeText.
        if (!redEnvelope.showValidTime) {
            // When showValidTime is false, the remaining seconds are ignored.
            holder.buttonText.setText(AppUtils.isNullOrEmpty(redEnvelope.iconText) ? 
                redEnvelope.noValidTimeText : redEnvelope.iconText);
            return;
        }
        
        if (remainingSeconds <= 0) {
            remainingSeconds = 0L;
        }
        
        // Hours hold all whole hours without wrapping. Minutes and seconds are taken modulo 60.
        long hours = remainingSeconds / 3600L;
        long minutes = (remainingSeconds / 60L) % 60L;
        long seconds = remainingSeconds % 60L;
        
        StringBuilder timeText = new StringBuilder()
            .append(AppUtils.isNullOrEmpty(redEnvelope.iconText) ? 
                redEnvelope.noValidTimeText : redEnvelope.iconText)
            .append(" ");
        
        // Each field is zero-padded only below 10. Appending an empty string does not change the
        // text.
        if (hours < 10L) {
            timeText.append("0").append(hours);
        } else {
            timeText.append("").append(hours);
        }
        
        timeText.append(":");
        
        if (minutes < 10L) {
            timeText.append("0").append(minutes);
        } else {
            timeText.append("").append(minutes);
        }
        
        timeText.append(":");
        
        if (seconds < 10L) {
            timeText.append("0").append(seconds);
        } else {
            timeText.append("").append(seconds);
        }
        
        holder.buttonText.setText(timeText.toString());
    }

    /**
     * Cards that are not selected always use one drawable. The selected card switches between two
     * drawables based on flipped, and the pair depends on whether an enabled envelope is present
     * with upgradeFlag 2.
     */
    private void updateIcon(ProductViewHolder holder, ProductInfo item, Boolean isSelected) {
        if (holder != null && holder.arrowIcon != null) {
            Drawable iconDrawable;
            if (!isSelected) {
                // getDrawable receives these ThemeColors fields, so they must hold drawable
                // resource ids, not colours.
                iconDrawable = context.getResources().getDrawable(ThemeConfig.ThemeColors.ctaColor);
            } else {
                RedEnvelopeModel redEnvelope = item.redPacket;
                // The envelope pair is used only for a shown envelope with upgradeFlag exactly 2,
                // the same test as hasActiveTimer in bindButton.
                if (redEnvelope != null && redEnvelope.isShow && item.upgradeFlag == 2) {
                    iconDrawable = context.getResources().getDrawable(
                        flipped ? ThemeConfig.ThemeColors.ctaTextColor : ThemeConfig.ThemeColors.ctaBorderColor);
                } else {
                    iconDrawable = context.getResources().getDrawable(
                        flipped ? ThemeConfig.ThemeColors.scrimColor : ThemeConfig.ThemeColors.shadowAltColor);
                }
            }
            
            holder.arrowIcon.setImageDrawable(iconDrawable);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the item's money unit into a label through PriceFormatter, using the adapter context.
     */
    private String getLabelText(ProductInfo item) {
        return PriceFormatter.formatCurrency(this.context, item.moneyUnit);
    }

    /**
     * Flips the shared flag and redraws only selectedHolder. If no holder is recorded, the new
     * state shows on the next bind of the selected card.
     */
    public void toggleSelectedIcon(String bizCodeParam) {
        flipped = !flipped;
        
        if (selectedHolder != null) {
            // Reads selectedPosition again instead of the holder's own position. If the two have
            // drifted apart, the icon is chosen from the item at selectedPosition.
            ProductInfo item = getItem(selectedPosition);
            if (item != null) {
                updateIcon(selectedHolder, item, true);
            }
        }
    }

    public ProductInfo getItem(int position) {
        // Returns null for any out-of-range position, including every position when items is null.
        if (position >= 0 && position < getItemCount()) {
            return this.items.get(position);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Layouts without the corner image skip this step.
     */
    private void bindCornerImage(ProductViewHolder holder, ProductInfo item, int position) {
        if (holder.cornerImage == null) {
            return;
        }
        
        // The corner image is shown only on the selected card, when it is active and not disabled.
        // The URL is chosen from vipType, with a default for any other code.
        if (item.upgradeFlag > 0 && position == getSelectedPosition() && !item.disabled) {
            holder.cornerImage.setVisibility(View.VISIBLE);
            String imageUrl;
            if (item.vipType.equals("4")) {
                // vipType is compared with equals on the item, so a null vipType throws here
                // instead of reaching the default branch.
                imageUrl = "https://images.example/corner/type_4.png";
            } else if (item.vipType.equals("58")) {
                imageUrl = "https://images.example/corner/type_58.png";
            } else if (item.vipType.equals("1")) {
                imageUrl = "https://images.example/corner/type_1.png";
            } else {
                imageUrl = "https://images.example/corner/default.png";
            }
            
            // As with the title icon, the URL reaches resetView only through the view tag set just
            // before.
            holder.cornerImage.setTag(imageUrl);
            ImageLoader.resetView(holder.cornerImage);
        } else {
            holder.cornerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view once. The two timers live on the holder so that a later bind of a
     * recycled holder can cancel them.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        View container;
        View underline;
        private LinearLayout priceRow;
        private ImageView iconImage;
        private TextView titleText;
        private TextView mainPriceText;
        private TextView unitText;
        private LinearLayout discountRow;
        private TextView hintText;
        private LinearLayout countdownRow;
        private TextView countdownText;
        private ImageView arrowIcon;
        private ImageView countdownIcon;
        private TextView cornerTag;
        private ImageView cornerImage;
        private TextView buttonText;
        private View buttonFrame;
        private ImageView buttonIcon;
        /**
         * Set only by bindButton, as the one-shot expiry alarm for the selected card.
         */
        private CountDownTimer buttonTimer;
        /**
         * Set only by bindCountdown, as the per-second badge timer.
         */
        private CountDownTimer badgeTimer;

        ProductViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container);
            this.underline = view.findViewById(R.id.underline);
            this.priceRow = (LinearLayout) view.findViewById(R.id.priceRow);
            this.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            this.titleText = (TextView) view.findViewById(R.id.titleText);
            this.mainPriceText = (TextView) view.findViewById(R.id.mainPriceText);
            this.unitText = (TextView) view.findViewById(R.id.unitText);
            this.discountRow = (LinearLayout) view.findViewById(R.id.discountRow);
            this.hintText = (TextView) view.findViewById(R.id.hintText);
            this.countdownRow = (LinearLayout) view.findViewById(R.id.countdownRow);
            this.countdownText = (TextView) view.findViewById(R.id.countdownText);
            this.arrowIcon = (ImageView) view.findViewById(R.id.arrowIcon);
            this.countdownIcon = (ImageView) view.findViewById(R.id.countdownIcon);
            this.cornerTag = (TextView) view.findViewById(R.id.cornerTag);
            this.cornerImage = (ImageView) view.findViewById(R.id.cornerImage);
            this.buttonText = (TextView) view.findViewById(R.id.buttonText);
            this.buttonFrame = view.findViewById(R.id.buttonFrame);
            this.buttonIcon = (ImageView) view.findViewById(R.id.buttonIcon);
        }
    }
}
