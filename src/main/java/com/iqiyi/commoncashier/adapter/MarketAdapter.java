/*
 * Feeds a RecyclerView with marketing entries from a MarketData and picks one of three row layouts
 * per position. In common mode a single row is shown with the half-popup layout; otherwise
 * position 0 uses the first-item layout and every later position uses the full-popup layout. Each
 * holder's bind fills its views from marketData.markets at its position, wires a click that opens
 * an H5 page or passes bizData to PayRegisteredTask, and sends click and exposure pingbacks. Those
 * pingbacks carry a page name derived from commonMode and the bizId set by the caller. No setter
 * calls notifyDataSetChanged, so data and mode must be set before the list binds, or the caller
 * must refresh it afterwards.
 */
package com.iqiyi.commoncashier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.commoncashier.model.MarketData;
import com.iqiyi.commoncashier.model.MarketItem;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import pay.info.PayBaseInfoUtils;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.pay.stats.GpayPingback;
import pay.registered.PayRegisteredTask;
import app.cashier2.CommonCashierTracker;

import java.util.List;

/**
 * 营销位列表适配器
 */
public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MarketViewHolder> {
    /**
     * Used by launchBizItem and openH5Item to start navigation; both return without acting when it
     * is null.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * List that getItemCount counts; holders other than FirstItemHolder read marketData.markets
     * instead, which is the same list once setMarketData received a non-null list.
     */
    private List<MarketItem> markets;

    /**
     * Drives three things at once: every view type becomes 1000, the row count is capped at 1, and
     * the pingback rpage changes.
     */
    private boolean commonMode;

    /**
     * Sent as the bzid parameter on both exposure and click pingbacks; null until setBizId is
     * called.
     */
    private  String bizId;

    public MarketAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * marketData is always replaced, but markets is only replaced when the new data carries a
     * non-null list, so passing null or a MarketData without markets keeps the earlier list for
     * getItemCount.
     */
    public void setMarketData(MarketData marketData) {
        this.marketData = marketData;
        if(this.marketData != null){
            if(this.marketData.markets != null){
                this.markets = this.marketData.markets;
            }
        }
    }

    /**
     * Passed unchanged into every holder bind, where a null value or an empty list makes the
     * holder skip binding.
     */
    private MarketData marketData;

    /**
     * 设置是否是通用收银台
     * @param commonMode
     */
    public void setCommonMode(boolean commonMode) {
        this.commonMode = commonMode;
    }

    /**
     * 设置bzid打点参数
     * @param bizId
     */
    public void setBizId(String bizId){
        this.bizId = bizId;
    }

    @Override
    public int getItemViewType(int i) {
        if(commonMode){
            return 1000;
        }
        if(i == 0){
            return 1001;
        }
        return 1002;
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, int i) {
        holder.bind(i, marketData);
    }

    @Override
    public MarketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case 1000:
                return new HalfPopupHolder(viewGroup);
            case 1001:
                return new FirstItemHolder(viewGroup);
            case 1002:
                return new FullPopupHolder(viewGroup);
            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }
    }

    @Override
    public int getItemCount() {
        if(markets != null){
            if(commonMode){
                return 1;
            }
            return markets.size();
        }
        return 0;
    }

    /**
     * 获取页面
     * @return 页面
     */

    private String getRpage() {
        // Chooses the rpage value for both pingback kinds from commonMode, so setCommonMode must
        // run before the first bind for pingbacks to match the layout.
        return commonMode ? "common_cashier_result" :"qidou_cashier_result";
    }

    /**
     * 区块曝光打点
     * @param block 区块主标识
     */
    private void sendBlockShow(String block) {
        // The exposure request differs from the click request only by t being 21 instead of 20 and
        // by having no rseat.
        GpayPingback.newRequest()
                .addParam("t", "21")
                .addParam("rpage", getRpage())
                .addParam("business", CommonCashierTracker.businessCode)
                .addParam("bstp", CommonCashierTracker.bstpCode)
                .addParam("block", block)
                .addParam("bzid", bizId)
                .send();
    }

    /**
     * 区块点击打点
     * @param block 区块主标识
     * @param seat 用于二级区块的 标识
     */

    private void sendBlockClick(String block, String seat) {
        // Reads CommonCashierTracker's static business and bstp codes at send time, so they
        // reflect whatever was stored there when the click happens.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", getRpage())
                .addParam("business", CommonCashierTracker.businessCode)
                .addParam("bstp", CommonCashierTracker.bstpCode)
                .addParam("block", block)
                .addParam("rseat", seat)
                .addParam("bzid", bizId)
                .send();
    }

    /**
     * Replaces any listener left on a recycled row, so each click acts on the item from the latest
     * bind; a type other than h5 or biz opens nothing but still sends the click pingback.
     */
    private void bindClickListener(MarketItem item,View root, String block,String seat){
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.type) {
                    case "h5":
                        openH5Item(item);
                        break;
                    case "biz":
                        launchBizItem(item);
                        break;
                }
                sendBlockClick(block, seat);
            }
        });
    }

    /**
     * Hands bizData unchanged to PayRegisteredTask.handleUrl; a missing context, item, or empty
     * bizData ends the click without navigation.
     */
    private void launchBizItem(MarketItem item) {
        if(context == null || item == null){
            return ;
        }
        String bizData = item.bizData;
        if(AppUtils.isNullOrEmpty(bizData)){
            return;
        }
        PayRegisteredTask.getInstance().handleUrl(context, bizData, -1);
    }

    /**
     * Builds a webview bean carrying only the H5Link URL; an empty link leaves the click with no
     * page opened.
     */
    private void openH5Item(MarketItem item) {
        if(context == null || item == null){
            return ;
        }
        String link = item.H5Link;
        if(AppUtils.isNullOrEmpty(link)){
            return;
        }
        QYPayWebviewBean bean = new QYPayWebviewBean.Builder().setUrl(link).build();
        PayBaseInfoUtils.toWebview(context, bean);
    }

    /**
     * 首项视图
     */
    class FirstItemHolder extends MarketViewHolder {

        private ImageView logoImage;

        private TextView topTitleText;


        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself.
         */
        public FirstItemHolder(ViewGroup container) {
            super(inflater.inflate(R.layout.layoutMarketFirst, container, false));
            logoImage = itemView.findViewById(R.id.firstItemLogo);
            topTitleText = itemView.findViewById(R.id.marketTopTitle);
        }

        @Override
        void bind(int position, MarketData marketData) {
            super.bind(position, marketData);
            if (marketData == null || marketData.markets == null || marketData.markets.isEmpty()) {
                return;
            }
            MarketItem item = markets.get(position);
            // The logo URL is stored as the view's tag before ImageLoader.resetView is called,
            // since the view is the only argument that call receives.
            logoImage.setTag(item.logo_pic);
            ImageLoader.resetView(logoImage);

            // The title is hidden when empty so a recycled row does not keep another item's title.
            if (!AppUtils.isNullOrEmpty(item.topTitle)) {
                topTitleText.setText(item.topTitle);
                topTitleText.setVisibility(View.VISIBLE);
                topTitleText.setTextColor(0xFF333E53);
            } else {
                topTitleText.setVisibility(View.GONE);
            }

            //点击打点
            bindClickListener(item,itemView,"cashier_fullsuccess_button","cashier_fullsuccess_button1");

        }
    }

    /**
     * 局部半弹窗样式
     */
    class HalfPopupHolder extends MarketViewHolder {

        private TextView btnText;

        private TextView titleText;

        private TextView des1Text;

        private TextView des2Text;

        private View container;


        public HalfPopupHolder(ViewGroup container) {
            // The constructor parameter named container shadows the field, which is why the field
            // is assigned through this.container.
            super(inflater.inflate(R.layout.layoutMarketHalf, container, false));

            btnText = itemView.findViewById(R.id.marketButton);
            titleText = itemView.findViewById(R.id.marketTitle);
            des1Text = itemView.findViewById(R.id.marketDesPrimary);
            des2Text = itemView.findViewById(R.id.marketDes);
            this.container = itemView.findViewById(R.id.halfBackground);
        }

        @Override
        void bind(int position, MarketData marketData) {
            super.bind(position, marketData);
            if (marketData == null || marketData.markets == null || marketData.markets.isEmpty()) {
                return;
            }

            // Repaints the rounded background on each bind instead of relying on the layout
            // drawable.
            DrawableUtil.setSolidCornerRadii(container, 0xFFF9FAFA, 2, 2, 2, 2);

            MarketItem item = marketData.markets.get(position);
            btnText.setText(item.btnNane);
            // The button background is a horizontal gradient with equal corner radii on all four
            // corners, set again on every bind.
            DrawableUtil.setHorizontalGradientStops(btnText, 0xFF00BBFF,0xFF00D157,0xFF00D157,15,15,15,15);


            titleText.setText(item.title);
            titleText.setTextColor(0xFF333E53);

            des2Text.setText(item.des2);
            des2Text.setTextColor(0xFFADB2BA);

            des1Text.setText(item.des1);
            des1Text.setTextColor(0xFF333E53);
            //点击打点
            bindClickListener(item,itemView,"cashier_halfsuccess_button","cashier_halfsuccess_button");
            //曝光打点
            sendBlockShow("cashier_halfsuccess_button");
        }
    }

    /**
     * 全屏弹窗列表项样式
     */
    class FullPopupHolder extends MarketViewHolder {

        private ImageView logoImage;

        private TextView btnText;

        private TextView titleText;

        private TextView des1Text;

        private ImageView tipImage;

        private TextView topTitleText;

        private View bgView;


        public FullPopupHolder(ViewGroup container) {
            super(inflater.inflate(R.layout.layoutMarketFull, container, false));

            logoImage = itemView.findViewById(R.id.marketLogo);
            btnText = itemView.findViewById(R.id.marketButton);
            titleText = itemView.findViewById(R.id.marketTitle);
            des1Text = itemView.findViewById(R.id.marketDes);
            tipImage = itemView.findViewById(R.id.marketTip);
            bgView = itemView.findViewById(R.id.marketBackground);

            topTitleText = itemView.findViewById(R.id.marketTopTitle);
        }

        @Override
        void bind(int position, MarketData marketData) {
            super.bind(position, marketData);
            if (marketData == null || marketData.markets == null || marketData.markets.isEmpty()) {
                return;
            }

            MarketItem item = marketData.markets.get(position);
            if (!AppUtils.isNullOrEmpty(item.topTitle)) {
                topTitleText.setText(item.topTitle);
                topTitleText.setVisibility(View.VISIBLE);
                topTitleText.setTextColor(0xFF333E53);
            } else {
                topTitleText.setVisibility(View.GONE);
            }

            // Both image views get their URL through the tag and resetView, as in FirstItemHolder.
            DrawableUtil.setSolidCornerRadii(bgView, 0xFFF9FAFA, 2, 2, 2, 2);

            logoImage.setTag(item.logo_pic);
            ImageLoader.resetView(logoImage);

            btnText.setText(item.btnNane);
            btnText.setTextColor(0xFFFFFFFF);
            // Unlike the half-popup gradient, this button uses a solid color with white text.
            DrawableUtil.setSolidCornerRadii(btnText, 0xFFFF7E00,13,13,13,13);


            titleText.setText(item.title);
            titleText.setTextColor(0xFF333E53);

            des1Text.setText(item.des1);
            des1Text.setTextColor(0xFFADB2BA);

            tipImage.setTag(item.tip_pic);
            ImageLoader.resetView(tipImage);

            //点击打点
            int newPosition = position + 1;
            bindClickListener(item,itemView,"cashier_fullsuccess_button","cashier_fullsuccess_button"+String.valueOf(newPosition));
            //曝光打点
            if(position == 1){
                sendBlockShow("cashier_fullsuccess_button");
            }
        }
    }


    /**
     * Base holder whose no-op bind lets onBindViewHolder call every layout the same way; each
     * subclass calls super.bind before its own work.
     */
    class MarketViewHolder extends RecyclerView.ViewHolder {

        public MarketViewHolder(View itemView) {
            super(itemView);
        }

        void bind(int position, MarketData marketData) {

        }
    }
}
