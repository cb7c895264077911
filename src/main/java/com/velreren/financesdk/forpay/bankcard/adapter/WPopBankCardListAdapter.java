/*
 * Fills the pop-up bank card list and picks one of three row kinds per card: credit card, debit
 * card or an add-card row. The owning activity must pass the list model through
 * setwBankCardListModel and the entry page through setFromPage before rows are created. The entry
 * page decides which rows can be clicked, what result code a click returns and what the add-card
 * row shows. A row click records the chosen card id in the shared list model, sends the whole
 * model back as JSON under "cards" and closes the activity, while the add-card row hands off to
 * WReqParamSignUtils.
 */
package com.velreren.financesdk.forpay.bankcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.util.WReqParamSignUtils;

import java.util.ArrayList;

public class WPopBankCardListAdapter extends RecyclerView.Adapter<WPopBankCardListAdapter.BaseCardHolder> {

    /**
     * Taken from the list model, so it stays null, and the list empty, until setwBankCardListModel
     * runs.
     */
    private ArrayList<WBankCardModel> cards;
    String fromPage;
    /**
     * These defaults go to WReqParamSignUtils.getVirsualOrderCode when the add-card row is tapped
     * and the setters were never called.
     */
    String isSetPwd = "1";
    String orderCode = "";
    WPopBankCardListActivity activity;
    /**
     * Shared with every row: the selection check reads its cardId, the add-card row reads its
     * creditCards, and clicks write cardId back before serializing it.
     */
    WBankCardListModel listModel;
    private LayoutInflater inflater;


    public WPopBankCardListAdapter(WPopBankCardListActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getItemViewType(int position) {
        // A credit card maps to -1, a debit card to 1, and a card of any other type or a position
        // out of range to 0, the add-card row. onCreateViewHolder must keep the same three values.
        int type = 0;
        WBankCardModel card = getCard(position);
        if (card != null) {
            if (card.card_type.equals("信用卡")) {
                type = -1;
            } else if (card.card_type.equals("借记卡")) {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public BaseCardHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        BaseCardHolder holder;
        switch (viewType) {
            case -1:
                holder = new SelectableCardHolder(inflater, parent);
                break;
            case 1:
                holder = new CardHolder(inflater, parent);
                break;
            case 0:
                holder = new AddCardHolder(inflater, parent);
                break;
            default:
                // Unreachable while getItemViewType returns only -1, 0 or 1.
                throw new RuntimeException("Invalid view type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseCardHolder holder, int position) {
        WBankCardModel card = getCard(position);
        holder.bind(activity, position, card);
    }

    public void setFromPage(String formPage) {
        this.fromPage = formPage;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    private WBankCardModel getCard(int position) {
        // An out-of-range position gives null instead of an exception. For example, with 3 cards,
        // positions -1 and 3 both return null.
        return (position < 0 || position >= getItemCount()) ? null : cards.get(position);
    }

    /**
     * With no card chosen yet, the first row is marked; otherwise the row whose card_id equals
     * listModel.cardId is marked. For example, if cardId is empty, row 0 is selected and rows 1
     * and 2 are not; if cardId is "B" and "B" is at row 2, only row 2 is selected. Both branches
     * set the state, so a recycled view never keeps an old mark.
     */
    private void updateSelectedState(ImageView selectedIcon, int position,WBankCardModel card){
        if (TextUtils.isEmpty(listModel.cardId)) {//第一项自动选中
            if (position == 0) {
                selectedIcon.setSelected(true);
            } else {
                selectedIcon.setSelected(false);
            }
        } else {
            if (card.card_id.equals(listModel.cardId)) {
                selectedIcon.setSelected(true);
            } else {
                selectedIcon.setSelected(false);
            }
        }
    }

    static class BaseCardHolder extends RecyclerView.ViewHolder {
        BaseCardHolder(View itemView) {
            super(itemView);
        }

        void bind(Context activity, int position, WBankCardModel card) {}
    }

    class SelectableCardHolder extends BaseCardHolder {

        private ImageView iconView;
        private TextView nameView;
        private ImageView selectedIcon;

        SelectableCardHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_bank_card_item, parent, false));
            iconView = (ImageView) itemView.findViewById(R.id.p_w_icon);
            nameView = (TextView) itemView.findViewById(R.id.p_w_name_tv);
            selectedIcon = (ImageView) itemView.findViewById(R.id.p_w_selected_icon);
        }

        @Override
        void bind(Context activity, final int position, final WBankCardModel card) {
            super.bind(activity, position, card);
            iconView.setTag(card.bank_icon);
            ImageLoader.reset(iconView);
            // The label is the bank name and card type run together, then two spaces and the last
            // digits in brackets, so a card ending 1234 ends with "  (1234)".
            String name = card.bank_name + card.card_type + "  (" + card.card_num_last + ")";
            nameView.setText(name);
            updateSelectedState(selectedIcon, position,card);
            // A credit card can be picked only from card payment or password set/reset. From any
            // other entry the row gets no click listener, its icon is dimmed to alpha 66 of 255,
            // its text is greyed and its selection mark is hidden.
            if ("from_bank_card_pay".equals(fromPage) || "from_bank_set_or_reset_pwd".equals(fromPage)) {
                itemView.setOnClickListener(new SelectableCardClickListener(this, card));
            } else {
                iconView.setAlpha(66);
                nameView.setTextColor(activity.getResources().getColor(R.color.p_color_999999));
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }

    class CardHolder extends BaseCardHolder {


        private ImageView iconView;
        private TextView nameView;
        private ImageView selectedIcon;

        CardHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_bank_card_item, parent, false));
            iconView = (ImageView) itemView.findViewById(R.id.p_w_icon);
            nameView = (TextView) itemView.findViewById(R.id.p_w_name_tv);
            selectedIcon = (ImageView) itemView.findViewById(R.id.p_w_selected_icon);
        }

        @Override
        void bind(Context activity, final int position, final WBankCardModel card) {
            super.bind(activity, position, card);
            iconView.setTag(card.bank_icon);
            ImageLoader.reset(iconView);
            String name = card.bank_name + card.card_type + "  (" + card.card_num_last + ")";
            nameView.setText(name);
            updateSelectedState(selectedIcon,position,card);
            // A debit row is always clickable; the click listener then decides from fromPage
            // whether any result is set.
            itemView.setOnClickListener(new CardClickListener(this, card));
        }
    }

    class AddCardHolder extends BaseCardHolder {

        private TextView addCardText;
        private RelativeLayout noticeLayout;
        private RelativeLayout addCardLayout;

        AddCardHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_add_bank_card_item, parent, false));
            this.addCardLayout = (RelativeLayout) itemView.findViewById(R.id.p_w_add_rel);
            this.addCardText = (TextView) itemView.findViewById(R.id.p_w_add_card_tv);
            this.noticeLayout = (RelativeLayout) itemView.findViewById(R.id.p_w_card_notice);
            // Read once when the holder is created, so fromPage must be set before the first
            // layout; a later setFromPage does not change the text of existing add-card rows.
            if ("from_bank_card_pay".equals(fromPage)) {
                addCardText.setText(activity.getString(R.string.p_w_add_bank_card));
            }
        }

