package com.iqiyi.video.qyplayersdk.vplay;

import com.iqiyi.video.qyplayersdk.vplay.bigcore.BigCoreVPlayHolder;
import com.iqiyi.video.qyplayersdk.vplay.syscore.SysCoreVPlayHolder;

/**
 * Picks the VPlay request of a protocol: 4 is the system player's (its play address comes from
 * the system-core request), any other the big core's (1, the default).
 */
final class VPlayFactory {

    static final int PROTOCOL_BIG_CORE = 1;
    static final int PROTOCOL_SYSTEM_CORE = 4;

    private VPlayFactory() {
    }

    static IVPlay create(int protocol) {
        if (protocol == PROTOCOL_SYSTEM_CORE) {
            return new SysCoreVPlayHolder();
        }
        return new BigCoreVPlayHolder();
    }
}
