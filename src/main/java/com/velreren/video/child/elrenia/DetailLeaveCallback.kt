/*
 * Logs the outcome of the detail-leave report: success at info level, failure with its error. The
 * request code and result are ignored.
 */
package com.velreren.video.child.elrenia

import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger2

/**
 * 详情离开上报成功/失败回调，仅打日志，不做其它处理。
 */
internal class DetailLeaveCallback : ResponseCallback<String?> {
    override fun onSuccess(what: Int, result: String?) {
        Logger2.info("TelneLiaApi", "reportDetailLeave success")
    }

    override fun onFail(what: Int, error: Any?) {
        Logger2.error("TelneLiaApi", "reportDetailLeave fail: " + error)
    }
}
