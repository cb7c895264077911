/*
 * Pull layout states; their order matters because status checks compare ordinals.
 */
package com.velreren.android.ptr.internal;

public enum PtrAbstractLayout$PtrStatus {
    PTR_STATUS_INIT, PTR_STATUS_PREPARE, PTR_STATUS_REFRESHING, PTR_STATUS_LOADING, PTR_STATUS_COMPLETE
}
