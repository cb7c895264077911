/*
 * Holds the payee and amount for a bank-card transfer and keeps them in step with the owning
 * TransferBankCardActivity's views. Data comes in from a history Payee, from a bank identification
 * or pending bank pick, or from the screen through collectInput, which validates before storing.
 * reset clears only the bank part, and the activity reads the fields when it builds its
 * TransferRequest.
 */
package com.baidu.wallet.transfer;

import android.text.TextUtils;

import com.baidu.wallet.transfer.datamodel.Payee;

/**
 * 输入的数据
 */
class PayeeForm {

    String payeeName;

    String account;

    String bankName;

    String bankCode;

    String bankCodeUrl;

    float amount;

    String idTpl;
    
    final TransferBankCardActivity activity;
    
    PayeeForm(TransferBankCardActivity act){
        activity = act;
        // The amount stays 0 until collectInput stores a value that passes checkMoneyLegally.
        amount = 0.00f;
    }

    private void fillIdTpl(Payee payee) {
        // A null payee gives an empty template, not null.
        idTpl = payee == null ? "" : payee.id_tpl;
    }

    public void fillFromPayee(Payee payee) {
        // Name, card and bank inputs are locked so a payee from history can't be edited; empty
        // payee fields leave earlier values in place.
        if (payee != null) {
            activity.nameEdit.setEnabled(false);
            activity.cardEdit.setEnabled(false);
            activity.bankLayout.setEnabled(false);

            if (!TextUtils.isEmpty(payee.recv_name)) {
                this.payeeName = payee.recv_name;
                activity.nameEdit.setText(activity.formData.payeeName);
            }
            if (!TextUtils.isEmpty(payee.recv_card_num)) {
                this.account = payee.recv_card_num;
                activity.cardEdit.setText(activity.formData.account);
            }

            if (!TextUtils.isEmpty(payee.recv_bank_name))
                this.bankName = payee.recv_bank_name;
            if (!TextUtils.isEmpty(payee.recv_bank_code))
                this.bankCode = payee.recv_bank_code;
            if (!TextUtils.isEmpty(payee.bank_code_url))
                this.bankCodeUrl = payee.bank_code_url;

            // Uses the merged fields, so a payee without a bank name still shows any bank set
            // before.
            activity.showBank(bankName, bankCodeUrl);
            fillIdTpl(payee);

        }
    }

    public void fillFromCard(String bankName, String bankCode, String bankCodeUrl) {
        // Name and code must both be non-empty or nothing changes; the URL is stored as given,
        // even if empty.
        if (!TextUtils.isEmpty(bankName)
                && !TextUtils.isEmpty(bankCode)) {
            this.bankName = bankName;
            this.bankCode = bankCode;
            this.bankCodeUrl = bankCodeUrl;
            activity.showBank(bankName, bankCodeUrl);
        }
    }
    
    public boolean collectInput() {
        boolean result = false;
        String payeeName = activity.getPayeeName();
        String card = activity.getCardNumber();
        String bank = activity.getBankName();
        float amount = activity.getAmount();

        // The name check is skipped for a history payee, but the amount is always checked; results
        // go into activity.formData, and bankCode and bankCodeUrl are left untouched.
        if (activity.isFromHistory() || activity.checkUsernameLegally(payeeName)) {
            if (activity.checkMoneyLegally(amount)) {
                activity.formData.payeeName = payeeName;
                activity.formData.account = card;
                activity.formData.bankName = bank;
                activity.formData.amount = amount;
                result = true;
            }
        }
        return result;
    }

    public void reset() {
        bankName = "";
        bankCode = "";
        bankCodeUrl = "";
        activity.showBank("", "");
    }

}