        @Override
        void bind(Context activity, int position, WBankCardModel card) {
            super.bind(activity, position, card);
            addCardLayout.setOnClickListener(new AddCardClickListener(this));
            // The notice is hidden for card payment; from other entries it shows only when the
            // list model carries at least one credit card.
            if ("from_bank_card_pay".equals(fromPage)) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                boolean showNotice = listModel.creditCards != null && listModel.creditCards.size() > 0;
                if (showNotice) {
                    noticeLayout.setVisibility(View.VISIBLE);
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Needs a non-null model. It does not call notifyDataSetChanged, so a model set after the list
     * is shown needs the caller to refresh the adapter.
     */
    public void setwBankCardListModel(WBankCardListModel wBankCardListModel) {
        this.listModel = wBankCardListModel;
        cards = wBankCardListModel.cards;
    }
    /**
     * A credit card row (offered only from card payment and password set/reset): selects the card
     * and returns the list, with the choice, to the caller (result 1009 for payment, 1014 for the
     * password), then closes the list.
     */
    class SelectableCardClickListener implements View.OnClickListener {
        private final SelectableCardHolder holder;
        private final WBankCardModel card;

        SelectableCardClickListener(SelectableCardHolder holder, WBankCardModel card) {
            this.holder = holder;
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            // Writes into the shared model, so the choice is in the JSON below and later binds see
            // it too.
            listModel.cardId = card.card_id;
            Intent intent = new Intent();
            intent.putExtra("cards", new Gson().toJson(listModel));
            if ("from_bank_card_pay".equals(fromPage)) {
                activity.setResult(1009, intent);
            } else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
                activity.setResult(1014, intent);
            }
            activity.onBackPressed();
        }
    }

    /**
     * A debit card row: selects the card and returns the list, with the choice, to the caller
     * (result 1007 for withdraw, 1005 for recharge, 1009 for payment, 1014 for the password; other
     * entries get no result), then closes the list.
     */
    class CardClickListener implements View.OnClickListener {
        private final CardHolder holder;
        private final WBankCardModel card;

        CardClickListener(CardHolder holder, WBankCardModel card) {
            this.holder = holder;
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            listModel.cardId = card.card_id;
            Intent intent = new Intent();
            intent.putExtra("cards", new Gson().toJson(listModel));
            if ("from_withdraw".equals(fromPage)) {
                activity.setResult(1007, intent);
            } else if ("from_recharge".equals(fromPage)) {
                activity.setResult(1005, intent);
            } else if ("from_bank_card_pay".equals(fromPage)) {
                activity.setResult(1009, intent);
            } else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
                activity.setResult(1014, intent);
            }
            // Runs for every entry, so from an entry with no matching branch the list closes
            // without setting a result.
            activity.onBackPressed();
        }
    }

    /**
     * The add card row: opens the bank card page for a new card, through a virtual order when the
     * entry needs one ({@link WReqParamSignUtils#getVirsualOrderCode}).
     */
    class AddCardClickListener implements View.OnClickListener {
        private final AddCardHolder holder;

        AddCardClickListener(AddCardHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter's current isSetPwd, fromPage and orderCode, so their setters must
            // run before the row is tapped.
            WReqParamSignUtils.getVirsualOrderCode(activity, isSetPwd, fromPage, orderCode);
        }
    }
}
