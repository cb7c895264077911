/*
 * Callback with no arguments that TransferHistoryView stores in setRedo, alongside the click
 * handlers it installs there.
 */
package com.baidu.wallet.transfer.ui.widget;

public interface RedoListener {
    void onRedo();
}
