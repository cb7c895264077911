/*
 * Integer action codes 2001 to 2003 for the UGC module, covering muses download configuration and
 * NLE setup.
 */
package org.velreren.video.module.action;

import keep.KeepAnnotation;

@KeepAnnotation
public final class IUgcAction {
    /**
     * 支持动态获取于配置muses下载配置
     */
    public static final int ACTION_GET_MUSES_DOWNLOAD = 2001;

    public static final int ACTION_GET_NLE_INIT = 2002;

    public static final int ACTION_GET_NLE_CHECK = 2003;
}
