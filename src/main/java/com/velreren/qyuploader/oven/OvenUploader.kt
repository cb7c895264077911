/*
 * Uploads a local video file to the upload API and then asks the server to process a cover for it,
 * reporting each attempt through reportUpload and the outcome through callback(). upload() hashes
 * the file and then takes one of two paths: a single whole-file request with up to three attempts,
 * or 524288-byte slices. The slice path asks the server about the file's md5, may resume from a
 * slice index kept in UploadRecordStore, and ends with a Base64-encoded finish request. Each
 * network call blocks the caller on a CountDownLatch until an SliceCallback method fires, so
 * upload() must run off the UI thread. Cancellation only sets a volatile flag, which the loops
 * check between requests.
 */
package com.velreren.qyuploader.oven

import android.content.Context
import android.os.SystemClock
import android.util.Base64
import com.velreren.qyuploader.R
import com.velreren.qyuploader.common.LogoHelper
import com.velreren.qyuploader.common.QYBaseUploader
import com.velreren.qyuploader.data.local.UploadRecordStore
import com.velreren.qyuploader.data.local.db.UploadRecord
import com.velreren.qyuploader.data.local.prefs.TokenStore
import com.velreren.qyuploader.data.model.PendingFeed
import com.velreren.qyuploader.net.UploadApi
import com.velreren.qyuploader.oven.SliceCallback
import com.velreren.qyuploader.net.model.UploadResponse
import logging.Logger2
import com.velreren.qyuploader.util.Md5Calculator
import com.velreren.video.child.utils.NetworkUtils
import com.velreren.qyuploader.util.StringUtil
import com.velreren.qyuploader.util.VideoFileHelper
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch

/**
 * Keeps per-upload state in mutable fields, so one instance runs one upload() at a time; the base
 * class supplies pendingFeed(), localPath(), taskId() and the callbacks.
 */
class OvenUploader(ctx: Context) : QYBaseUploader(ctx) {

    companion object {
        private const val TAG = "OvenUploader"

        /**
         * Result of getUploadState: NEW_FILE starts at slice 0, PARTIAL_UPLOADED may resume from a
         * saved index, and DISALLOW stops the slice upload.
         */
        private enum class UploadState {
            NEW_FILE, PARTIAL_UPLOADED, DISALLOW
        }
    }

    /**
     * Set by uploadVideo before either path runs, then sent with the whole-file request, the slice
     * requests and the finish request.
     */
    private var md5: String? = null
    /**
     * Assigned the error message of the last failed whole-file attempt and passed on as the
     * failure text in reports and callbacks.
     */
    private var filePath: String? = null

    /**
     * Bytes per millisecond: file length divided by elapsed milliseconds, set only on success.
     */
    private var uploadSpeed: Int = 0
    /**
     * Running byte count from the upload callbacks, reset at each attempt; on failure it gives the
     * partial speed that is reported.
     */
    private var bytesUploaded: Long = 0
    /**
     * Bytes sent for the current slice attempt; sendRange adds to it and uploadRange clears it
     * before each retry.
     */
    private var rangeBytes: Long = 0

    /**
     * Start of the whole upload, reset in upload(); uploadCover uses it for durations when it
     * fails, while other methods shadow it with local start times.
     */
    private var startTime: Long = SystemClock.elapsedRealtime()

    /**
     * Volatile because cancel() may be called from a thread other than the one blocked inside
     * upload().
     */
    @Volatile
    private var cancelled: Boolean = false

    /**
     * Does nothing when the feed already has a url, so only feeds without one are uploaded.
     */
    override fun upload() {
        if (pendingFeed() == null) throw IllegalArgumentException("Pending upload feed not set")
        startTime = SystemClock.elapsedRealtime()
        if(pendingFeed()!!.url.isNullOrEmpty()) {
            val success = uploadVideo(isSlicingEnabled())
            if (success) {
                Logger2.info(taskId(), TAG, "upload video success")
                // Cover upload is skipped unless videoUrl() is valid, and notifyFinished() runs
                // after a video success whatever the cover result.
                if (VideoFileHelper.isValid(videoUrl()))
                    uploadCover(videoUrl(), pendingFeed()!!.fileId)
                notifyFinished()
            } else if(cancelled) {
                // Result code 100 marks an abort; other failures have already reported code 1
                // inside uploadVideo.
                callback()?.onUploadResult(100, "upload video aborted")
            }
        }
    }

