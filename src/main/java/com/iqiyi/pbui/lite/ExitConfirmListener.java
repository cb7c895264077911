package com.iqiyi.pbui.lite;

/**
 * What the SMS login page does after a login's result: on success it logs it and closes; on a
 * failure it logs it and leaves the loading state for another try.
 */
class ExitConfirmListener implements Runnable {
    private final LiteSmsLoginUI ui;
    private final boolean success;

    ExitConfirmListener(LiteSmsLoginUI ui, boolean success) {
        this.ui = ui;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            ui.logSuccessEvent();
            ui.initView();
            ui.finishActivity();
        } else {
            ui.logFailEvent();
            if (ui.isAdded()) {
                ui.initView();
            }
        }
    }
}
