/*
 * Callback that receives the TV side's result of an operation as a LelinkResult.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

/**
 * TV端返回第三方应用的操作结果
 *
 */
public interface ILelinkCallback {

    public void onLelinkResult(LelinkResult result);
}
