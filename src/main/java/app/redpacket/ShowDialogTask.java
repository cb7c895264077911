package app.redpacket;

import app.dialog3.AppDialog;
import payment.cashier2.ProductInfo;

/**
 * Deferred show step for the tear red packet. It rebuilds the dialog if it was dismissed during
 * the delay and reads tear texts from the dialog's current info.
 */
class ShowDialogTask implements Runnable
{
    final VipRedPacketDialog redPacketDialog;
    final ProductInfo productInfo;
    
    ShowDialogTask(final VipRedPacketDialog redPacketDialog, final ProductInfo productInfo) {
        this.redPacketDialog = redPacketDialog;
        this.productInfo = productInfo;
    }
    
    @Override
    public void run() {
        if (this.redPacketDialog.activity == null || this.redPacketDialog.activity.isFinishing() || this.redPacketDialog.info == null) {
            return;
        }
        if (this.redPacketDialog.dialog == null) {
            this.redPacketDialog.dialog = AppDialog.createCustom(this.redPacketDialog.context, this.redPacketDialog.tearView);
        }
        this.redPacketDialog.dialog.showWithBackKey();
        this.redPacketDialog.dialog.setFullScreen();
        // As in the package tasks, info is checked for null before showing. The block's texts go in
        // the view's order: title, subtitle, money symbol, then the price for the amount text.
        this.redPacketDialog.tearView.show(this.redPacketDialog.activity, this.redPacketDialog.info.blockTitle, this.redPacketDialog.info.blockSubTitle, this.redPacketDialog.info.moneySymbol, this.redPacketDialog.info.blockPrice, new TearRedPacketListener(this));
    }
}
