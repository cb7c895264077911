/*
 * Packs push-switch values into an int: codes 1 to 4 fall inside MASK_ACTION (0x7F), while CANSHOW
 * (0x80) and SHOW_DIRECT (0x100) are bits above it, so 0x0082 & MASK_ACTION gives 0x0002.
 */
package org.velreren.video.module.action.homepage;

import keep.KeepAnnotation;

import java.util.concurrent.atomic.AtomicBoolean;

@KeepAnnotation
public final class ClientConstants
{
    public static final int PUSH_SWITCH_ACTION_BOOK = 0x0001;
    public static final int PUSH_SWITCH_ACTION_DOWNLOAD = 0x0002;
    public static final int PUSH_SWITCH_ACTION_SUBSCRIBE = 0x0003;
    public static final int PUSH_SWITCH_ACTION_COLLECT = 0x0004;
    public static final int PUSH_SWITCH_API_CANSHOW = 0x0080;
    public static final int PUSH_SWITCH_API_SHOW_DIRECT = 0x0100;
    public static final int MASK_ACTION = 0x007F;

    
    /**
     * Static and initially true, and AtomicBoolean makes its reads and writes atomic across
     * threads.
     */
    public static AtomicBoolean  mKeepOnAtomicBool = new AtomicBoolean(true);
    
}
