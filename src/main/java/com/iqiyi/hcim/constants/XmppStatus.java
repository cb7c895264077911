package com.iqiyi.hcim.constants;

/**
 * Status carried in the IM SDK's broadcasts (BroadcastUtils puts it under its STATUS extra).
 */
public enum XmppStatus {
    OK
}
