/*
 * Turns a string result into a store request, times it, and passes either the response or the
 * formatted error to the view, together with the elapsed milliseconds. The constructor registers
 * the presenter with the view, so a null view throws there.
 */
package app.peltetro;

import com.iqiyi.peltetro.model.UpgradeSingleResult;
import com.velreren.net.adapter.HttpRequest;

import app.peltetro.callback.StringCallback;
import app.peltetro.callback.UpgradeSingleCallback;

import app.peltetro.pay.UpgradeRequest;

import app.pay.stats.PayStats;

import app.http3.ResponseListener;

import app.util8.ParseUtil;

public class UpgradeResultPresenter implements StringCallback {

    private UpgradeSingleCallback view;

    public UpgradeResultPresenter(UpgradeSingleCallback view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onResult(String result) {
        HttpRequest<UpgradeSingleResult> req = UpgradeRequest.requestVodStore(result);
        // Starts a stats session under "upgradesingle.result" with mode 2. Nothing in this class
        // reports to that session again.
        PayStats.startPayStats("upgradesingle.result", 2);
        final long startTime = System.nanoTime();
        req.setCallback(new ResponseListener<UpgradeSingleResult>() {
            @Override
            public void onError(Exception error) {
                long diffTime = System.nanoTime() - startTime;

                String time;

                // Nanoseconds are divided by 1000 twice to give whole milliseconds, and anything
                // under 1 ms becomes "-1". For example, 2,500,000 ns gives "2", and 800,000 ns
                // gives 0, so the result is "-1".
                if (diffTime / 1000 / 1000 > 0) {
                    time = String.valueOf(diffTime / 1000 / 1000);
                } else {
                    time = "-1";
                }

                if (view != null) {
                    // On failure the view gets a null response, the formatted message and the
                    // exception itself.
                    view.onUpgradeSingleResult(null, time, ParseUtil.formatErrorMessage(error), error);
                }
            }

            @Override
            public void onResponse(UpgradeSingleResult response) {
                long diffTime = System.nanoTime() - startTime;

                String time;

                if (diffTime / 1000 / 1000 > 0) {
                    time = String.valueOf(diffTime / 1000 / 1000);
                } else {
                    time = "-1";
                }

                if (view != null) {
                    // The response is passed through unchecked, even if it is null, with an empty
                    // message and no exception.
                    view.onUpgradeSingleResult(response, time, "", null);
                }
            }
        });
    }
}
