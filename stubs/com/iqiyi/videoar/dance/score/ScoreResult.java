/*
 * Stand-in for the dance-scoring engine's result (the engine is not served): a score and an
 * error code, as the recording page reads them.
 */
package com.iqiyi.videoar.dance.score;

public class ScoreResult {

    /** The score. */
    public int a;

    /** The error code; a fresh result holds the "no error" value. */
    public int b;
}