    /**
     * Only raises the flag: a request already waiting on its latch runs to its callback, and the
     * loops stop at their next check.
     */
    override fun cancel() {
        cancelled = true
    }

    /**
     * Reports code 1 and returns false at once when localPath() is empty or invalid, before any
     * hashing or network call.
     */
    private fun uploadVideo(supportSlicing: Boolean): Boolean {
        if (localPath().isNullOrEmpty() || !VideoFileHelper.isValid(localPath())) {
            Logger2.error(taskId(), TAG, "uploadVideo url null or invalid")
            callback()?.onUploadResult(1, "uploadVideo url null")
            return false
        }
        // Hashes the whole file on the calling thread before any request, so this step grows with
        // file size.
        md5 = Md5Calculator.calculate(File(localPath()))

        return if (supportSlicing) {
            Logger2.info(taskId(), TAG, "uploadVideoSlicing")
            uploadVideoSlicing()
        } else {
            Logger2.info(taskId(), TAG, "uploadVideoNoSlicing")
            uploadVideoNoSlicing()
        }
    }

    private fun uploadVideoSlicing(): Boolean {
        val desc = pendingFeed()!!.getDescForOven()
        val title = pendingFeed()!!.getTitleForOven()
        var uploadSuccess = false
        val startTime = SystemClock.elapsedRealtime()
        bytesUploaded = 0

        // Slice count rounds up, for example 1,200,000 bytes / 524288 = 2.29, giving 3 slices, the
        // last one short.
        val count = Math.ceil(VideoFileHelper.getFileSize(localPath()).toDouble() / 524288).toInt()
        Logger2.info(taskId(), TAG, "uploadVideoSlicing, $count slices")

        val rangeStart = SystemClock.elapsedRealtime()
        val file = File(localPath())
        val videoSize = VideoFileHelper.getFileSize(localPath())
        if (uploadSlices(file, videoSize, count, title, desc)) {
            uploadSuccess = true
            // Speed is taken over the time from rangeStart, which includes the status query and
            // the finish request, not only slice transfers.
            uploadSpeed = (File(localPath()).length() / (SystemClock.elapsedRealtime() - rangeStart)).toInt()
        }
        if (uploadSuccess) {
            reportUpload(taskId(), pendingFeed()!!, 0, true, localPath(),
                    SystemClock.elapsedRealtime() - startTime,
                    uploadSpeed, null, UploadApi.host(), -1
            )
            callback()?.onUploadResult(0, pendingFeed()!!)
        } else {
            // After a cancel nothing is reported or called back here; upload() sends the code 100
            // result instead.
            if(!cancelled) {
                // Failure sends two reports, one with type 0 and one with type 1, both carrying
                // the partial speed; coerceAtLeast(1) keeps the divisor above zero.
                reportUpload(taskId(), pendingFeed()!!, 0, false, localPath(),
                        SystemClock.elapsedRealtime() - startTime,
                        (bytesUploaded / (SystemClock.elapsedRealtime() - startTime).coerceAtLeast(1)).toInt(), filePath, UploadApi.host(), -1
                )
                reportUpload(taskId(), pendingFeed()!!, 1, false, localPath(),
                        SystemClock.elapsedRealtime() - startTime,
                        (bytesUploaded / (SystemClock.elapsedRealtime() - startTime).coerceAtLeast(1)).toInt(), filePath, UploadApi.host(), -1
                )
                // Callers see "network unavailable" when the device is offline, otherwise the
                // stored error message or "unknown".
                if (!NetworkUtils.isNetworkAvailable(context())) {
                    Logger2.error(taskId(), TAG, "network unavailable, upload failure")
                    callback()?.onUploadResult(1, "network unavailable")
                } else {
                    callback()?.onUploadResult(1, filePath ?: "unknown")
                }
            }
        }
        return uploadSuccess
    }

