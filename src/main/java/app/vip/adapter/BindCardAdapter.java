/*
 * Shows the user's bound payment cards as rows, one per BindCardPayType, and passes row taps to a
 * single listener. setCards stores the list and the listener together but does not notify the
 * adapter, so any refresh is up to the caller. onCreateViewHolder inflates a row and caches its
 * views in CardViewHolder, and onBindViewHolder gives the card at each position to bindCard and
 * wires the row's click. A null list gives zero rows, and a null entry hides its row.
 */
package app.vip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import com.iqiyi.payment.paytype.models.BindCardPayType;

import java.util.List;

public class BindCardAdapter extends RecyclerView.Adapter<BindCardAdapter.CardViewHolder> {

    /**
     * Card list from setCards, or null before that, which getItemCount treats as empty. The
     * caller's list reference is kept, so changes to that list show up on the next bind.
     */
    private List<BindCardPayType> cards;

    /**
     * May be null, in which case taps are ignored.
     */
    private OnCardClickListener listener;

    /**
     * Shows selection by swapping the icon's background resource between the theme outline color
     * and the default background; a null view is skipped.
     */
    private static void setCheckedBackground(ImageView imageView, boolean isChecked) {
        if (imageView != null) {
            imageView.setBackgroundResource(isChecked ? ThemeConfig.ThemeColors.outlineColor : ThemeConfig.defaultBgColor);
        }
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        // bindCard handles a null entry by hiding the row.
        holder.bindCard(position, cards.get(position));

        // The listener and the card are both read when the tap happens, not at bind time, so a
        // listener set later through setCards still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(cards.get(position), position);
                }
            }
        });

    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bindCardItem, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * 设置卡片数据
     *
     * @param cards    卡片列表
     * @param listener 点击监听器
     */
    public void setCards(List<BindCardPayType> cards, OnCardClickListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (cards != null) {
            return cards.size();
        }
        return 0;
    }

    /**
     * 卡片点击监听器接口
     */
    public interface OnCardClickListener {
        /**
         * 卡片被点击时的回调
         *
         * @param card     卡片数据
         * @param position 卡片位置
         */
        void onCardClick(BindCardPayType card, int position);
    }

    /**
     * 卡片 ViewHolder
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView cardNameText;

        public TextView cardPromotionText;

        public ImageView cardSelectedIcon;

        public CardViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            cardNameText = itemView.findViewById(ViewIds.cardName);
            cardPromotionText = itemView.findViewById(ViewIds.cardPromotion);
            cardSelectedIcon = itemView.findViewById(ViewIds.cardSelectedIcon);
        }

        /**
         * Builds the label as "name(last4)", so a card named X ending in 1234 shows "X(1234)". The
         * promotion text gets a rounded background only when it is non-empty; otherwise it is GONE
         * and takes no space. A null card hides the whole row.
         */
        protected void bindCard(int position, BindCardPayType payType) {
            if (payType != null) {
                rootView.setVisibility(View.VISIBLE);
                String cardDesc = String.format("%s(%s)", payType.cardName,
                        payType.cardLast4Num);
                cardNameText.setText(cardDesc);

                if (!AppUtils.isNullOrEmpty(payType.cardPromoInfo)) {
                    cardPromotionText.setVisibility(View.VISIBLE);
                    cardPromotionText.setText(payType.cardPromoInfo);
                    DrawableUtil.setRoundedBackground(cardPromotionText, 1, 2145826419, -198931, 9, 9, 9, 3);
                } else {
                    cardPromotionText.setVisibility(View.GONE);
                }

                setCheckedBackground(cardSelectedIcon, payType.isSelect);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }

    }

}
