package com.baidu.duersdk.im;

/**
 * Stand-in for the DuerOS SDK (not in this build): an IM module listener type; no IM module here calls it.
 */
public interface IMSendMessageListener {
}
