/*
 * Shows a pay type's bound cards as a vertical list, with an optional row above it that promotes a
 * new card and can carry a red-point icon. bindPayType stores the PayType and builds the adapter;
 * a card tap goes through selectCard, which keeps one card selected, writes its cardId back to the
 * same PayType and notifies the listener only when the selection changes. Tapping the promo row
 * calls onPromoClick, then clears the red point on the PayType and sends a click pingback.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.vip.adapter.BindCardAdapter;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.payment.paytype.models.BindCardPayType;
import com.iqiyi.payment.paytype.models.PayType;

import java.util.List;

/**
 * 绑定卡支付方式子视图。
 *
 * 包含：
 * - 新卡推荐入口行
 * - 已绑卡列表
 */
public class VipBindCardPaytypeView extends RelativeLayout {

    public interface CardSelectListener {
        void onCardSelected(BindCardPayType card, int position);
        void onPromoClick();
    }

    private View rootView;
    private View dividerView;
    private PayType payType;
    private CardSelectListener listener;

    // 新卡推荐入口
    private LinearLayout promoLayout;
    private TextView promoText;
    private ImageView promoIcon;
    private ImageView arrowIcon;          // 右箭头图标

    // 绑卡列表
    private RecyclerView cardList;
    private BindCardAdapter adapter;

    public VipBindCardPaytypeView(Context context) {
        super(context);
        initViews(context);
    }

    public VipBindCardPaytypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VipBindCardPaytypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout, so the lookups below find them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layoutBindCardPaytype, this);

        dividerView = rootView.findViewById(R.id.divider);
        promoLayout = rootView.findViewById(R.id.promotionLayout);
        promoText = rootView.findViewById(R.id.promotion_text);
        promoIcon = rootView.findViewById(R.id.icon);
        arrowIcon = rootView.findViewById(R.id.arrow_icon);
        cardList = rootView.findViewById(R.id.recycler_view);

        // 根据字体大小动态调整箭头尺寸
        adjustArrowSize();

        promoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPromoClick();
                }
                // The listener is told first; clearPromoRedPoint then does nothing, not even the
                // pingback, until bindPayType has stored a PayType.
                clearPromoRedPoint();
            }
        });

        // RecyclerView 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(layoutManager);
    }

    /**
     * 根据字体大小（标准/其他）动态调整箭头宽高
     */
    private void adjustArrowSize() {
        if (arrowIcon == null) {
            return;
        }
        // The cast needs the arrow's parent to be a LinearLayout. The standard font size gets a
        // 12dp square, any other size 16dp.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrowIcon.getLayoutParams();
        if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
            lp.width = AppUtils.dpToPx(getContext(), 12);
            lp.height = AppUtils.dpToPx(getContext(), 12);
        } else {
            lp.width = AppUtils.dpToPx(getContext(), 16);
            lp.height = AppUtils.dpToPx(getContext(), 16);
        }
        arrowIcon.setLayoutParams(lp);
    }

    /**
     * 选中某张卡（单选，清除其他卡的选中状态）
     */
    private void selectCard(int position) {
        if (payType == null || payType.bindCardPayTypeList == null || payType.bindCardPayTypeList.size() <= 0) {
            return;
        }

        // hasChanged tracks only the tapped card. Example: with three cards and card 0 selected,
        // tapping card 2 flips it from false to true, clears card 0 and notifies; tapping card 0
        // again changes nothing, so neither the adapter nor the listener is called.
        boolean hasChanged = false;
        for (int i = 0; i < payType.bindCardPayTypeList.size(); ++i) {
            BindCardPayType card = payType.bindCardPayTypeList.get(i);
            if (i == position) {
                if (!card.isSelect) {
                    hasChanged = true;
                }
                card.isSelect = true;
                payType.cardId = card.cardId;  // 记录选中卡的 cardId
            } else {
                card.isSelect = false;
            }
        }

        if (hasChanged) {
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onCardSelected(payType.bindCardPayTypeList.get(position), position);
            }
        }
    }

    /**
     * 点击新卡推荐入口后清除红点标记
     */
    private void clearPromoRedPoint() {
        if (payType == null) {
            return;
        }
        // Emptying the field on the shared PayType means a later bindPayType with the same object
        // no longer shows the red point. The pingback below is sent whether or not a red point was
        // cleared.
        if (!AppUtils.isNullOrEmpty(payType.newCardPromoRedPoint)) {
            payType.newCardPromoRedPoint = "";
            promoIcon.setVisibility(GONE);
        }
        // 点击埋点
        CasherPingback.clickPayment(payType.payType);
    }

    /**
     * 设置卡片选择监听器
     */
    public void setListener(CardSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新绑卡支付方式展示
     */
    public void bindPayType(PayType payType) {
        // A null pay type or an empty card list is ignored, leaving whatever an earlier call bound
        // on screen.
        if (payType == null || payType.bindCardPayTypeList == null || payType.bindCardPayTypeList.size() <= 0) {
            return;
        }
        this.payType = payType;

        // 初始化绑卡列表适配器
        adapter = new BindCardAdapter();
        adapter.setCards(payType.bindCardPayTypeList, new BindCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(BindCardPayType card, int position) {
                selectCard(position);
            }
        });
        cardList.setAdapter(adapter);

        // 显示/隐藏新卡推荐入口
        if (!AppUtils.isNullOrEmpty(payType.newCardPromoTip)) {
            promoLayout.setVisibility(VISIBLE);
            promoText.setText(payType.newCardPromoTip);

            // 先隐藏红点，有红点图片时再显示
            promoIcon.setVisibility(GONE);
            if (!AppUtils.isNullOrEmpty(this.payType.newCardPromoRedPoint)) {
                promoIcon.setTag(payType.newCardPromoRedPoint);
                ImageLoader.resetView(promoIcon);
                promoIcon.setVisibility(VISIBLE);
            }
        } else {
            promoLayout.setVisibility(GONE);
        }
    }
}
