/*
 * Reports the edit engine previewer's progress, returning zero while the enabled flag is false or
 * the engine or previewer is null.
 */
package app.edit;

import com.iqiyi.nle_editengine.editengine.NLEEditEngine;

public class EngineProgress {
    private volatile boolean enabled = false;
    private NLEEditEngine engine;

    public int getProgress() {
        if (!enabled) {
            return 0;
        }

        if (engine != null && engine.getPreviewer() != null) {
            return engine.getPreviewer().getProgress();
        }
        return 0;
    }
}
