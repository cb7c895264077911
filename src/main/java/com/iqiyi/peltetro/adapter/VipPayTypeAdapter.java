/*
 * Builds and binds the row views that PayTypesView shows for each payment method, as its
 * PayTypeViewFactory. createHolder inflates a row and stores its sub-views on a PayTypeHolder;
 * bindHolder then runs one binder per section: name, promotion, renewal tips, check background,
 * installment grid and bound cards. The holder's selected flag, kept by the PayTypesView holder
 * base class, decides whether the installment grid and the renewal tips appear and which check
 * background is used. Bound-card events are passed to the BindCardListener set through
 * setBindCardListener, which is read when each event fires.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.vipbase.util.CubicBezierInterpolator;
import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.vip.dialog.VipDialogs;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.payment.paytype.models.BindCardPayType;
import com.iqiyi.payment.paytype.models.InstallmentPayType;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypeViewFactory;
import com.iqiyi.payment.paytype.view.PayTypesView;
import com.iqiyi.peltetro.dialog.VipBindCardPaytypeView;

import player.action.ActionData;
import player.action.ActionDispatcher;

/**
 * Adapter for rendering pay types
 */
public class VipPayTypeAdapter implements PayTypeViewFactory<VipPayTypeAdapter.PayTypeHolder> {

    /**
     * May stay null; every callback checks it when the event happens, so it can be set after rows
     * are bound.
     */
    private BindCardListener listener;

    public interface BindCardListener {
        void onBindCardOperation(String cardId, String extra);

        void onBindCardSelected(BindCardPayType item, int position);
    }

    @Override
    public PayTypeHolder createHolder(Context context, PayType data, int position, PayTypesView sender) {
        // Inflated without a parent, so the row's layout params come from however PayTypesView
        // adds the view.
        View root = LayoutInflater.from(context).inflate(R.layout.payTypeItem, null);
        PayTypeHolder holder = new PayTypeHolder(root, data, position);
        holder.container = root.findViewById(ViewIds.container);
        holder.logo = (ImageView) root.findViewById(ViewIds.payTypeIcon);
        holder.titleText = (TextView) root.findViewById(ViewIds.payTypeName);
        holder.promoText = (TextView) root.findViewById(ViewIds.payTypePromotion);
        holder.promoTag = (TextView) root.findViewById(ViewIds.payTypePromotionTag);
        holder.promoLayout = (LinearLayout) root.findViewById(ViewIds.payTypePromotionLayout);
        holder.dutText = (TextView) root.findViewById(ViewIds.payTypeDutTips);
        holder.checkIcon = (ImageView) root.findViewById(ViewIds.payTypeCheck);
        holder.divider = root.findViewById(ViewIds.payTypeDivider);
        // The divider is hidden only for the first row whose is_hide is "0"; every other row keeps
        // it.
        if (position == 0 && "0".equals(data.is_hide)) {
            holder.divider.setVisibility(View.GONE);
        }
        
        holder.installmentContainer = root.findViewById(ViewIds.installmentContainer);
        // The installment list is looked up inside its container, so it is null whenever the
        // layout has no installment container.
        if (holder.installmentContainer != null) {
            holder.installmentList = (RecyclerView) holder.installmentContainer.findViewById(ViewIds.installmentList);
        }
        holder.bindCardView = root.findViewById(ViewIds.bindCardView);
        return holder;
    }

    @Override
    public void bindHolder(PayTypeHolder holder, PayTypesView sender) {
        PayType payType = holder.payType;
        // A payType of "-1" hides the whole row and skips every binder below, leaving its
        // sub-views as they were.
        if ("-1".equals(payType.payType)) {
            holder.container.setVisibility(View.GONE);
            return;
        }

        holder.container.setVisibility(View.VISIBLE);
        holder.logo.setTag(payType.iconUrl);
        ImageLoader.resetView(holder.logo);
        bindName(payType, holder);
        bindPromotion(payType, holder);
        bindDutTips(payType, holder);
        applyBackground(holder);
        // Installments and bound cards are bound last; bindBindCards also switches the check icon,
        // overriding the visibility that row otherwise keeps.
        bindInstallments(payType, holder);
        bindBindCards(payType, holder);
    }

    public void setBindCardListener(BindCardListener listener) {
        this.listener = listener;
    }

