package com.velreren.financesdk.forpay.bankcard.presenters;

/**
 * The one delayed retry after a failed check: the order's state is asked again.
 */
class RetryRunnable implements Runnable {
    private final WVerifySmsCodePresenter presenter;

    RetryRunnable(WVerifySmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.queryOrder();
    }
}