    private fun uploadVideoNoSlicing(): Boolean {
        var uploadSuccess = false
        val desc = pendingFeed()!!.getDescForOven()
        // Falls back to the default title resource when the description is empty; desc itself is
        // still sent, even when null.
        val title = if (desc.isNullOrEmpty()) context().getString(R.string.default_video_title) else desc!!

        // Starting at 2 with a test of >= 0 allows up to three attempts; the counter is decreased
        // inside the response callback on each failure.
        var remainingRetry = 2
        var networkLost = false
        while (remainingRetry >= 0 && !cancelled) {
            val startTime = SystemClock.elapsedRealtime()
            bytesUploaded = 0
            // Blocks until the request finishes, so the flags set in the lambda are visible right
            // after this call.
            requestUploadRange(getTimeout(remainingRetry, localPath()), localPath(), title, desc) { code, response, errorMessage ->
                if (code == 0 && response != null) {
                    // A response code of 0 alone is not enough: a null response counts as a
                    // failure and uses up a retry.
                    uploadSpeed = (File(localPath()).length() / (SystemClock.elapsedRealtime() - startTime)).toInt()
                    uploadSuccess = true
                } else {
                    filePath = errorMessage
                    remainingRetry--
                }
            }
            if (!uploadSuccess) {
                reportUpload(taskId(), pendingFeed()!!, 0, false, localPath(),
                        SystemClock.elapsedRealtime() - startTime,
                        (bytesUploaded / (SystemClock.elapsedRealtime() - startTime).coerceAtLeast(1)).toInt(), filePath, UploadApi.host(), -1
                )
                // When the device is offline the loop ends at once: -1 fails the loop test, and
                // networkLost stops a second failure callback below.
                if (!NetworkUtils.isNetworkAvailable(context())) {
                    remainingRetry = -1
                    Logger2.error(taskId(), TAG, "network unavailable, no more retrial")
                    callback()?.onUploadResult(1, "network unavailable")
                    networkLost = true
                    continue
                }
                Logger2.error(taskId(), TAG, "retry uploading video.. remaining retry count: $remainingRetry")
                continue
            }
            reportUpload(taskId(), pendingFeed()!!, 0, true, localPath(),
                    SystemClock.elapsedRealtime() - startTime, uploadSpeed, null, UploadApi.host(), 0
            )
            break
        }
        // A type 1 report with zero time and speed is sent once, after all attempts; the callback
        // is skipped if "network unavailable" was already sent.
        if (!uploadSuccess && !cancelled) {
            reportUpload(taskId(), pendingFeed()!!, 1, false, localPath(), 0, 0, filePath, UploadApi.host(), -1)
            if (!networkLost) callback()?.onUploadResult(1, filePath ?: "unknown")
        }
        return uploadSuccess
    }

    /**
     * Turns the asynchronous uploadRange call into a blocking one and maps its three endings to
     * (code, response, message): success 0, failure its own code, network error 1.
     */
    private fun requestUploadRange(timeout: Long, path: String?, title: String, desc: String?,
                                   callback: (Int, UploadResponse?, String?) -> Unit) {
        // Every terminal callback counts down exactly once, so await() returns after the first
        // one; onSliceUploaded only adds to bytesUploaded.
        val latch = CountDownLatch(1)
        UploadApi.uploadRange(taskId(), timeout, path!!, title, desc, pendingFeed()!!.isPrivate, dynamicStart(),
                pendingFeed()!!.audioFileId, pendingFeed()!!.syncBaselineEnabled, md5, object : SliceCallback() {
            override fun onSuccess(response: UploadResponse?) {
                callback(0, response, null)
                latch.countDown()
            }

            override fun onFailure(errorMessage: String, code: Int) {
                callback(code, null, errorMessage)
                latch.countDown()
            }

            override fun onNetError() {
                callback(1, null, null)
                latch.countDown()
            }

            override fun onSliceUploaded(length: Long) {
                bytesUploaded += length
            }
        })
        // Waits with no timeout, so this thread stays blocked until UploadApi calls back.
        latch.await()
    }