    /**
     * The grid shows only for a selected pay type with at least one installment option. Each bind
     * creates a new two-column vertical GridLayoutManager and a new adapter, so no grid state
     * carries over between binds.
     */
    private void bindInstallments(PayType payType, PayTypeHolder holder) {
        if (holder.installmentContainer == null) return;
        if (holder.selected && payType != null && payType.installmentPayTypeList != null && payType.installmentPayTypeList.size() >= 1) {
            holder.installmentContainer.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.getContext(), 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.installmentList.setLayoutManager(gridLayoutManager);
            VipInstallPaytypeAdapter adapter = new VipInstallPaytypeAdapter(holder.getContext());
            adapter.setData(payType.installmentPayTypeList, new VipInstallPaytypeAdapter.InstallmentSelectListener() {
                @Override
                public void onInstallmentSelected(InstallmentPayType item, int position) {
                }
            });
            holder.installmentList.setAdapter(adapter);
        } else {
            holder.installmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Either the bound-card view or the check icon is shown, never both: no cards hides the card
     * view and shows the check icon, and any card reverses that.
     */
    private void bindBindCards(final PayType payType, PayTypeHolder holder) {
        if (holder.bindCardView == null) return;
        if (payType == null || payType.bindCardPayTypeList == null || payType.bindCardPayTypeList.size() < 1) {
            holder.bindCardView.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            return;
        }
        holder.bindCardView.setVisibility(View.VISIBLE);
        holder.checkIcon.setVisibility(View.GONE);
        holder.bindCardView.setListener(new VipBindCardPaytypeView.CardSelectListener() {
            @Override
            public void onCardSelected(BindCardPayType item, int position) {
                if (listener != null) {
                    listener.onBindCardSelected(item, position);
                }
            }

            @Override
            public void onPromoClick() {
                // The first card with isSelect set supplies the id; if none is selected, an empty
                // string is passed. The list is read at click time through the captured payType,
                // so selection changes made after binding are seen.
                String selectedId = "";
                for (int i = 0; i < payType.bindCardPayTypeList.size(); i++) {
                    BindCardPayType bindCard = payType.bindCardPayTypeList.get(i);
                    if (bindCard != null && bindCard.isSelect) {
                        selectedId = String.valueOf(bindCard.cardId);
                        break;
                    }
                }
                if (listener != null) {
                    listener.onBindCardOperation(selectedId, payType.extraOperationInfo);
                }
            }
        });
        holder.bindCardView.bindPayType(payType);
    }

    private void bindName(PayType payType, PayTypeHolder holder) {
        holder.titleText.setTextColor(ThemeConfig.shadowColor);
        holder.titleText.setText(payType.name);
    }

    /**
     * Needs all three promotion views; if any is missing, the promotion section is left untouched.
     * textStyle "1" shows the promotion as a gradient tag in promoLayout, and any other style
     * shows it as bordered plain text in promoText.
     */
    private void bindPromotion(PayType payType, PayTypeHolder holder) {
        if (holder.promoTag == null || holder.promoText == null || holder.promoLayout == null) {
            return;
        }
        // The stored flag is shared by the whole app rather than per row: once it is 1, the pop-in
        // animation below never plays again.
        int showBubble = ActivityUtils.getIntPref(holder.promoText.getContext(), VipDialogs.bubbleKey, 0, false);
        if ("1".equals(payType.textStyle)) {
            holder.promoText.setVisibility(View.GONE);
            // Without promotion text the tag layout is hidden and the show pingback for actCode is
            // not sent.
            if (AppUtils.isNullOrEmpty(payType.promotion)) {
                holder.promoLayout.setVisibility(View.GONE);
                return;
            }
            holder.promoTag.setText(payType.promotion);
            DrawableUtil.setUniformGradient(holder.promoTag, 0xfffe7733, 0xffff4140, 4);
            if (!AppUtils.isNullOrEmpty(payType.actCode)) {
                CasherPingback.showBlock(payType.actCode);
            }
            holder.promoLayout.setVisibility(View.VISIBLE);
            if (showBubble != 1) {
                // The flag is written before the animation starts, so it plays at most once even
                // if this row is bound again right away.
                ActivityUtils.putIntPref(holder.promoText.getContext(), VipDialogs.bubbleKey, 1, false);
                // AnimationSet(false) keeps each child's own interpolator, which is the
                // ease-in-out cubic curve (0.42, 0, 0.58, 1). The three scales run at 0–400 ms,
                // 520–640 ms and 640–760 ms, pivoting on the tag's right edge at mid-height.
                AnimationSet set = new AnimationSet(false);
                ScaleAnimation anim1 = new ScaleAnimation(0.0f, 1.1f, 0.0f, 1.1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim1.setDuration(400L);
                anim1.setInterpolator(new CubicBezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
                set.addAnimation(anim1);
                ScaleAnimation a2 = new ScaleAnimation(1.1f, 0.96f, 1.1f, 0.96f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                a2.setDuration(120L);
                a2.setStartOffset(520L);
                a2.setInterpolator(new CubicBezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
                set.addAnimation(a2);
                ScaleAnimation a3 = new ScaleAnimation(0.96f, 1.0f, 0.96f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                a3.setDuration(120L);
                a3.setStartOffset(640L);
                a3.setInterpolator(new CubicBezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
                set.addAnimation(a3);
                holder.promoLayout.setAnimation(set);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        holder.promoLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                set.start();
            }
        } else {
            // The tag layout is always hidden in this style, and promoText is shown only when
            // there is promotion text; the actCode pingback is sent only in that case.
            holder.promoLayout.setVisibility(View.GONE);
            if (!AppUtils.isNullOrEmpty(payType.promotion)) {
                holder.promoText.setText(payType.promotion);
                holder.promoText.setTextColor(0xccbf7f30);
                DrawableUtil.setRoundedBackground(holder.promoText, 1, 0xffe6b673, 0, AppUtils.dpToPx(holder.getContext(), 4.5f), AppUtils.dpToPx(holder.getContext(), 4.5f), AppUtils.dpToPx(holder.getContext(), 4.5f), AppUtils.dpToPx(holder.getContext(), 1.5f));
                if (!AppUtils.isNullOrEmpty(payType.actCode)) {
                    CasherPingback.showBlock(payType.actCode);
                }
                holder.promoText.setVisibility(View.VISIBLE);
            } else {
                holder.promoText.setVisibility(View.GONE);
            }
        }
    }

    private void bindDutTips(PayType type, PayTypeHolder holder) {
        if (holder.dutText != null) {
            final String tips = type.dutTips;
            // The click handler and clickability are cleared first because a reused row may still
            // carry a previous row's agreement link.
            holder.dutText.setOnClickListener(null);
            holder.dutText.setClickable(false);
            // Unselected rows, or rows with no tips, show exPromotion instead when it is present
            // and hide the line otherwise.
            if (!holder.selected || AppUtils.isNullOrEmpty(tips)) {
                if (!AppUtils.isNullOrEmpty(type.exPromotion)) {
                    holder.dutText.setText(type.exPromotion);
                    holder.dutText.setVisibility(View.VISIBLE);
                    holder.dutText.setTextColor(ThemeConfig.overlayColor);
                } else {
                    holder.dutText.setVisibility(View.GONE);
                }
            } else {
                final String agreementName = type.dutAgreementName;
                final String agreementUrl = type.dutAgreementUrl;
                holder.dutText.setText(tips);
                holder.dutText.setVisibility(View.VISIBLE);
                holder.dutText.setTextColor(ThemeConfig.overlayColor);
                // The spannable is built only when an agreement name or url exists; otherwise the
                // plain tips text set above stays.
                if (!AppUtils.isNullOrEmpty(agreementName) || !AppUtils.isNullOrEmpty(agreementUrl)) {
                    Spannable text = new SpannableString(tips);
                    if (!AppUtils.isNullOrEmpty(agreementUrl)) {
                        final Context context = holder.getContext();
                        if (context != null) {
                            // Setting a listener makes the view clickable again, so the whole tips
                            // line, not only the highlighted name, opens the agreement url with
                            // action 6.
                            holder.dutText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActionData action = new ActionData();
                                    action.url = agreementUrl;
                                    ActionDispatcher.dispatch(context, 6, action);
                                }
                            });
                        }
                    }
                    if (!AppUtils.isNullOrEmpty(agreementName)) {
                        // Only the first occurrence is coloured. For tips "Agree to Auto-Renew
                        // Terms" and name "Auto-Renew Terms", start is 9 and length 16, giving a
                        // span of 9 to 25; a name that does not appear leaves the text uncoloured.
                        int start = tips.indexOf(agreementName);
                        int len = agreementName.length();
                        if (start >= 0) {
                            text.setSpan(new ForegroundColorSpan(0xffd6964d), start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.dutText.setText(text);
                }
            }
            // Sent for pay type "474" on every bind, whichever branch above ran, but only when the
            // row has a tips view.
            if ("474".equals(type.payType)) {
                CasherPingback.showAlipayFreePay(type.passwordFreeOpened);
            }
        }
    }

    private void applyBackground(PayTypeHolder holder) {
        holder.checkIcon.setBackgroundResource(holder.selected ? ThemeConfig.ThemeColors.outlineColor : ThemeConfig.defaultBgColor);
    }

    /**
     * The fields are filled by createHolder, not the constructor; any of them is null when the
     * inflated layout lacks that view id.
     */
    class PayTypeHolder extends PayTypesView.PayTypeHolder {
        View container;
        ImageView logo;
        TextView titleText;
        TextView promoText;
        TextView promoTag;
        LinearLayout promoLayout;
        TextView dutText;
        ImageView checkIcon;
        View installmentContainer;
        VipBindCardPaytypeView bindCardView;
        RecyclerView installmentList;
        View divider;

        public PayTypeHolder(View view, PayType type, int position) {
            super(view, type, position);
        }
    }
}
