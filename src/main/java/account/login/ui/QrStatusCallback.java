/*
 * Handles each poll result: a success stops polling and logs in with the returned token, while a
 * failure schedules the next poll, first switching the page to the scan-success layout when the
 * error is P01006.
 */
package account.login.ui;

import android.view.View;

import com.iqiyi.passportsdk.login.LoginManager;
import http3.Callback2;
import passport.util.PingbackSender;

// Callback for QR status polling
class QrStatusCallback implements Callback2<String> {
    final QrStatusPoller poller;

    QrStatusCallback(QrStatusPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onSuccess(String token) {
        poller.page.cancelPolling();
        if (!poller.page.isAdded()) return;
        poller.page.loginByQr(token);
    }

    @Override
    public void onFailed(Object error) {
        // Drops results from a stale poll: after cancelPolling the page handler is null, and after
        // a refresh it is a new Handler, so either differs from the one captured.
        if (!poller.page.isAdded() || poller.page.handler != poller.handler) return;
        if (error instanceof String && "P01006".equals(error)) {
            poller.page.qrLayout.setVisibility(View.GONE);
            poller.page.scanSuccessLayout.setVisibility(View.VISIBLE);
            poller.page.scanned = true;
            if (poller.page.needTip) {
                poller.page.needTip = false;
                PingbackSender.sendPingbackNoExtra(poller.page.getRpage());
            }
            LoginManager.getInstance().setQrScanned(true);
        }
        poller.page.schedulePoll(poller.token);
    }
}
