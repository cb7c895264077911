/*
 * Holds a block name and URL from an ExpandClickListener. When the check reports false, it opens
 * the cashier through that listener's tip view with the listener's rseat.
 */
package app.player.solvevia;

import check.CheckResultListener;

class ResultCallback implements CheckResultListener {
    final ExpandClickListener expandListener;
    final String block;
    final String url;

    ResultCallback(ExpandClickListener listener, String block, String url) {
        this.expandListener = listener;
        this.block = block;
        this.url = url;
    }

    @Override
    public void onCheckResult(boolean result) {
        if (!result) {
            expandListener.tipView.jumpToCashier(block, url, expandListener.rseat);
        }
    }
}