    /**
     * Returns false without any upload when md5 is missing, the slice count is not positive, the
     * flag is set, or the server status is neither 0 nor 402.
     */
    private fun uploadSlices(file: File, totalSize: Long, count: Int, title: String?, desc: String?): Boolean {
        if (md5.isNullOrEmpty()) {
            Logger2.error(taskId(), TAG, "no md5, cannot upload")
            return false
        }
        if (count <= 0) {
            Logger2.error(taskId(), TAG, "number of slices invalid, cannot upload")
            return false
        }
        if (cancelled) {
            return false
        }
        val finalMd5 = md5!!
        // Queries the server before reading local records, so a saved index is used only when the
        // server answered 402.
        val uploadState = getUploadState(finalMd5)
        if (uploadState == UploadState.DISALLOW) {
            Logger2.error(taskId(), TAG, "cannot find an appropriate key for uploading with slices")
            return false
        }
        var index = 0
        if (uploadState == UploadState.PARTIAL_UPLOADED) {
            val record = UploadRecordStore.find(finalMd5)
            if (record != null) {
                // The record holds the last slice that was confirmed, so resuming starts one
                // later; a fresh record saved with -1 therefore starts at 0.
                index = record.sliceIndex() + 1
                // A stored index past the end, for example 2 when count is 3 gives index 3, starts
                // over from slice 0 instead of sending nothing.
                if (index >= count) {
                    index = 0
                }
            } else {
                // With 402 but no local record, a fresh record with index -1 is written and the
                // upload starts at slice 0.
                UploadRecordStore.save(UploadRecord(finalMd5, "", finalMd5, -1))
            }
        } else {
            UploadRecordStore.save(UploadRecord(finalMd5, "", finalMd5, -1))
        }
        var isSuccess = true
        // Runs count - index times, for example 3 - 2 = 1 pass when resuming at slice 2, with
        // index stepping upward.
        for (i in 0 until count - index) {
            if (cancelled) {
                return false
            }
            val slice = VideoFileHelper.getSlice(file, index, 524288)
            if (slice == null) {
                Logger2.error(taskId(), TAG, "error: slice offset out of range")
                return false
            }
            // Each slice first retries inside uploadRange; a slice that still fails ends the loop,
            // leaving the last saved index for the next run.
            isSuccess = isSuccess and uploadRange(index, count, finalMd5, slice)
            // Adds only the bytes from the final attempt of this slice, because uploadRange clears
            // rangeBytes before each try.
            bytesUploaded += rangeBytes
            if (isSuccess) {
                // Saved after each success so that a later run can resume after this slice.
                UploadRecordStore.save(UploadRecord(finalMd5, "", finalMd5, index))
            } else {
                Logger2.info(taskId(), TAG, "upload slice $index failed")
                break
            }
            index++
        }
        if (!isSuccess) {
            Logger2.error(taskId(), TAG, "upload slices failure")
            return false
        }
        // The resume record is deleted before the finish request, so a failed finish starts the
        // next run from a clean record.
        UploadRecordStore.delete(finalMd5)
        if (cancelled) {
            return false
        }
        return finishUpload(finalMd5, totalSize, title, desc, pendingFeed()!!, pendingFeed()!!.syncBaselineEnabled)
    }

    /**
     * A network error yields 1 from queryUploadStatus and is therefore mapped to DISALLOW.
     */
    private fun getUploadState(md5: String): UploadState {
        // 402: slices of this file were uploaded before
        return when (queryUploadStatus(md5)) {
            0 -> UploadState.NEW_FILE
            402 -> UploadState.PARTIAL_UPLOADED
            else -> UploadState.DISALLOW
        }
    }

    private fun queryUploadStatus(md5: String): Int {
        // Stays 0 on success; a failure replaces it with the server code and a network error with
        // 1.
        var uploadStatus = 0
        val latch = CountDownLatch(1)
        UploadApi.queryUpload(taskId(), md5, object : SliceCallback() {
            override fun onSuccess(response: UploadResponse?) {
                latch.countDown()
            }

            override fun onFailure(errorMessage: String, code: Int) {
                Logger2.error(taskId(), TAG, "queryUpload onFailure " + errorMessage)
                uploadStatus = code
                latch.countDown()
            }

            override fun onNetError() {
                Logger2.error(taskId(), TAG, "network unavailable, no more retrial")
                uploadStatus = 1
                latch.countDown()
            }

            override fun onSliceUploaded(length: Long) {

            }
        })
        latch.await()
        return uploadStatus
    }

    /**
     * Retries a slice only while sendRange returns -1; any other code ends the loop, and only 0
     * counts as success.
     */
    private fun uploadRange(index: Int, count: Int, md5: String?, slice: VideoFileHelper.FileSlice): Boolean {
        // One tag is made per slice and reused on every retry of that slice.
        val retryTag = UUID.randomUUID().toString()
        var ret = -1
        var remainingRetry = 2
        // Starting from 2 allows up to three sends; if all return -1, ret stays -1 and the result
        // is false.
        while (remainingRetry >= 0) {
            rangeBytes = 0
            ret = sendRange(index, count, md5, slice, retryTag)
            if (ret != -1) {
                break
            }
            remainingRetry--
        }
        val result = ret == 0
        Logger2.info(taskId(), TAG, "uploadRange $index successful: $result")
        return result
    }

