/*
 * Callback that receives the Payee of a tapped history row.
 */
package com.baidu.wallet.transfer.ui.widget;

import com.baidu.wallet.transfer.datamodel.Payee;

public interface PayeeClickListener {
    public void onItemClick(Payee payee);
}
