/*
 * Writes the latest stack sample, with the block's wall and thread time added, to Logger under the
 * BLOCK tag each time the dispatcher reports a block.
 */
package block.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

final class BlockLogger implements BlockDispatcher.BlockListener {

    private StackSampler sampler;

    BlockLogger(StackSampler sampler) {
        log("init LoggerBlockProvider");
        this.sampler = sampler;
    }

    private void log(String message) {
        AppLogger.debug("BlockProvider", "BlockProvider" + ":" + message);
    }

    @Override
    public void onBlock(final long timeCost, final long timeCost2) {
        // This is the sampler's most recent report, the same object BlockReporter fills, so both
        // listeners put the same ttcost and tcost keys into it; it is null until a sample has run.
        JSONObject report = sampler.getReport();
        if (report != null) {
            try {
                report.put("ttcost", timeCost2);
                report.put("tcost", timeCost);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.log("BLOCK", report.toString());
        }
    }
}
