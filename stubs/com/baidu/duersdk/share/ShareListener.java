package com.baidu.duersdk.share;

/**
 * Stand-in for the DuerOS SDK (not in this build): the share result listener type; no share module here reports to it.
 */
public interface ShareListener {
}
