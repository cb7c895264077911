/*
 * Builds a card of three stacked regions (a clickable title row with an optional expand subtitle,
 * a vertical list of bundle items and a horizontal list of add-on products to buy) plus an
 * optional promotional image. setData is the entry point: it either hides the whole view or stores
 * the two lists and the tip model in fields and then runs the bind methods, which read the lists
 * from those fields. Expanding, through the subtitle click or updateExpandState while expandAll is
 * false, rewrites the BundleModel in bindModelDefaults, rebinds every region and reports the model
 * to the BundleViewListener. Add-on selection changes are written back into payList and forwarded
 * to the listener.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import player.action.ActionData;
import player.action.ActionDispatcher;

import app.vip.adapter.FlashSaleAdapter;
import app.vip.adapter.PriceSelectAdapter;

import payment.cashier2.BundleItem;
import payment.cashier2.FreeGiftModel;
import payment.cashier2.PayBundleModel;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.peltetro.model.BundleModel;

import app.vip.dialog.VipDialogs;

import java.util.List;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

import pay.info.PayBaseInfoUtils;

import app.casher.CasherPingback;

import com.velreren.video.child.R;

import app.util8.AppUtils;
import app.util8.DrawableUtil;

/**
 * VIP权益卡片区域，包含三部分：
 * 1. 标题部分（包括名称、展开按钮等）
 * 2. 权益列表部分
 * 3. 加购商品选择部分
 */
public class VipBunndleView extends RelativeLayout {

    private View rootView;
    private View dividerView;
    private TextView titleText;
    private TextView payTitleText;
    private TextView secTitleText;
    private ImageView imageView;
    private RecyclerView bundleRecycler;
    private FlashSaleAdapter bundleAdapter;
    private RecyclerView payRecycler;
    private PriceSelectAdapter payAdapter;
    /**
     * Set by setData and read by every bind method; payList is also replaced with the adapter's
     * list on each selection change.
     */
    private List<BundleItem> bundleList;
    private List<PayBundleModel> payList;
    private String pageSource;
    /**
     * Guards the gift-picture exposure report so it is sent at most once per view instance, even
     * when setData runs repeatedly.
     */
    private Boolean pageShown = false;
    /**
     * Kept so bindTitleArea and bindPayList can tell whether a tip image sits above them.
     */
    private FreeGiftModel tipModel;
    /**
     * May be null; every call site checks it before use.
     */
    private BundleViewListener listener;

    /**
     * 权益区域回调监听接口
     */
    public interface BundleViewListener {
        /**
         * Called after bindModelDefaults has rewritten the model, so the owner can keep its copy
         * in step.
         */
        void onModelUpdated(BundleModel model);
        /**
         * Receives the whole add-on list and the index of the selected entry.
         */
        void onItemSelected(List<PayBundleModel> model, int data);
        /**
         * Fired from the bundle adapter's expired-item callback, only when the reported position
         * lies inside the current bundleList.
         */
        void onBundleClick();
    }

    public VipBunndleView(Context context)
    {
        super(context);
        initViews();
    }

    public VipBunndleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public VipBunndleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors; updateFontSizes must run after the lookups because it
     * reads the text fields, and the gift exposure report is sent once per construction.
     */
    private void initViews()
    {
        // Inflating with this as parent attaches the layout to this view and returns this same
        // view, so every lookup searches this view's own children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vipBundleView, this);
        dividerView = rootView.findViewById(R.id.divider);
        titleText = (TextView) rootView.findViewById(R.id.bundleTitle);
        payTitleText = (TextView) rootView.findViewById(R.id.bundlePayTitle);
        secTitleText = (TextView) rootView.findViewById(R.id.bundleSecTitle);
        imageView = (ImageView)rootView.findViewById(R.id.bundleTipImage);
        bundleRecycler = (RecyclerView) rootView.findViewById(R.id.bundleList);
        payRecycler = (RecyclerView) rootView.findViewById(R.id.bundlePayList);
        updateFontSizes();
        CasherPingback.showGift();
    }

