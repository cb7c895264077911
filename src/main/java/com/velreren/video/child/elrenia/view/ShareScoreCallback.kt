/*
 * Stores the task's processCount in PhotoManager.shareScoreCount. A null payload or a failure
 * leaves the previous count in place.
 */
package com.velreren.video.child.elrenia.view

import com.velreren.video.child.httpmanager.ResponseCallback
import org.teldetix.video.cartoon.score.model.SignData

class ShareScoreCallback internal constructor() : ResponseCallback<SignData> {
    override fun onSuccess(code: Int, data: SignData?) {
        if (data != null) {
            PhotoManager.shareScoreCount = data.processCount
        }
    }

    override fun onFail(code: Int, o: Any?) {
    }
}