    /**
     * Blocks until UploadApi reports the slice, returning 0 for success, the server code for
     * failure or 1 for a network error, with a fixed timeout of 30.
     */
    private fun sendRange(index: Int, count: Int, md5: String?, slice: VideoFileHelper.FileSlice, retryTag: String): Int {
        var returnCode = 0
        val latch = CountDownLatch(1)
        UploadApi.uploadSlice(taskId(), slice.data, 30L, md5, slice.offset.toInt(), slice.length.toInt(),
                retryTag, object : SliceCallback() {
            override fun onSliceUploaded(length: Long) {
                rangeBytes += length
                // Progress comes from the slice index before this slice completes, for example
                // index 1 of 4 gives 25, capped at 100.
                val process = if (count == 0) 0 else Math.min(((index * 1f / count) * 100).toInt(), 100)
                progressBarCallback()?.onProgress(process, index * 1f / count)
            }

            override fun onSuccess(response: UploadResponse?) {
                Logger2.info(taskId(), TAG, "upload slice $index success")
                returnCode = 0
                latch.countDown()
            }

            override fun onFailure(errorMessage: String, code: Int) {
                Logger2.error(taskId(), TAG, "upload slice $index failed $errorMessage")
                returnCode = code
                latch.countDown()
            }

            override fun onNetError() {
                Logger2.error(taskId(), TAG, "network unavailable, no more retrial")
                returnCode = 1
                latch.countDown()
            }
        })
        latch.await()
        return returnCode
    }

    /**
     * Builds the finish parameters, encodes them and sends them with checkFile; success means
     * checkFileStatus returned 0.
     */
    private fun finishUpload(md5: String?, fileSize: Long, title: String?, desc: String?, feed: PendingFeed?, syncBaselineEnabled: Int?): Boolean {
        val params = HashMap<String, String>()
        params["fileType"] = "mp4"
        params["fileSize"] = fileSize.toString()
        params["accessToken"] = TokenStore.session.accessToken()
        if (title != null) params["title"] = title
        if (desc != null) params["desc"] = desc
        // Private feeds send "1", all others, including a null feed, send "3".
        params["privacy"] = if (feed != null && feed.isPrivate) "1" else "3"
        params["dynamicStart"] = dynamicStart().toString()
        feed?.audioFileId?.let {
            params["audioId"] = it
        }
        LogoHelper.characterFor(taskId())?.let {
            params["logoCharacter"] = it
        }
        if (syncBaselineEnabled != null) {
            params["episodeSyncEnable"] = syncBaselineEnabled.toString()
        }
        // Uses the md5 field rather than the md5 argument; uploadSlices passes the same value.
        this.md5?.let {
            params["md5"] = it
        }
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        val final = Base64.encode(StringUtil.build("/api/video/", params).toByteArray(), Base64.NO_WRAP)
        val success = checkFileStatus(md5, String(final)) == 0
        Logger2.info(taskId(), TAG, "uploadRangeFinish successful: $success")
        return success
    }

    /**
     * Same latch pattern as queryUploadStatus: 0 on success, the server code on failure, 1 on a
     * network error.
     */
    private fun checkFileStatus(md5: String?, request: String): Int {
        var returnCode = 0
        val latch = CountDownLatch(1)
        UploadApi.checkFile(taskId(), md5, request, object : SliceCallback() {
            override fun onSuccess(response: UploadResponse?) {
                latch.countDown()
            }

            override fun onFailure(errorMessage: String, code: Int) {
                Logger2.error(taskId(), TAG, "checkFile onFailure $errorMessage")
                returnCode = code
                latch.countDown()
            }

            override fun onNetError() {
                Logger2.error(taskId(), TAG, "network unavailable, no more retrial")
                returnCode = 1
                latch.countDown()
            }

            override fun onSliceUploaded(length: Long) {

            }
        })
        latch.await()
        return returnCode
    }

