/*
 * Binds MarketingNode cards in a RecyclerView, using one of two holder kinds, each with its own
 * layout, chosen by the adapter's type string "moreVip" or "unionVip". The base CardViewHolder
 * wires the click action and the optional icon. Each subclass's bindItem calls that first, then
 * sets margins and texts from the item. A show pingback goes out on every bind and a click
 * pingback on every tap, both labelled with the type and position joined by an underscore, such as
 * "moreVip_2". Each holder also receives the item count at creation, which the union holder uses
 * to find the last row.
 */
package app.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casher.CasherPingback;
import app.membership.Dimens;
import player.action.ActionData;
import player.action.ActionDispatcher;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;

import payment.cashier2.MarketingNode;

import java.util.List;

public class VipCardAdapter extends RecyclerView.Adapter<VipCardAdapter.CardViewHolder> {

    private List<MarketingNode> items;
    private Context context;
    private String type;

    public VipCardAdapter(Context context, List<MarketingNode> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public MarketingNode getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        MarketingNode item = getItem(position);
        holder.bindItem(position, item);
        // The block label joins type and position; for example, type "unionVip" at position 3
        // gives "unionVip_3".
        CasherPingback.showBlockPingback(item.vipType, item.aCode, item.sCode, item.cCode, type + "_" + position);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder receives getItemCount() as it stands at creation time, stored in the
        // holder's position field.
        if ("moreVip".equals(type)) {
            View view = LayoutInflater.from(context).inflate(R.layout.moreVipItem, parent, false);
            return new MoreVipViewHolder(view, context, getItemCount(), type);
        } else if ("unionVip".equals(type)) {
            View view = LayoutInflater.from(context).inflate(R.layout.unionVipItem, parent, false);
            return new UnionVipViewHolder(view, context, getItemCount(), type);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the same view ids in both layouts and holds the context and type used by the click
     * handler and pingback.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        protected Context context;
        protected ViewGroup container;
        protected TextView titleText;
        protected TextView subtitleText;
        protected TextView descriptionText;
        protected ImageView icon;
        /**
         * Holds the value passed at construction, which onCreateViewHolder sets to the item count
         * rather than a row index. The position parameter of the bind methods shadows it.
         */
        protected int position;
        protected String type;

        CardViewHolder(View itemView, Context context, int position, String type) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.cardContainer);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            titleText = (TextView) itemView.findViewById(R.id.cardTitle);
            subtitleText = (TextView) itemView.findViewById(R.id.cardSubtitle);
            descriptionText = (TextView) itemView.findViewById(R.id.cardDescription);

            this.context = context;
            this.position = position;
            this.type = type;
        }

        /**
         * Uses standardDp at the standard font size and largeDp otherwise, converted to pixels.
         * Only targets that have layout params are touched.
         */
        public static void setHeightForFont(View target, int standardDp, int largeDp) {
            if (target != null) {
                ViewGroup.LayoutParams params = target.getLayoutParams();
                int height = VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD ? AppUtils.dpToPx(target.getContext(), standardDp) : AppUtils.dpToPx(target.getContext(), largeDp);
                if (params != null && params.height != standardDp) {
                    params.height = height;
                    target.setLayoutParams(params);
                }

            }
        }

        /**
         * Writes the width only when the target has params and its current width differs, so an
         * unchanged width does not trigger setLayoutParams again.
         */
        public static void setWidthForFont(View target, int standardDp, int largeDp) {
            if (target != null) {
                ViewGroup.LayoutParams params = target.getLayoutParams();
                int width = VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD ? AppUtils.dpToPx(target.getContext(), standardDp) : AppUtils.dpToPx(target.getContext(), largeDp);
                if (params != null && params.width != width) {
                    params.width = width;
                    target.setLayoutParams(params);
                }
            }
        }

        /**
         * Subclasses override this and call it first, so the click and icon are bound before their
         * own fields.
         */
        void bindItem(int position, MarketingNode item) {
            bindClick(position, item);
            bindImage(position, item);
        }

