package com.baidu.wallet.transfer.utils;

import android.content.Context;

import com.baidu.wallet.transfer.datamodel.Payee;

/** Display text of a payee in the transfer history: the payee's name, empty when none was sent. */
public final class TransferPayeeFormatter {

    private TransferPayeeFormatter() {
    }

    public static String format(Context context, Payee payee) {
        if (payee == null || payee.getName() == null) {
            return "";
        }
        return payee.getName().trim();
    }
}
