/*
 * Shows promotional cards on a payment result screen as a RecyclerView adapter, and reacts when
 * their buttons are tapped. The market list comes from setAdSpace, and setCompact chooses the
 * layout: in compact mode every market shares one row of one, two or three cards, otherwise each
 * market gets its own single-card row. Binding a card loads its background and logo, sets its
 * texts and colours, sets up its button, and sends a display pingback. A button tap either
 * activates a coupon or opens the market's H5 page or business link, then sends a click pingback.
 * The compact flag and the pay result also set the page and partner fields of every pingback.
 */
package com.iqiyi.pay.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import passport.util.ExceptionLogger;
import com.iqiyi.basepay.pingback.PingbackBuild;
import app.util6.ToastUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.webview.jump.CustomerWebActivityJumpUtil;
import com.iqiyi.basepay.webview.params.WebViewParams;
import com.iqiyi.pay.biz.BizDispatcher;
import com.iqiyi.pay.common.constants.PayConfiguration;
import com.iqiyi.pay.common.models.PayResultAdSpaceItemModel;
import com.iqiyi.pay.common.models.PayResultAdSpaceModel;
import com.iqiyi.pay.common.request.CouponRequestBuilder;

import java.util.List;

import org.velreren.android.video.pay.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

/**
 * Holders are created and bound through createAdViewHolder and bindAdViewHolder, and the onCreate
 * and onBind overrides only forward to them.
 */
public class PayResultAdvertiseSpaceAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and switched on in createAdViewHolder. They only
     * need to differ from one another.
     */
    private static final int AD_CARD_SINGLE = 1000;
    private static final int AD_CARD_TWO = 1001;
    private static final int AD_CARD_THREE = 1002;

    Context context;
    private LayoutInflater inflater;
    /**
     * Every bind receives this model, but TwoCardViewHolder reads the adapter's markets list
     * directly instead.
     */
    private PayResultAdSpaceModel adSpace;
    /**
     * Only replaced when the new ad space and its markets are both non-null, so a null argument to
     * setAdSpace keeps the previous list.
     */
    private List<PayResultAdSpaceItemModel> markets;
    /**
     * Defaults to false. It changes the row count, the view type, which text goes to which view in
     * bindCard, and the pingback page name. Set it before the list is laid out.
     */
    private boolean compact;
    /**
     * Only read by getPartner. When it is null, pingbacks carry an empty partner.
     */
    private CashierPayResultInternal payResult;

    public PayResultAdvertiseSpaceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter does not notify the RecyclerView itself, so the caller must refresh after
     * changing the data.
     */
    public void setAdSpace(PayResultAdSpaceModel adSpace) {
        this.adSpace = adSpace;
        if (adSpace != null && adSpace.markets != null) {
            markets = adSpace.markets;
        }
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setPayResult(CashierPayResultInternal payResult) {
        this.payResult = payResult;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    /**
     * Any code other than the three card types throws. In practice codes only come from
     * getItemViewType, which throws first on a bad size.
     */
    public BaseViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AD_CARD_SINGLE:
                return new SingleCardViewHolder(parent);

            case AD_CARD_TWO:
                return new TwoCardViewHolder(parent);

            case AD_CARD_THREE:
                return new ThreeCardViewHolder(parent);
        }

        throw new IllegalStateException("Invalid view type: " + viewType);
    }

    // In compact mode all markets share one row whose layout depends on how many there are
    @Override
    public int getItemViewType(int position) {
        // Example: compact with two markets gives AD_CARD_TWO. Non-compact gives AD_CARD_SINGLE
        // whatever the size.
        int size = markets != null ? markets.size() : 0;
        if (!compact || size == 1) {
            return AD_CARD_SINGLE;
        }

        switch (size) {
            case 2:
                return AD_CARD_TWO;

            case 3:
                return AD_CARD_THREE;
        }

        // Only reached in compact mode when the size is 0 or above 3. getItemCount then reports no
        // rows, so the RecyclerView does not ask for a type.
        throw new IllegalStateException("Invalid view type: " + position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAdViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Each holder picks its own items from the model: the single holder uses the position, and the
     * multi-card holders use fixed indexes 0 to 2.
     */
    public void bindAdViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position, adSpace);
    }

    @Override
    public int getItemCount() {
        if (compact) {
            // In compact mode there is exactly one row when markets holds 1 to 3 entries, the
            // sizes getItemViewType supports, and no row otherwise.
            return markets != null && markets.size() >= 1 && markets.size() <= 3 ? 1 : 0;
        }
        // Outside compact mode, one row per market, for example five markets give five single-card
        // rows.
        return markets != null ? markets.size() : 0;
    }

    /**
     * Subclasses call this bind first, so every bind writes a log entry before any data is
     * checked.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void bind(int position, PayResultAdSpaceModel data) {
            ExceptionLogger.log("PayResultAdvertiseSpaceAdapter", "baseViewHolder bind");
        }
    }


    /**
     * Used for every row outside compact mode, and for the one row in compact mode when there is a
     * single market.
     */
    class SingleCardViewHolder extends BaseViewHolder {
        private RelativeLayout cardLayout;
        private ImageView cardLogo;
        private TextView cardTitle;
        private TextView cardDescription;
        private Button cardButton;

        public SingleCardViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.pay_result_ad_single, parent, false));

            cardLayout = (RelativeLayout) itemView.findViewById(R.id.ad_card_single);
            cardLogo = (ImageView) itemView.findViewById(R.id.ad_card_logo);
            cardTitle = (TextView) itemView.findViewById(R.id.ad_card_title);
            cardDescription = (TextView) itemView.findViewById(R.id.ad_card_description);
            cardButton = (Button) itemView.findViewById(R.id.ad_card_single_button);
        }

        @Override
        void bind(int position, PayResultAdSpaceModel data) {
            super.bind(position, data);

            // With no data the views keep whatever a previous bind left in them.
            if (data == null || data.markets == null || data.markets.isEmpty()) {
                return;
            }

            // Outside compact mode the row position is the market index. In compact mode there is
            // one row, at position 0.
            PayResultAdSpaceItemModel item = data.markets.get(position);
            loadImage(item.cardBackground, cardLayout);//卡片图片
            // Only the single-card logo asks for circular corners. The multi-card holders use the
            // two-argument overload, which passes false.
            loadImage(item.logo, cardLogo, true);
            bindCard(item, cardTitle, cardDescription, cardLayout);
            setupButtonText(item, cardButton);
            setupButton(item, cardButton);
            sendBlockPingback(item);
        }
    }

    /**
     * Only created for exactly two markets in compact mode. Indexes 0 and 1 must both exist.
     */
    class TwoCardViewHolder extends BaseViewHolder {
        private LinearLayout card1Layout;
        private ImageView card1Logo;
        private TextView card1Title;
        private TextView card1Description;
        private Button card1Button;
        private LinearLayout card2Layout;
        private ImageView card2Logo;
        private TextView card2Title;
        private TextView card2Description;
        private Button card2Button;

        public TwoCardViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.pay_result_ad_two, parent, false));

            card1Layout = (LinearLayout) itemView.findViewById(R.id.ad_card_first);
            card1Logo = (ImageView) card1Layout.findViewById(R.id.ad_card_logo);
            card1Title = (TextView) card1Layout.findViewById(R.id.ad_card_title);
            card1Description = (TextView) card1Layout.findViewById(R.id.ad_card_description);
            card1Button = (Button) card1Layout.findViewById(R.id.ad_card_button);

            card2Layout = (LinearLayout) itemView.findViewById(R.id.ad_card_last);
            card2Logo = (ImageView) card2Layout.findViewById(R.id.ad_card_logo);
            card2Title = (TextView) card2Layout.findViewById(R.id.ad_card_title);
            card2Description = (TextView) card2Layout.findViewById(R.id.ad_card_description);
            card2Button = (Button) card2Layout.findViewById(R.id.ad_card_button);
        }

        @Override
        void bind(int position, PayResultAdSpaceModel data) {
            super.bind(position, data);
            if (data == null || data.markets == null || data.markets.isEmpty()) {
                return;
            }
            // Reads the adapter field rather than data.markets. Both normally point to the same
            // list after setAdSpace.
            PayResultAdSpaceItemModel item = markets.get(0);
            loadImage(item.cardBackground, card1Layout);//卡片图片
            loadImage(item.logo, card1Logo);
            bindCard(item, card1Title, card1Description, card1Layout);
            sendBlockPingback(item);

            item = markets.get(1);
            loadImage(item.cardBackground, card2Layout);//卡片图片
            loadImage(item.logo, card2Logo);
            bindCard(item, card2Title, card2Description, card2Layout);
            sendBlockPingback(item);

            // All cards get their content and display pingback before any button is set up, so a
            // failure in button setup cannot stop a display pingback.
            item = markets.get(0);
            setupButtonText(item, card1Button);
            setupButton(item, card1Button);

            item = markets.get(1);
            setupButtonText(item, card2Button);
            setupButton(item, card2Button);
        }
    }

    /**
     * Only created for exactly three markets in compact mode. Indexes 0, 1 and 2 must all exist.
     */
    class ThreeCardViewHolder extends BaseViewHolder {
        private LinearLayout card1Layout;
        private ImageView card1Logo;
        private TextView card1Title;
        private TextView card1Description;
        private Button card1Button;
        private LinearLayout card2Layout;
        private ImageView card2Logo;
        private TextView card2Title;
        private TextView card2Description;
        private Button card2Button;
        private LinearLayout card3Layout;
        private ImageView card3Logo;
        private TextView card3Title;
        private TextView card3Description;
        private Button card3Button;

        public ThreeCardViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.pay_result_ad_three, parent, false));

            card1Layout = (LinearLayout) itemView.findViewById(R.id.ad_card_first);
            card1Logo = (ImageView) card1Layout.findViewById(R.id.ad_card_logo);
            card1Title = (TextView) card1Layout.findViewById(R.id.ad_card_title);
            card1Description = (TextView) card1Layout.findViewById(R.id.ad_card_description);
            card1Button = (Button) card1Layout.findViewById(R.id.ad_card_button);

            card2Layout = (LinearLayout) itemView.findViewById(R.id.ad_card_middle);
            card2Logo = (ImageView) card2Layout.findViewById(R.id.ad_card_logo);
            card2Title = (TextView) card2Layout.findViewById(R.id.ad_card_title);
            card2Description = (TextView) card2Layout.findViewById(R.id.ad_card_description);
            card2Button = (Button) card2Layout.findViewById(R.id.ad_card_button);

            card3Layout = (LinearLayout) itemView.findViewById(R.id.ad_card_last);
            card3Logo = (ImageView) card3Layout.findViewById(R.id.ad_card_logo);
            card3Title = (TextView) card3Layout.findViewById(R.id.ad_card_title);
            card3Description = (TextView) card3Layout.findViewById(R.id.ad_card_description);
            card3Button = (Button) card3Layout.findViewById(R.id.ad_card_button);
        }

        @Override
        void bind(int position, PayResultAdSpaceModel data) {
            super.bind(position, data);

            if (data == null || data.markets == null || data.markets.isEmpty()) {
                return;
            }

            // Same order as the two-card holder: content and display pingback for each card, then
            // the buttons in a second pass.
            PayResultAdSpaceItemModel item = data.markets.get(0);
            loadImage(item.cardBackground, card1Layout);//卡片图片
            loadImage(item.logo, card1Logo);
            bindCard(item, card1Title, card1Description, card1Layout);
            sendBlockPingback(item);

            item = data.markets.get(1);
            loadImage(item.cardBackground, card2Layout);//卡片图片
            loadImage(item.logo, card2Logo);
            bindCard(item, card2Title, card2Description, card2Layout);
            sendBlockPingback(item);

            item = data.markets.get(2);
            loadImage(item.cardBackground, card3Layout);//卡片图片
            loadImage(item.logo, card3Logo);
            bindCard(item, card3Title, card3Description, card3Layout);
            sendBlockPingback(item);

            item = data.markets.get(0);
            setupButtonText(item, card1Button);
            setupButton(item, card1Button);

            item = data.markets.get(1);
            setupButtonText(item, card2Button);
            setupButton(item, card2Button);

            item = data.markets.get(2);
            setupButtonText(item, card3Button);
            setupButton(item, card3Button);
        }
    }

    /**
     * The false tag is read by handleButtonClick as "coupon not used yet". Rebinding resets it,
     * because holders are recycled.
     */
    private void setupButton(PayResultAdSpaceItemModel item, Button button) {
        button.setTag(false);
        button.setOnClickListener(new PendantPanelClickListener(this, item, button));
    }

    private void loadImage(final String url, final View view) {
        loadImage(url, view, false);
    }

    /**
     * An empty URL skips the load and leaves any earlier image on the view. Exceptions thrown
     * while starting the load are logged and swallowed.
     */
    private void loadImage(final String url, final View view, final boolean hasCircleCorner) {
        try {
            if (CommonUtils.isEmpty(url)) {
                return;
            }
            ImageLoader.loadImage(context, url, new PendantChosenTask(this, view, hasCircleCorner));
        } catch (Exception e) {
            ExceptionLogger.logError("PayResultAdvertiseSpaceAdapter", "return error data");
        }
    }

    /**
     * A null item hides the card with INVISIBLE, which keeps its space in the row. Any exception,
     * such as a colour string Color.parseColor rejects, is logged and leaves the card as it was.
     */
    private void bindCard(PayResultAdSpaceItemModel item, TextView titleTv, TextView descriptionTv, View cardLayout) {
        try {
            if (item != null) {
                String title;
                int titleColor;
                String description;
                int descriptionColor;
                // All four values, including both colour parses, are worked out before any view
                // changes, so a bad colour means nothing on this card is updated.
                if (compact) {
                    title = item.title;
                    titleColor = Color.parseColor(item.titleColor);
                    description = item.description;
                    descriptionColor = Color.parseColor(item.descriptionColor);
                } else {
                    // Outside compact mode the fields swap: item.description and its colour go to
                    // the title view, and item.title and its colour go to the description view.
                    title = item.description;
                    titleColor = Color.parseColor(item.descriptionColor);
                    description = item.title;
                    descriptionColor = Color.parseColor(item.titleColor);
                }
                titleTv.setText(title);
                descriptionTv.setText(description);
                titleTv.setTextColor(titleColor);
                descriptionTv.setTextColor(descriptionColor);
                cardLayout.setVisibility(View.VISIBLE);
            } else {
                cardLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ExceptionLogger.logError("PayResultAdvertiseSpaceAdapter", "data error");
        }
    }

    /**
     * Decides what a tap does. With a coupon link, a false tag activates the coupon and a true tag
     * opens the market link. Without a coupon link it always opens the market link. The tag must
     * be a Boolean, which setupButton provides.
     */
    private void handleButtonClick(PayResultAdSpaceItemModel item, Button button) {
        if (!CommonUtils.isEmpty(item.couponsLink)) {
            Boolean market = (Boolean) button.getTag();
            if (market) {
                onMarketClick(context, item);
            } else {
                requestCoupon(item, button);
            }
        } else {
            onMarketClick(context, item);
        }
    }

    /**
     * Routes by item.type: "h5" opens a web page and "biz" hands the data to BizDispatcher. Any
     * other type shows a toast.
     */
    private void onMarketClick(Context context, PayResultAdSpaceItemModel item) {
        if (item == null) {
            return;
        }
        // A null item.type is treated as an empty string, so it reaches the default branch. Either
        // way, the marketing pingback below is still sent after the switch.
        switch (item.type != null ? item.type : "") {
            case "h5":
                openH5Link(item);
                break;

            case "biz":
                openBizLink(item);
                break;

            default:
                ToastUtils.showToast(context, "type is wrong");
        }
        // The block name uses the market count, for example three markets give "marketing_3". It
        // falls back to "1" when the list is null.
        sendMarketingPingback(String.valueOf(markets != null ? markets.size() : 1), item);
    }

    private void openH5Link(PayResultAdSpaceItemModel item) {
        // Nothing happens when the context is missing or the H5 link is empty, and no error is
        // shown.
        boolean canOpenUrl = context != null && item != null && !CommonUtils.isEmpty(item.H5Link);
        if (canOpenUrl) {
            WebViewParams req = new WebViewParams.Builder().setUrl(item.H5Link).build();
            CustomerWebActivityJumpUtil.toWebView(context, req);
        }
    }

    private void openBizLink(PayResultAdSpaceItemModel item) {
        // Needs a context and a non-empty bizData string. Otherwise the tap is ignored.
        boolean canOpenBizLink = context != null && item != null && !CommonUtils.isEmpty(item.bizData);
        if (canOpenBizLink) {
            BizDispatcher.getInstance().dispatch(context, item.bizData);
        }
    }

    /**
     * Sends the coupon activation request to item.couponsLink, passing this adapter and the tapped
     * button to the callback. The use pingback is sent straight away, without waiting for the
     * response.
     */
    private void requestCoupon(PayResultAdSpaceItemModel item, Button button) {
        boolean canActiveCoupon = item != null && !CommonUtils.isEmpty(item.couponsLink);
        if (canActiveCoupon) {
            CouponRequestBuilder.buildActivateRequest(item.couponsLink).sendRequest(new CouponCallback(this, button));
            // Same block name as the click pingback, but the seat gets a "_use" suffix, for
            // example "abc" becomes "abc_use".
            sendMarketingUsePingback(String.valueOf(markets != null ? markets.size() : 1), item);
        }
    }

    /**
     * A non-empty btnNane sets the text, then the colour, then starts the background load. A bad
     * buttonNameColor throws after the text is set, so the button keeps its text but not its
     * colour or background.
     */
    private void setupButtonText(PayResultAdSpaceItemModel item, Button button) {
        if (item == null || button == null) {
            return;
        }
        try {
            if (!CommonUtils.isEmpty(item.btnNane)) {
                button.setText(item.btnNane);
                button.setTextColor(Color.parseColor(item.buttonNameColor));
                ImageLoader.loadImage(context, item.buttonBackgroud, new AvatarLoadCallback(this, button));
            } else {
                // Without a context the default label is skipped and the button keeps whatever
                // text it had.
                if(context != null) {
                    button.setText(context.getString(R.string.pay_result_ad_button_default));
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logError("PayResultAdvertiseSpaceAdapter", "data error");
        }
    }

    /**
     * Display pingback sent on each bind, using t "21" and the item's rseat as the block.
     * Rebinding a recycled row sends it again.
     */
    private void sendBlockPingback(PayResultAdSpaceItemModel data) {
        PingbackBuild.create().add("t", "21").add("rpage", getPage()).add("bstp", PayConfiguration.PAY_BSTP).add("block", getRseat(data)).add("bzid", getPartner()).send();
    }

    /**
     * Click pingback using t "20", with the market count in the block name and the item's rseat as
     * the seat.
     */
    private void sendMarketingPingback(String size, PayResultAdSpaceItemModel data) {
        PingbackBuild.create().add("t", "20").add("rpage", getPage()).add("bstp", PayConfiguration.PAY_BSTP).add("block", "marketing_" + size).add("rseat", getRseat(data)).add("bzid", getPartner()).send();
    }

    private void sendMarketingUsePingback(String size, PayResultAdSpaceItemModel data) {
        PingbackBuild.create().add("t", "20").add("rpage", getPage()).add("bstp", PayConfiguration.PAY_BSTP).add("block", "marketing_" + size).add("rseat", getRseat(data) + "_use").add("bzid", getPartner()).send();
    }

    /**
     * Gives the rpage value for every pingback, so changing compact after binding changes the page
     * name of later clicks too.
     */
    private String getPage() {
        if (compact) {
            return "common_cashier_result"; // 聚合
        } else {
            return "qidou_cashier_result"; // 奇豆
        }
    }

    private String getPartner() {
        return payResult != null ? payResult.getPartner() : "";
    }

    /**
     * A null item gives an empty seat. A null rseat is passed through as is.
     */
    private String getRseat(PayResultAdSpaceItemModel data) {
        return data != null ? data.rseat : "";
    }
}