        public void bindClick(final int position, final MarketingNode item) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "4" opens url with action 6, and "5" passes vipType as the url with
                    // action 8. Type "10" opens url with action 4. Any other type dispatches
                    // nothing but still sends the click pingback.
                    if ("4".equals(item.type)) {
                        ActionData actionData = new ActionData();
                        actionData.url = item.url;
                        ActionDispatcher.dispatch(context, 6, actionData);
                    } else if ("5".equals(item.type)) {
                        ActionData actionData = new ActionData();
                        actionData.url = item.vipType;
                        ActionDispatcher.dispatch(context, 8, actionData);
                    } else if ("10".equals(item.type)) {
                        ActionData actionData = new ActionData();
                        actionData.url = item.url;
                        ActionDispatcher.dispatch(context, 4, actionData);
                    }
                    CasherPingback.clickBlockS4(item.vipType, item.aCode, item.sCode, item.cCode, type + "_" + position);
                }
            });
        }

        public void bindImage(int position, MarketingNode item) {
            // An empty icon hides the view. Otherwise the address is stored as the tag before
            // ImageLoader.resetView is called, and the view is shown again in case an earlier bind
            // hid it.
            if (!AppUtils.isNullOrEmpty(item.icon)) {
                icon.setTag(item.icon);
                ImageLoader.resetView(icon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Card for "moreVip": a title and subtitle that switch to a fixed color when the item is
     * unavailable, and a gradient-backed buy label.
     */
    static class MoreVipViewHolder extends CardViewHolder {

        MoreVipViewHolder(View itemView, Context context, int position, String type) {
            super(itemView, context, position, type);
        }

        @Override
        void bindItem(int position, MarketingNode item) {
            super.bindItem(position, item);
            bindMargins(position, item);
            bindPrice(position, item);
            bindSubtitle(position, item);
            bindDescription(position, item);
        }

        public void bindMargins(int position, MarketingNode item) {
            DrawableUtil.setSolidRounded(container, ThemeConfig.whiteColor, 6f);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                int margin16 = Dimens.spacingLarge;
                int margin8 = Dimens.spacingSmall;
                // Margins alternate by parity. An even position gets spacingLarge on the left and
                // spacingSmall on the right, and an odd position gets 0 on the left and
                // spacingLarge on the right.
                if (position % 2 == 0) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = margin16;
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = margin8;
                } else {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = margin16;
                }
                container.setLayoutParams(layoutParams);
            }

        }

        public void bindPrice(int position, MarketingNode item) {
            if (!AppUtils.isNullOrEmpty(item.mainTitle)) {
                titleText.setText(item.mainTitle);
                titleText.setVisibility(View.VISIBLE);
                boolean lostEffective = isUnavailable(item);
                // Unavailable items use a fixed color instead of the theme's shadowColor.
                titleText.setTextColor(lostEffective ? 0x73000000 : ThemeConfig.shadowColor);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }

        public void bindSubtitle(int position, MarketingNode item) {
            if (!AppUtils.isNullOrEmpty(item.subTitle)) {
                subtitleText.setText(item.subTitle);
                subtitleText.setVisibility(View.VISIBLE);
                boolean lostEffective = isUnavailable(item);
                // The subtitle follows the same availability rule as the title, falling back from
                // overlayColor to the same fixed color.
                subtitleText.setTextColor(lostEffective ? 0x73000000 : ThemeConfig.overlayColor);
            } else {
                subtitleText.setVisibility(View.GONE);
            }

        }

        public void bindDescription(int position, MarketingNode item) {
            if (!AppUtils.isNullOrEmpty(item.buy)) {
                descriptionText.setText(item.buy);
                descriptionText.setTextColor(ThemeConfig.lightTextColor);
                DrawableUtil.setGradientDp(descriptionText, ThemeConfig.warnColor, ThemeConfig.highlightColor, 4, 4, 4, 2);
                descriptionText.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setVisibility(View.GONE);
            }
        }

        /**
         * Returns false for type "4" with a url, for any type "5", and for type "10" with a url.
         * Everything else is true, including "4" or "10" without a url and any unknown type; for
         * example, type "10" with an empty url is unavailable.
         */
        public boolean isUnavailable(MarketingNode item) {
            if ("4".equals(item.type) && !AppUtils.isNullOrEmpty(item.url)) {
                return false;
            }
            if ("5".equals(item.type)) {
                return false;
            }
            return !"10".equals(item.type) || AppUtils.isNullOrEmpty(item.url);
        }
    }

    static class UnionVipViewHolder extends CardViewHolder {

        private View topBanner;

        UnionVipViewHolder(View itemView, Context context, int position, String type) {
            super(itemView, context, position, type);

            topBanner = itemView.findViewById(R.id.topBanner);
            // Set once per holder: the banner is 26dp high and the card 105dp wide at the standard
            // font size, and 30dp and 120dp otherwise.
            setHeightForFont(topBanner, 26, 30);
            setWidthForFont(itemView, 105, 120);
        }

        @Override
        void bindItem(int position, MarketingNode item) {
            super.bindItem(position, item);
            bindMargins(position, item);
            bindSublineText(position, item);
            bindStrikePrice(position, item);
            bindDescription(position, item);
        }

        public void bindMargins(int position, MarketingNode item) {
            DrawableUtil.setSolidRounded(container, ThemeConfig.whiteColor, 6f);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // this.position is the item count from creation. With 3 items, index 0 gets
                // spacingLarge left and spacingSmall right, and index 2 gets 0 left and
                // spacingLarge right. Index 1 gets 0 left and spacingSmall right. A single item
                // matches only the first branch.
                if (position == 0) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = Dimens.spacingLarge;
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = Dimens.spacingSmall;
                } else if (position == this.position - 1) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = Dimens.spacingLarge;
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                } else {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = Dimens.spacingSmall;
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                }

                container.setLayoutParams(layoutParams);
            }
        }

        public void bindSublineText(int position, MarketingNode item) {
            // Null fields are left out, so the title is hidden only when both fields are missing.
            String topText = (item.sellPrice == null ? "" : String.valueOf(item.sellPrice))
                    + (item.amount == null ? "" : String.valueOf(item.amount));
            // The two parts join with no separator; for example, sellPrice 30 and amount 12 give
            // "3012".
            if (!AppUtils.isNullOrEmpty(topText)) {
                titleText.setText(topText);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(topText);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }

        public void bindStrikePrice(int position, MarketingNode item) {
            if (!AppUtils.isNullOrEmpty(item.originalPrice)) {
                subtitleText.setText(item.originalPrice);
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.getPaint().setAntiAlias(true);
                // setFlags replaces the paint's flags with only anti-alias and strike-through, so
                // the original price is drawn struck out in overlayColor.
                subtitleText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                subtitleText.setTextColor(ThemeConfig.overlayColor);
            } else {
                subtitleText.setVisibility(View.GONE);
            }

        }

        public void bindDescription(int position, MarketingNode item) {
            if (!AppUtils.isNullOrEmpty(item.buy)) {
                // First turns each two-character backslash-n sequence into a newline, then removes
                // every newline. Both escaped and real line breaks are therefore dropped, so "a",
                // a break, then "b" become "ab".
                descriptionText.setText(item.buy.replace("\\n", "\n").replace("\n", ""));
                descriptionText.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setVisibility(View.GONE);
            }
        }

    }

}
