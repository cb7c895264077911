/*
 * Handles the result of one QR login status poll and decides whether polling continues. Errors and
 * unhandled failure codes post the next poll through the owner, while a returned login token stops
 * the flow and starts loginByQr.
 */
package app.passport.smsverify;

import android.view.View;

import app.passport.finger.ResultCallback;

import com.iqiyi.passportsdk.login.LoginManager;

class QrPollCallback implements ResultCallback<String> {
    final QrPollTask task;

    QrPollCallback(QrPollTask task) {
        this.task = task;
    }

    @Override
    public void onError(Throwable error) {
        if (!task.owner.isDialogShowing()) {
            return;
        }

        // Network or parse errors do not end the flow; they simply schedule the next poll.
        task.owner.startPolling(task.key);
    }

    @Override
    public void onSuccess(String qrLoginToken) {
        // Cancelled before the showing check, so a token that arrives after dismissal still stops
        // polling.
        task.owner.cancelCallbacks();

        if (!task.owner.isDialogShowing()) {
            return;
        }

        task.owner.loginByQr(qrLoginToken);
    }

    @Override
    public void onFailed(String errorCode, String message) {
        if (!task.owner.isDialogShowing()) {
            return;
        }

        // P01006 shows the scan-success layout, records the scan in LoginManager and keeps
        // polling; P01007 shows the timeout layout and stops the flow without posting again.
        if ("P01006".equals(errorCode)) {
            task.owner.scanSuccessLayout.setVisibility(View.VISIBLE);
            task.owner.timeOutLayout.setVisibility(View.GONE);
            LoginManager.getInstance().setQrScanned(true);
        } else if ("P01007".equals(errorCode)) {
            task.owner.scanSuccessLayout.setVisibility(View.GONE);
            task.owner.timeOutLayout.setVisibility(View.VISIBLE);
            task.owner.cancelCallbacks();
            return;
        }

        task.owner.startPolling(task.key);
    }
}
