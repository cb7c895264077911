/*
 * Handles the close and open events of the tear view for a block red packet. Each handler returns
 * at once if the activity is gone or finishing, then dismisses the shared dialog and logs with the
 * product id. Closing reports error 2 to the dialog's callback. Opening builds the packet code
 * list and asks the dialog to fetch the codes in one batch, and the result reaches the same
 * callback.
 */
package app.redpacket;

import com.iqiyi.valdetro.views.VipTearRedPackageView;

class TearRedPacketListener implements VipTearRedPackageView.RedPackageListener
{
    
    final ShowDialogTask task;
    
    TearRedPacketListener(final ShowDialogTask task) {
        this.task = task;
    }
    
    @Override
    public void onClose() {
        if (this.task.redPacketDialog.activity == null || this.task.redPacketDialog.activity.isFinishing()) {
            return;
        }
        this.task.redPacketDialog.dismissDialog();
        VipPingbackLogger.logBlockClose(this.task.productInfo.productId, this.task.redPacketDialog.info);
        if (this.task.redPacketDialog.callback != null) {
            this.task.redPacketDialog.callback.onError(2);
        }
    }
    
    @Override
    public void onOpen() {
        if (this.task.redPacketDialog.activity == null || this.task.redPacketDialog.activity.isFinishing()) {
            return;
        }
        this.task.redPacketDialog.dismissDialog();
        VipPingbackLogger.logBlockOpen(this.task.productInfo.productId, this.task.redPacketDialog.info);
        // Comma-separated red packet codes, one per package: the main code, then the sub-packets'.
        final String codes = (this.task.redPacketDialog.info.subCount >= 2) ? (this.task.redPacketDialog.info.code + "," + this.task.redPacketDialog.info.firstSubCode) : this.task.redPacketDialog.info.code;
        String s = codes;
        // For example, subCount 3 with codes A, B and C gives "A,B,C", while subCount 1 gives just
        // "A".
        if (this.task.redPacketDialog.info.subCount >= 3) {
            s = codes + "," + this.task.redPacketDialog.info.secondSubCode;
        }
        this.task.redPacketDialog.requestRedPacketCodes(this.task.productInfo.pid, s, 1);
    }
}
