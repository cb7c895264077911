/*
 * Backs a RecyclerView in WPopBankCardListActivity that lists bank cards, choosing a row layout
 * from each card's card_type: an add-card row for null entries or unrecognized types, a
 * credit-card row that is selectable or dimmed, and a selectable debit-card row. setCardList
 * supplies a WBankCardListModel whose cards list feeds the rows and whose cardId marks the
 * selected card; rows read cardId while binding and overwrite it when tapped. A tap serializes the
 * whole model with Gson into the activity result under "cards", with a result code picked from
 * fromPage, and the activity then goes back.
 */
package app.bankcard2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;

import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.ThemeColorHelper;
import forpay.ui.WalletPayLauncher;
import pingback3.PingbackHelper;

import java.util.ArrayList;

public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.BaseCardViewHolder> {
    /**
     * Owning activity; used for strings, setting results, going back and launching the add-card
     * flow.
     */
    private WPopBankCardListActivity activity;
    /**
     * Same list object as cardListModel.cards, not a copy; null means zero rows.
     */
    private ArrayList<WBankCardModel> cards;
    private String fromPage;
    /**
     * Passed to WalletPayLauncher when the add-card row is tapped; stays "1" unless setBizType is
     * called.
     */
    private String bizType = "1";
    private String extra = "";
    /**
     * Shared selection state: updateSelection reads its cardId, and click handlers overwrite
     * cardId before serializing the whole model.
     */
    private WBankCardListModel cardListModel;
    private LayoutInflater inflater;

    public BankCardListAdapter(WPopBankCardListActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public BaseCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 0 add-card, 1 debit, -1 credit. getItemViewType
        // returns only these three, so the exception is reached only if some other caller passes a
        // different type.
        switch (viewType) {
            case 0:
                return new AddCardViewHolder(inflater, parent);
            case 1:
                return new BindedCardViewHolder(inflater, parent);
            case -1:
                return new BankCardViewHolder(inflater, parent);
        }
        throw new RuntimeException("Invalid view type: " + viewType);
    }

    @Override
    public void onBindViewHolder(BaseCardViewHolder holder, int position) {
        // A null card, from an out-of-range position or a null list entry, only ever reaches
        // AddCardViewHolder, whose bind does not use the card.
        final WBankCardModel card = getCardAt(position);
        holder.bind(activity, position, card);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        WBankCardModel card = getCardAt(position);
        // Null entries become the add-card row; a card_type matching neither literal below also
        // falls through to 0.
        if (card == null) {
            return 0;
        } else if (card != null && card.card_type.equals("信用卡")) {
            return -1;
        } else if (card != null && card.card_type.equals("借记卡")) {
            return 1;
        }
        return 0;
    }

    private WBankCardModel getCardAt(int position) {
        // Bounds check through getItemCount, which counts a null list as empty: with 3 cards,
        // position 3 or -1 returns null instead of throwing.
        return position >= 0 && position < getItemCount() ? cards.get(position) : null;
    }

    public void setFromPage(String fromPage) {
        // AddCardViewHolder reads fromPage in its constructor, so set this before the list creates
        // holders; holders already built keep their title. Checks inside bind and the click
        // handlers read the current value.
        this.fromPage = fromPage;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Must be called with a non-null model before rows are bound, since binding reads
     * cardListModel, its creditCards and its cardId.
     */
    public void setCardList(WBankCardListModel cardListModel) {
        this.cardListModel = cardListModel;

        // Rows show this list directly, so later edits to it change what the adapter reports.
        this.cards = cardListModel.cards;
    }

    static class BaseCardViewHolder extends RecyclerView.ViewHolder {

        BaseCardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Default does nothing; each subclass overrides it to fill its views for the given
         * position and card.
         */
        void bind(Context context, int position, WBankCardModel card) {

        }
    }

    /**
     * Row for null or unrecognized entries; offers adding a card and, when credit cards exist, a
     * credit-card section.
     */
    private class AddCardViewHolder extends BaseCardViewHolder {
        private TextView titleView;
        private RelativeLayout addCardLayout;
        private ImageView arrowView;
        private ImageView iconView;
        private RelativeLayout creditCardLayout;

        AddCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layoutAddCard, parent, false));
            addCardLayout = itemView.findViewById(R.id.addCardLayout);
            titleView = itemView.findViewById(R.id.addCardTitle);
            creditCardLayout = itemView.findViewById(R.id.creditCardLayout);
            arrowView = itemView.findViewById(R.id.addCardArrow);
            iconView = itemView.findViewById(R.id.addCardIcon);
            // The title swap happens once per holder, so it depends on fromPage at creation time.
            if ("from_bank_card_pay".equals(fromPage)) {
                titleView.setText(activity.getString(ResIdsMain.cardQuickTitle));
            }
        }

        @Override
        void bind(final Context context, int position, final WBankCardModel card) {
            super.bind(context, position, card);
            // Theme colors and drawables are reapplied on every bind so a recycled holder picks up
            // the current theme.
            addCardLayout.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.colorCardBackground));
            arrowView.setBackground(ThemeColorHelper.getDrawable(context, R.drawable.iconCardDefault));
            titleView.setTextColor(ThemeColorHelper.getColor(context, R.color.colorTextPrimary));
            iconView.setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.iconCardSelected));
            itemView.findViewById(R.id.creditCardLayout).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.colorCardBackground));
            ((TextView) itemView.findViewById(R.id.creditCardTip)).setTextColor(ThemeColorHelper.getColor(context, R.color.colorTextSecondary));

            addCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    PingbackHelper.createPingback("t", "20")
                            .addParam("rpage", "selectcard_card2nd")
                            .addParam("rseat", "add_card").send();

                    // bizType, fromPage and extra are read at tap time, so setter calls made after
                    // binding still apply.
                    WalletPayLauncher.launchPay(activity, bizType, fromPage, extra);
                }
            });
            // Credit-card section: always hidden when paying by bank card, otherwise shown only if
            // creditCards is non-null and non-empty.
            if ("from_bank_card_pay".equals(fromPage)) {
                creditCardLayout.setVisibility(View.GONE);
            } else if (cardListModel.creditCards != null && cardListModel.creditCards.size() > 0) {
                creditCardLayout.setVisibility(View.VISIBLE);
            } else {
                creditCardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for credit-card entries; selectable only on the card-pay and set-or-reset-password
     * pages, dimmed on any other page.
     */
    private class BankCardViewHolder extends BaseCardViewHolder {
        private ImageView iconView;
        private TextView nameText;
        private TextView detailText;
        private ImageView checkIcon;
        private RelativeLayout rootLayout;

        BankCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layoutBankCard, parent, false));
            nameText = itemView.findViewById(R.id.bankName);
            detailText = itemView.findViewById(R.id.bankDetail);
            iconView = itemView.findViewById(R.id.bankIcon);
            checkIcon = itemView.findViewById(R.id.checkIcon);
            rootLayout = itemView.findViewById(R.id.cardRoot);
        }

        @Override
        void bind(final Context context, int position, final WBankCardModel card) {
            super.bind(context, position, card);
            rootLayout.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.colorCardBackground));
            detailText.setTextColor(ThemeColorHelper.getColor(context, R.color.colorTextTertiary));
            checkIcon.setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.iconCheckBox));
            // Tag and image reset are redone on each bind because the holder may have shown
            // another card before.
            iconView.setTag(card.bank_icon);
            ImageLoader.reset(iconView);
            // Name, type and last digits joined with two spaces: bank_name "Bank" and
            // card_num_last "6789" give "Bank" + card_type + "  (6789)". The empty literal adds
            // nothing.
            String cardDes = card.bank_name + card.card_type + "" + "  " + "(" + card.card_num_last + ")";
            nameText.setText(cardDes);
            updateSelection(checkIcon, position, card);

            // Only these two source pages let a credit card be picked, so the inner switch never
            // sees a null fromPage.
            if ("from_bank_card_pay".equals(fromPage) || "from_bank_set_or_reset_pwd".equals(fromPage)) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing the chosen card_id in the shared model before serializing is
                        // what carries the selection back to the caller in the "cards" JSON.
                        cardListModel.cardId = card.card_id;
                        Intent intent = new Intent();
                        intent.putExtra("cards", new Gson().toJson(cardListModel));
                        switch (fromPage) {
                            case "from_bank_card_pay":
                                activity.setResult(1009, intent);
                                break;
                            case "from_bank_set_or_reset_pwd":
                                activity.setResult(1014, intent);
                                break;
                        }
                        // Runs after the result is set, so the caller receives it when the list
                        // closes.
                        activity.onBackPressed();
                    }
                });
            } else {
                // Non-selectable credit rows: icon alpha 0x42 on the 0–255 scale, secondary text
                // color and no check mark. No click listener is set in this branch.
                iconView.setAlpha(0x42);
                nameText.setTextColor(context.getResources().getColor(R.color.colorTextSecondary));
                checkIcon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Row for debit-card entries; clickable on every source page.
     */
    private class BindedCardViewHolder extends BaseCardViewHolder {
        private ImageView iconView;
        private TextView nameText;
        private TextView detailText;
        private ImageView checkIcon;
        private RelativeLayout rootLayout;

        BindedCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layoutBankCard, parent, false));
            nameText = itemView.findViewById(R.id.bankName);
            detailText = itemView.findViewById(R.id.bankDetail);
            iconView = itemView.findViewById(R.id.bankIcon);
            checkIcon = itemView.findViewById(R.id.checkIcon);
            rootLayout = itemView.findViewById(R.id.cardRoot);
        }

        @Override
        void bind(final Context context, int position, final WBankCardModel card) {
            super.bind(context, position, card);
            rootLayout.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.colorCardBackground));
            detailText.setTextColor(ThemeColorHelper.getColor(context, R.color.colorTextTertiary));
            checkIcon.setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.iconCheckBox));
            iconView.setTag(card.bank_icon);
            ImageLoader.reset(iconView);
            String cardDes = card.bank_name + card.card_type + "" + "  " + "(" + card.card_num_last + ")";
            nameText.setText(cardDes);
            // The name color is reset to primary on each bind; the credit row sets a color only in
            // its dimmed branch.
            nameText.setTextColor(ThemeColorHelper.getColor(context, R.color.colorTextPrimary));
            updateSelection(checkIcon, position, card);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackHelper.createPingback("t", "20")
                            .addParam("rpage", "selectcard_card2nd")
                            .addParam("rseat", "binded_card").send();
                    cardListModel.cardId = card.card_id;
                    Intent intent = new Intent();
                    intent.putExtra("cards", new Gson().toJson(cardListModel));
                    // Each source page maps to its own result code; a fromPage not listed here
                    // sets no result, but the activity still goes back.
                    switch (fromPage) {
                        case "from_withdraw":
                            activity.setResult(1007, intent);
                            break;
                        case "from_recharge":
                            activity.setResult(1005, intent);
                            break;
                        case "from_bank_card_pay":
                            activity.setResult(1009, intent);
                            break;
                        case "from_bank_set_or_reset_pwd":
                            activity.setResult(1014, intent);
                            break;
                    }
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Sets the check icon's selected state: with a null or empty cardId only the row at position 0
     * is selected; otherwise only the card whose card_id equals cardId. For example, cardId "c2"
     * selects the row with card_id "c2" even when it is not first.
     */
    private void updateSelection(ImageView v, int position, WBankCardModel card) {
        if (TextUtils.isEmpty(cardListModel.cardId)) {
            if (position == 0) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        } else {
            if (card.card_id.equals(cardListModel.cardId)) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

}
