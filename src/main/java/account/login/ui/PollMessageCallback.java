/*
 * Handles one QR scan-status poll: a token stops polling and is submitted as skin 3, cancel
 * requests a new QR code, and any other failure polls again.
 */
package account.login.ui;

import http3.Callback2;

class PollMessageCallback implements Callback2<String> {
    final PollMessageTask task;
    PollMessageCallback(PollMessageTask task) { this.task = task; }

    @Override
    public void onSuccess(String authToken) {
        task.page.stopQrPolling();
        if (!task.page.isAdded()) return;
        task.page.submitVerify(3, authToken, "", true, null);
    }

    @Override
    public void onFailed(Object raw) {
        if (!task.page.isAdded()) return;
        if ("cancel".equals(raw)) { task.page.refreshQrCode(); }
        else { task.page.schedulePoll(task.token); }
    }
}
