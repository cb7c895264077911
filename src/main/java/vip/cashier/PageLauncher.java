package vip.cashier;

import android.content.Context;

import app.util8.CashierJump;
import app.cashier.CashierRequest;

public class PageLauncher {
    /**
     * The cashierType argument is passed as the vip type, and all other request fields are left
     * unset.
     */
    public static void openPage(Context context, String cashierType) {
        CashierRequest req = new CashierRequest.Builder()
                .setVipType(cashierType)
                .build();
        CashierJump.jumpToPelteTro(context, req);
    }
}
