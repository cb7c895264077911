/*
 * Builds and fills the row views for a pay-type list: createHolder inflates a row layout and
 * caches its child views in a holder, and bindHolder later fills that holder from the PayType it
 * was created with. Binding runs in a fixed order of icon, name, badge, promotion and check mark,
 * and each step touches only its own child view. The factory keeps one piece of state shared
 * across all rows it binds: the first check-mark background it sees. Unchecked rows are restored
 * from that state after a checked row has recoloured its own copy.
 */
package app.cashier.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypeViewFactory;
import com.iqiyi.payment.paytype.view.PayTypesView;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import payres.PayStringIds;
import app.util8.AppUtils;
import app.util8.DrawableUtils;

public class CommonPayTypeViewFactory implements PayTypeViewFactory<CommonPayTypeViewFactory.PayTypeViewHolder> {

    @Override
    public PayTypeViewHolder createHolder(Context context, PayType payType, int index, PayTypesView parent) {
        // Inflated with a null parent, so layout attributes on the layout's root element are not
        // applied at this point.
        RelativeLayout root = (RelativeLayout) View.inflate(context, R.layout.payTypeViewItem, null);
        // The PayType and index go to the base holder, and bindHolder reads holder.payType back
        // instead of taking a PayType argument.
        PayTypeViewHolder holder = new PayTypeViewHolder(root, payType, index);
        holder.iconView = root.findViewById(ResIdsBulk.payTypeItemIcon);
        holder.checkIcon = root.findViewById(ResIdsBulk.payTypeItemCheck);
        holder.promotionView = root.findViewById(ResIdsBulk.payTypeItemPromotion);
        holder.nameView = root.findViewById(ResIdsBulk.payTypeItemName);
        holder.badgeView = root.findViewById(ResIdsBulk.payTypeItemBadge);
        return holder;
    }

    @Override
    public void bindHolder(PayTypeViewHolder holder, PayTypesView parent) {
        final PayType payType = holder.payType;

        loadIcon(payType, holder);
        bindName(payType, holder);
        hideBadge(payType, holder);
        bindPromotion(payType, holder);
        // The holder's selected flag, not a field of PayType, decides which check image is shown.
        applyCheckState(payType, holder.selected, holder.checkIcon);
    }

    /**
     * Fill colour given to the check view's background, and only while the row is checked.
     */
    private int checkedColor = 0xFF00BF30;

    /**
     * Captured from the first check view bound with a background and shared by every row this
     * factory binds; each unchecked row gets a fresh drawable from it through newDrawable().
     */
    private Drawable.ConstantState checkBackgroundState;

    private void applyCheckState(PayType payType, boolean checked, ImageView imageView) {
        if (imageView != null) {
            // This runs before the recolouring below in the same call, and mutate() gives the
            // checked view its own drawable state, so the captured state still describes the
            // untouched background.
            if (checkBackgroundState == null && imageView.getBackground() != null) {
                checkBackgroundState = imageView.getBackground().getConstantState();
            }
            if (checked) {
                DrawableUtils.setImageByName(imageView, "pic_common_pay_type_check");
                // The check image's background must be a GradientDrawable, otherwise this cast
                // throws; only the checked state recolours it, on a copy private to this view.
                GradientDrawable gd = (GradientDrawable) imageView.getBackground().mutate();
                gd.setColor(checkedColor);
            } else {
                DrawableUtils.setImageByName(imageView, "pic_common_pay_type_uncheck");
                if (checkBackgroundState != null) {
                    imageView.setBackground(checkBackgroundState.newDrawable());
                }
            }
            // Set in both states, so the check view shows whatever its layout default is.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void bindName(PayType payType, PayTypeViewHolder holder) {
        holder.nameView.setText(payType.name);
    }

    private void hideBadge(PayType payType, PayTypeViewHolder holder) {
        // INVISIBLE rather than GONE keeps the space the badge occupies in the row.
        holder.badgeView.setVisibility(View.INVISIBLE);
    }

    private void bindPromotion(PayType payType, PayTypeViewHolder holder) {
        // Example: a CARDPAY entry with no cardId and an empty promotion shows the bind-card hint
        // string in a fixed text colour, while a CARDPAY entry with a promotion shows the
        // promotion text; other types show a promotion only when one is present.
        if ("CARDPAY".equals(payType.payType) && AppUtils.isNullOrEmpty(payType.cardId)) {
            if (TextUtils.isEmpty(payType.promotion)) {
                holder.promotionView.setText(holder.getContext().getString(PayStringIds.bindCardHint));
                holder.promotionView.setTextColor(0xFF8E939E);
            } else {
                holder.promotionView.setText(payType.promotion);
            }
            holder.promotionView.setVisibility(View.VISIBLE);
        } else if (!AppUtils.isNullOrEmpty(payType.promotion)) {
            holder.promotionView.setText(payType.promotion);
            holder.promotionView.setVisibility(View.VISIBLE);
        } else {
            holder.promotionView.setVisibility(View.GONE);
        }
    }

    private void loadIcon(PayType payType, PayTypeViewHolder holder) {
        // The icon URL is left in the view tag and the image loader is asked to reset the view; no
        // image request is made in this method.
        holder.iconView.setTag(payType.iconUrl);
        ImageLoader.resetView(holder.iconView);

    }

    /**
     * Non-static inner class, so each holder keeps a reference to the factory that made it; its
     * child view fields are filled by createHolder, not by this constructor.
     */
    public class PayTypeViewHolder extends PayTypesView.PayTypeHolder {
        ImageView iconView;
        ImageView checkIcon;
        TextView promotionView;
        TextView nameView;
        TextView badgeView;

        PayTypeViewHolder(View rootView, PayType payType, int index) {
            super(rootView, payType, index);
        }

    }
}
