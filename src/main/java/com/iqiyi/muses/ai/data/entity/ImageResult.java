/*
 * Two values, START and DONE, marking the start and completion of a result.
 */
package com.iqiyi.muses.ai.data.entity;

public enum ImageResult {
    START,
    DONE,
}