    private void updateFontSizes()
    {
        // The larger size applies to both title texts; the secondary title uses the smaller size
        // key.
        float bigSize = VipFontUtils.getFontSize("vip_font_size_13");
        if (titleText != null)
        {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bigSize);
        }
        if (payTitleText != null)
        {
            payTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bigSize);
        }
        if (secTitleText != null)
        {
            float textSize = VipFontUtils.getFontSize("vip_font_size_12");
            secTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    public void clearBundleList()
    {
        // Only drops the reference; the list on screen keeps showing until the next bind call.
        bundleList = null;
    }

    public void resetDividerMargin()
    {
        if (dividerView != null)
        {
            DrawableUtil.setSolidRounded(dividerView, 0xFFFFFFFF, 6f);
        }
    }

    public void setListener(BundleViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置页面来源
     */
    public void setPageSource(String pageSource)
    {
        this.pageSource = pageSource;
    }

    public void setData(BundleModel model, List<BundleItem> list1, List<PayBundleModel> list2, FreeGiftModel tipModel)
    {
        // Because && binds tighter than ||, the view hides when model is null, or when both lists
        // are empty and tipModel is null; for example a non-null model with an empty list1, a null
        // list2 and a non-null tipModel is still shown.
        if (model == null || (list1 == null || list1.size() <= 0)
                && (list2 == null || list2.size() <= 0)
                && tipModel == null)
        {
            setVisibility(View.GONE);
            // Clearing the lists keeps later calls such as updateExpandState from acting on stale
            // data.
            bundleList = null;
            payList = null;
        }
        else
        {
            resetDividerMargin();

            // The fields must be assigned before the bind calls, since title visibility, list
            // contents and the add-on title margin all read them.
            bundleList = list1;
            payList = list2;
            this.tipModel = tipModel;
            bindTitleArea(model);
            bindTipImage(tipModel);
            bindBundleList(model);
            bindPayList(model);

            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the tip image only when tipModel has a non-empty activityImage; otherwise the image
     * view is hidden.
     */
    private void bindTipImage(final FreeGiftModel tipModel)
    {
        if (tipModel != null)
        {
            String url = tipModel.activityImage;
            if (TextUtils.isEmpty(url))
            {
                imageView.setVisibility(View.GONE);
            }
            else{
                imageView.setVisibility(View.VISIBLE);

                if (!pageShown)
                {
                    CasherPingback.showGiftPic();
                    pageShown = true;
                }
                // 使用自定义ImageLoader加载图片
                ImageLoader.loadUrl(getContext(), url, new AbstractImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccessResponse(Bitmap result, String url) {
                        // 根据图片宽高比调整视图高度，避免拉伸
                        float ratio = (float) result.getHeight() / result.getWidth();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        lp.height = (int) (imageView.getWidth() * ratio);
                        imageView.setLayoutParams(lp);
                        imageView.setBackground(new BitmapDrawable(imageView.getContext().getResources(), result));
                    }

                    @Override
                    public void onErrorResponse(int errorCode) {
                    }
                });

                // The coupon dialog click is attached only when title, content and button text are
                // all non-empty.
                if (!TextUtils.isEmpty(tipModel.buttonText) && !TextUtils.isEmpty(tipModel.content) && !TextUtils.isEmpty(tipModel.title))
                {
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CasherPingback.clickGiftPic();
                            VipDialogs.showCouponDialog(getContext(), tipModel.title, tipModel.content, tipModel.buttonText);
                        }
                    });
                }
            }
        }
        else{
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Expands in place by mutating the given model: expandAll becomes true, the subtitle is
     * cleared, the add-on title is fixed and the visible bundle count is capped at 20 (35 items
     * give 20, 8 give 8; a null bundleList keeps the old count), then all regions are rebound and
     * the listener is told.
     */
    private void bindModelDefaults(final BundleModel model)
    {
        if (model == null)
        {
            return;
        }
        model.expandAll = true;
        // An empty subtitle makes bindTitleArea hide it, so the expand control disappears once
        // used.
        model.secTitle = "";
        model.paytitle = "顺手带一件";
        if (bundleList != null)
        {
            model.expandbunnldesize = Math.min(bundleList.size(), 20);
        }

        bindTitleArea(model);
        bindBundleList(model);
        bindPayList(model);

        if (listener != null)
        {
            listener.onModelUpdated(model);
        }
    }

    private void bindTitleArea(final BundleModel model)
    {
        if (model == null)
        {
            titleText.setVisibility(View.GONE);
            secTitleText.setVisibility(View.GONE);
            return;
        }

        // The title row is hidden when there are no bundle items and no tip image, even if add-ons
        // are present.
        if ((bundleList == null || bundleList.size() <= 0)
                && (tipModel == null || TextUtils.isEmpty(tipModel.activityImage)))
        {
            titleText.setVisibility(View.GONE);
            secTitleText.setVisibility(View.GONE);
        }
        else
        {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(model.title);
            Drawable arrowImage = getContext().getResources().getDrawable(R.drawable.bundleTitleArrow);
            // Arrow is 12 dp square for the standard font size type and 14 dp for any other.
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD)
            {
                arrowImage.setBounds(0,0, AppUtils.dpToPx(getContext(), 12f), AppUtils.dpToPx(getContext(), 12f));
            }
            else{
                arrowImage.setBounds(0,0, AppUtils.dpToPx(getContext(), 14f), AppUtils.dpToPx(getContext(), 14f));
            }
            titleText.setCompoundDrawables(null, null, arrowImage, null);
            // Tapping the title passes model.secUrl to ActionDispatcher.
            titleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionData data = new ActionData();
                    data.url = model.secUrl;
                    ActionDispatcher.dispatch(getContext(), 6, data);
                }
            });

            if (!AppUtils.isNullOrEmpty(model.secTitle)) {
                secTitleText.setVisibility(View.VISIBLE);
                Drawable upImage = getResources().getDrawable(R.drawable.expandArrow);
                // The highlight colour and arrow are used only when the subtitle contains the
                // given phrase and bundleStyleType is 1; any other subtitle uses translucent
                // black.
                if (model.secTitle.contains("项可加购") && model.bundleStyleType == 1) {
                    secTitleText.setTextColor(0xFF995E17);
                    upImage = getResources().getDrawable(R.drawable.expandArrowHighlight);
                } else {
                    secTitleText.setTextColor(0xB2000000);
                }
                upImage.setBounds(0,0, AppUtils.dpToPx(getContext(), 9f),AppUtils.dpToPx(getContext(),5f));
                secTitleText.setCompoundDrawables(null, null, upImage, null);
                secTitleText.setText(model.secTitle);
                secTitleText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the subtitle expands the card through bindModelDefaults, then
                        // reports the expand click.
                        bindModelDefaults(model);

                        CasherPingback.clickGiftExpand();
                    }
                });
            } else {
                secTitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新权益展开状态
     */
    public void updateExpandState(BundleModel model)
    {
        // Refreshes the bundle list; when collapsed it expands through bindModelDefaults, which
        // builds new adapters, and otherwise only refreshes the add-on list. It then reports the
        // first add-on whose selected flag is set: flags false, true, true give position 1, and no
        // selected entry gives no callback.
        if (model == null)
        {
            return;
        }
        if (bundleAdapter != null)
        {
            bundleAdapter.notifyDataSetChanged();
        }
        // 如果未展开，先绑定默认数据
        if (!model.expandAll)
        {
            CasherPingback.clickGiftExpand();

            bindModelDefaults(model);
        }
        else
        {
            // 已展开，只需刷新支付区域
            if (payAdapter != null) {
                payAdapter.notifyDataSetChanged();
            }
        }

        if (listener != null && payList != null && payList.size() > 0)
        {
            // 查找默认选中的套餐并通知监听者
            int position = -1;
            for (int i = 0, size = payList.size(); i < size; i++)
            {
                PayBundleModel bundleModel = payList.get(i);
                if (bundleModel != null && bundleModel.selected)
                {
                    position = i;
                    break;
                }
            }

            if (position >= 0)
            {
                listener.onItemSelected(payList, position);
            }
        }
    }

    /**
     * Builds a new vertical layout manager and adapter on each call, showing only the first
     * expandbunnldesize items: with 10 items and a count of 3 the adapter gets subList(0, 3), a
     * view backed by bundleList.
     */
    public void bindBundleList(BundleModel model)
    {
        // 如果没有权益列表数据，隐藏列表
        if (bundleList == null || bundleList.size() < 1)
        {
            bundleRecycler.setVisibility(View.GONE);
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bundleRecycler.setLayoutManager(layoutManager);
        bundleRecycler.setVisibility(View.VISIBLE);
        // 创建适配器，只显示前 expandbunnldesize 项
        bundleAdapter = new FlashSaleAdapter(getContext(), bundleList.subList(0, Math.min(model.expandbunnldesize, bundleList.size())), pageSource);
        bundleAdapter.setItemListener(new FlashSaleAdapter.OnItemExpiredListener() {
            @Override
            public void onItemExpired(int position, BundleItem data) {
                // The position is checked against the whole bundleList, not only the shown
                // sublist.
                if (bundleList != null && bundleList.size() > 0 && position < bundleList.size())
                {
                    if (null != listener)
                        listener.onBundleClick();
                }
            }
        });
        bundleRecycler.setAdapter(bundleAdapter);
    }

    /**
     * Returns before touching any view for VIP users, so the add-on region keeps whatever state it
     * had.
     */
    public void bindPayList(final BundleModel model)
    {
        if (PayBaseInfoUtils.isVip()) return;
        
        // 如果没有支付列表数据或未展开，隐藏支付区域
        if (payList == null || payList.size() < 1 || !model.expandAll)
        {
            payRecycler.setVisibility(View.GONE);
            payTitleText.setVisibility(View.GONE);
            return;
        }

        payTitleText.setVisibility(View.VISIBLE);
        payTitleText.setText(model.paytitle);
        LayoutParams params = (LayoutParams) payTitleText.getLayoutParams();
        // Uses the same test as the title row: with neither bundle items nor a tip image above,
        // the add-on title gets a 14 dp top margin, otherwise none.
        if ((bundleList == null || bundleList.size() <= 0)
                && (tipModel == null || TextUtils.isEmpty(tipModel.activityImage)))
        {
            params.topMargin = AppUtils.dpToPx(getContext(), 14f);
        }
        else{
            params.topMargin = AppUtils.dpToPx(getContext(), 0f);
        }
        payTitleText.setLayoutParams(params);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        payRecycler.setLayoutManager(layoutManager);
        payRecycler.setVisibility(View.VISIBLE);

        // The adapter receives payList itself; on each selection the list it passes back replaces
        // payList before the listener is called and the chosen entry is reported.
        payAdapter = new PriceSelectAdapter(getContext(), payList, pageSource, new PriceSelectAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<PayBundleModel> list, int position) {
                payList = list;

                if (listener != null)
                {
                    listener.onItemSelected(list, position);
                }

                reportPayItemClick(list.get(position));
            }
        });
        payRecycler.setAdapter(payAdapter);
    }

    /**
     * Reports only entries that have a non-empty code.
     */
    private static void reportPayItemClick(PayBundleModel bundle) {
        if(bundle != null && !TextUtils.isEmpty(bundle.code)){
            CasherPingback.clickGift(bundle.code);
        }
    }
}