    /**
     * Reports every cover outcome with result code 2, or 100 when cancelled; an empty url or
     * fileId fails at once without any request.
     */
    private fun uploadCover(url: String?, fileId: String?) {
        if (url.isNullOrEmpty() || fileId.isNullOrEmpty()) {
            Logger2.error(taskId(), TAG, "uploadCover url or fileId null")
            // The report type 2 with the "NoCover" message marks the missing input; the duration
            // runs from the start of the whole upload.
            reportUpload(taskId(), pendingFeed()!!, 2, false, url,
                    SystemClock.elapsedRealtime() - startTime, 0,
                    "NoCover", null, -1
            )
            callback()?.onUploadResult(2, "uploadCover url or fileId null")
            return
        }

        var uploadSuccess = false
        var rspMsg: String? = null
        var remainingRetry = 2
        // Starts at 1 so the speed division below never divides by zero, even before a real time
        // is set.
        var uploadTime: Long = 1
        while (remainingRetry >= 0 && !cancelled) {
            val startTime = SystemClock.elapsedRealtime()
            bytesUploaded = 0
            // A null response with code 0 counts as a failure, as in the video path.
            requestCoverUpload(url, fileId) { code, response, errorMessage ->
                if (code == 0 && response != null) {
                    uploadTime = SystemClock.elapsedRealtime() - startTime
                    uploadSuccess = true
                } else {
                    rspMsg = errorMessage
                    remainingRetry--
                }
            }
            if (!uploadSuccess) {
                if (!NetworkUtils.isNetworkAvailable(context())) {
                    remainingRetry = -1
                    Logger2.error(taskId(), TAG, "network unavailable, no more retrial")
                } else {
                    Logger2.error(taskId(), TAG, "retry uploading cover.. remaining retry count: $remainingRetry")
                }
                continue
            }
            // The remaining retry count goes into the report, for example 2 when the first attempt
            // succeeded.
            reportUpload(taskId(), pendingFeed()!!, 2, true, url,
                    uploadTime, (File(url).length() / uploadTime).toInt(), null, UploadApi.host(), remainingRetry
            )
            break
        }
        if (!uploadSuccess) {
            if(!cancelled) {
                Logger2.error(taskId(), TAG, "upload cover fail, no more retrial")
                // The final failure report sends an empty url and the last error message, with
                // time measured from the field startTime.
                reportUpload(taskId(), pendingFeed()!!, 2, false, "",
                        SystemClock.elapsedRealtime() - startTime, 0, rspMsg, null, -1
                )
                callback()?.onUploadResult(2, "upload cover fail, no more retrial")
            } else {
                callback()?.onUploadResult(100, "upload cover aborted")
            }
        } else {
            Logger2.info(taskId(), TAG, "upload cover success")
            callback()?.onUploadResult(2, pendingFeed()!!)
        }
    }

    /**
     * this method is blocking method. It is safe to call this method in a non-UI thread.
     * @param url source url of cover
     * @param fileId source fileId of cover
     */
    private fun requestCoverUpload(url: String?, fileId: String?, sliceCallback: (Int, UploadResponse?, String?) -> Unit) {
        // Only onSuccess, onFailure and onNetError count down, so await() returns once any of them
        // has fired.
        val latch = CountDownLatch(1)
        UploadApi.requestCover(taskId(), url, fileId, object : SliceCallback() {
            override fun onSuccess(response: UploadResponse?) {
                sliceCallback(0, response, null)
                latch.countDown()
            }

            override fun onFailure(errorMessage: String, code: Int) {
                sliceCallback(code, null, errorMessage)
                latch.countDown()
            }

            override fun onNetError() {
                sliceCallback(1, null, null)
                latch.countDown()
            }

            override fun onSliceUploaded(length: Long) {

            }
        })
        latch.await()
    }

    // timeout grows with the file size; retries get a longer one than the first attempt
    private fun getTimeout(remainingRetry: Int, path: String?): Long {
        // Empty paths and paths for which VideoFileHelper.isLocal is true get 30 regardless of
        // size.
        if (path.isNullOrEmpty() || VideoFileHelper.isLocal(path)) {
            return 30
        }
        val videoSize = VideoFileHelper.getFileSize(path)
        // Size is in thousands of bytes; files under 1,000,000 bytes get 10.
        val size = videoSize / 1000
        if (size < 1000) {
            return 10
        }
        // For example, 5,000,000 bytes gives size 5000, so 5000 / 1000 * 2 = 10 on the first
        // attempt and 15 on later ones.
        val base = if (remainingRetry == 2) 2 else 3
        return (size.toFloat() / 1000 * base).toLong()
    }

}
