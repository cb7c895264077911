package com.baidu.duersdk.graph;

/**
 * Stand-in for the DuerOS SDK (not in this build): a graph module callback type; no graph module here calls it.
 */
public interface ImageResultListener {
}
