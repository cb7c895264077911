/*
 * Opens the cashier page for a given VIP type by building a pay configuration that sets only that
 * type.
 */
package vip.cashier;

import android.content.Context;

import app.util8.CashierJump;
import config.PayConfiguration;

public class PageLauncher {
    public static void openPage(Context context, String cashierType) {
        PayConfiguration req = new PayConfiguration.CashierParamBuilder()
                .vipType(cashierType)
                .build();
        CashierJump.jumpToPelteTro(context, req);
    }
}
