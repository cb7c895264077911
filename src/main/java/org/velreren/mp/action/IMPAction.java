/*
 * Integer action ids for the mp module, numbered consecutively from 1001 to 1004.
 */
package org.velreren.mp.action;

import keep.KeepAnnotation;

@KeepAnnotation
public final class IMPAction {

    public static final int ACTION_MP_INIT_NLE = 1001;
    public static final int ACTION_MP_INIT_NLE_SYNC = 1002;
    public static final int ACTION_MP_SPACE_PAGE_PUBLISH_STATUS = 1003;
    public static final int ACTION_MP_REGISTER_BLOCK = 1004;
}
