/*
 * Stand-in for the dance-scoring engine (the engine that compares body skeletons with a dance
 * template is not served); members under the engine's own short names, as the dance recording
 * page calls them. Without the engine, scoring cannot start (B answers false), no person is ever
 * detected and every score is an empty result.
 */
package com.iqiyi.videoar.dance.score;

import android.content.Context;

import com.iqiyi.iig.shai.detect.IDetectionCallBack;

public final class DanceScoreManager {

    /** Asks the host for the template video's current time. */
    public interface IGetFrameTime {
        long a();
    }

    /** Told whether a person stands in the camera picture. */
    public interface IDetectedPerson {
        void a(boolean isOk);
    }

    private static final DanceScoreManager INSTANCE = new DanceScoreManager();

    private final IDetectionCallBack detectionCallBack = new IDetectionCallBack() {
        @Override
        public boolean OnDetect(String jsonResult) {
            return false;
        }
    };

    private DanceScoreManager() {
    }

    /** The instance. */
    public static DanceScoreManager y() {
        return INSTANCE;
    }

    /** Prepares scoring; false when it can't run (always, without the engine). */
    public boolean B(Object config) {
        return false;
    }

    /** The detection callback to register with the camera's detection manager. */
    public IDetectionCallBack w() {
        return detectionCallBack;
    }

    /** Switches scoring on or off. */
    public void E(boolean enabled) {
    }

    /** Loads the dance template at jsonPath. */
    public void H(Context context, String jsonPath) {
    }

    /** The time scoring started. */
    public void I(long startTime) {
    }

    public void G(IGetFrameTime frameTime) {
    }

    public void F(IDetectedPerson listener) {
    }

    /** The total score. */
    public ScoreResult A() {
        return new ScoreResult();
    }

    /** The score of the last period. */
    public ScoreResult z() {
        return new ScoreResult();
    }
}
