package com.iqiyi.muses.ai.postexecute.bean;

/**
 * Common base of the results an AI post-execution step hands back (bitmap, mask, raw JSON).
 */
public abstract class BaseInferenceResult {
}
