/*
 * Builds and runs one upload task. Builder checks the registered keys and the video file, fetches
 * upload parameters from the server, and picks a storage provider from the returned master node.
 * It then wraps the matching uploader in a QYUploadManager. TokenBuilder is a shorter path: it
 * only obtains an OpenApi token and yields a CalvilinUploader for uploadImage(). Every path reads
 * EnvConfig's context, platform id and module keys, so setEnvInfo and init must come first.
 * EnvConfig.failedBusinesses holds file paths that are in use, so that two builds or image uploads
 * cannot claim the same file at once.
 */
package com.velreren.qyuploader

import app.upload.ali.AliSTSCredentials
import app.upload.ali.AliTargetBucket
import app.upload.ali.AliUploadParams
import android.content.Context
import android.util.Log
import app.aws.AwsSTSCredentials
import app.aws.AwsTargetBucket
import app.aws.AwsUploadParams
import bos.upload.BosCredentials
import bos.upload.BosTargetBucket
import bos.upload.BosUploadParams
import callback.CardHolderCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.core.QYBaseUploader
import com.velreren.qyuploader.core.ali.AliUploader
import com.velreren.qyuploader.core.aws.AwsUploader
import com.velreren.qyuploader.core.bos.BosUploader
import com.velreren.qyuploader.core.calvilin.CalvilinUploader
import com.velreren.qyuploader.net.ali.exception.AliNeedWholeRetryException
import com.velreren.qyuploader.net.aws.exception.AwsNeedWholeRetryException
import com.velreren.qyuploader.net.bos.exception.BosNeedWholeRetryException
import com.velreren.qyuploader.net.model.Node
import com.velreren.qyuploader.net.model.OssUploadParams
import com.velreren.qyuploader.net.model.PartInfo
import com.velreren.qyuploader.net.model.CalvilinUploadParams
import com.velreren.qyuploader.net.model.SecureVerificationInfo
import com.velreren.qyuploader.net.model.UploadLocation
import com.velreren.qyuploader.net.model.UploadParams
import app.config2.EnvConfig
import app.config2.UploadParams2
import logupload.FileChecker
import logupload.LogUploader
import logupload.Md5Calculator
import logupload.TimeUtil
import app.network7.FailureResponse
import app.network7.SuccessResponse
import upload2.PublishProgress
import soltalin.PublishProgressDao
import app.transfer.PingbackReporter
import app.transfer.UploadParamRepo
import upload3.EnvInfo
import upload3.ModuleInfo
import upload3.PendingFeed
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Instances come only from Builder.build or TokenBuilder.build, and both set uploader before
 * returning. If uploader were null, start, cancel and uploadImage would only log "unknown" and
 * notify nobody.
 */
class QYUploadManager private constructor() {
  /**
   * Holds the slave node that Builder.build copies over. TokenBuilder leaves it null.
   */
  private var node: Node? = null
  private var uploader: QYBaseUploader? = null

  /**
   * Force terminate upload
   */
  fun cancel() {
    // The log line carries the uploader's business id, or "unknown" when there is none. The actual
    // abort is done by the uploader's own cancel.
    LogUploader.logInfo(
      this?.uploader?.businessId ?: "unknown",
      "QYUploadManager",
      "upload aborted manually"
    )
    (this.uploader)?.cancel()
  }

  /**
   * Start upload task
   */
  fun start() {
    // The checks run in a fixed order, each with its own error code: 400 for no context, 401 for
    // no platform id, 402 for no business access key. Only when all three pass does releaseUpload
    // run.
    val context = EnvConfig.context
    if (context == null) {
      this.uploader?.let {
        LogUploader.logError(
          it.businessId ?: "unknown",
          "QYUploadManager",
          "onError: 400 QyUploader not initialized, application context not found"
        )
      }
      this?.uploader?.listener?.onError(
        400,
        "QyUploader not initialized, application context not found"
      )
      return
    }

    if (EnvConfig.platformId == null) {
      this.uploader?.let {
        LogUploader.logError(
          it.businessId ?: "unknown",
          "QYUploadManager",
          "onError: 401 Application not logged in, authcookie not found"
        )
      }
      this?.uploader?.listener?.onError(
        401,
        "Application not logged in, authcookie not found"
      )
      return
    }
    // Null when there is no uploader or it has no business id, and both cases fall into the 402
    // branch.
    val businessId = this?.uploader?.businessId
    if (!businessId.isNullOrEmpty() && !EnvConfig.getBusinessAccessKey(businessId).isNullOrEmpty()) {
      // the whole upload is restarted when the storage server cannot be reached
      try {
        // releaseUpload runs on the calling thread. With a null uploader, the elvis return leaves
        // start without any report. Each NeedWholeRetry exception is logged and start() is called
        // again, which re-runs every check above. This repeats for as long as releaseUpload keeps
        // throwing one of these three exceptions.
        this.uploader?.releaseUpload() ?: return
      } catch (e: BosNeedWholeRetryException) {
        LogUploader.logError(
          uploader!!.businessId!!,
          "QYUploadManager",
          "Unable to connect to bos server, retry..."
        )
        start()
      } catch (e: AwsNeedWholeRetryException) {
        LogUploader.logError(
          uploader!!.businessId!!,
          "QYUploadManager",
          "Unable to connect to aws server, retry..."
        )
        start()
      } catch (e: AliNeedWholeRetryException) {
        LogUploader.logError(
          uploader!!.businessId!!,
          "QYUploadManager",
          "Unable to connect to ali server, retry..."
        )
        start()
      }
    } else {
      this.uploader?.let {
        LogUploader.logError(
          it.businessId ?: "unknown",
          "QYUploadManager",
          "onError: 402 Module spec info not initialized"
        )
      }
      this?.uploader?.listener?.onError(
        402,
        "Module spec info not initialized"
      )
    }
  }

  /**
   * Start upload task for specified image file.
   */
  fun uploadImage(imagePath: String) {
    // Code 405 is reported when FileChecker does not accept the path, and nothing is marked or
    // uploaded.
    if (!FileChecker.isPendingFile(imagePath)) {
      LogUploader.logError(
        this?.uploader?.businessId ?: "unknown",
        "QYUploadManager",
        "Pending upload image path not set or file doesn't exist"
      )
      this?.uploader?.listener?.onError(
        405,
        "Pending upload image path not set or file doesn't exist"
      )
      return
    }

    // The path is marked as in use only while the synchronous uploadImage call runs. If the
    // uploader is not a CalvilinUploader, nothing is uploaded.
    EnvConfig.failedBusinesses.add(imagePath)
    (this.uploader as? CalvilinUploader)?.uploadImage(imagePath)
    EnvConfig.failedBusinesses.remove(imagePath)
  }

  /**
   * Builds image-only managers from an app key, which also serves as the log key, and a callback.
   * appSecret has no setter here and is only read. Each failure reports through the callback and
   * returns null.
   */
  class TokenBuilder {
    private var logKey: String? = null
    private var appKey: String? = null
    private var appSecret: String? = null
    private var accessToken: String? = null
    private var callback: CardHolderCallback? = null

    fun appKey(appKey: String): TokenBuilder {
      logKey = appKey
      this.appKey = appKey
      return this
    }

    fun callback(callback: CardHolderCallback): TokenBuilder {
      this.callback = callback
      return this
    }

    fun build(): QYUploadManager? {
      // Since && binds tighter than ||, the three clauses stand alone. Example: appKey "k" with no
      // registered business access key fails the second clause, even though appSecret is null.
      if ((appKey.isNullOrEmpty() && appSecret.isNullOrEmpty()) || appKey?.isNotEmpty() == true && EnvConfig.getBusinessAccessKey(
          appKey!!
        ).isNullOrEmpty() || appSecret?.isNotEmpty() == true && EnvConfig.getAuthToken(appSecret!!).isNullOrEmpty()
      ) {
        callback?.onError(
          402,
          "Module spec info not initialized"
        )
        LogUploader.logError(
          logKey ?: "unknown",
          "QYUploadManager",
          "onError: 402 Module spec info not initialized"
        )
        return null
      }

      // The context check comes after the key check, so missing keys report 402 even when the
      // context is also absent.
      if (EnvConfig.context == null) {
        callback?.onError(
          400,
          "QyUploader not initialized, application context not found"
        )
        LogUploader.logError(
          logKey!!,
          "QYUploadManager",
          "onError: 400 QyUploader not initialized, application context not found"
        )
        return null
      }

      // The uploader is always a CalvilinUploader with an OpenApi token. No upload params are
      // fetched, and there is no video path. Only uploadImage() uses this manager.
      val mgr = QYUploadManager()
      // Fills accessToken as a side effect. A null result after the call is what triggers code
      // 406.
      fetchOpenApiToken()
      if (accessToken == null) {
        callback?.onError(
          406,
          "Cannot fetch OpenApi access token"
        )
        LogUploader.logError(
          logKey!!,
          "QYUploadManager",
          "onError: 406 Cannot fetch OpenApi access token"
        )
        return null
      }

      mgr.uploader = CalvilinUploader(EnvConfig.context!!).apply {
        // The split-upload flag is true and no upload URL is given. The token alone drives the
        // upload.
        setCredentials(accessToken!!, true, null)
      }
      // The feed has ossType 4 and neither file path is set. The image path arrives later through
      // uploadImage().
      mgr.uploader!!.initialize(
        logKey!!, UploadParams2(
          pendingFeed = PendingFeed(ossType = 4),
          pendingVideoPath = null,
          pendingImagePath = null
        )
      )
      mgr.uploader!!.setListener(callback)
      return mgr
    }

    /**
     * With a secret but no key, the stored auth token is used without a request. With neither, it
     * returns and accessToken stays null. Otherwise it passes 3 and the log key to retryRequester
     * around the OpenApi token request.
     */
    private fun fetchOpenApiToken() {
      if (appKey.isNullOrEmpty() && !appSecret.isNullOrEmpty()) {
        accessToken = EnvConfig.getAuthToken(appSecret!!)
        return
      }
      if (appKey.isNullOrEmpty()) {
        return
      }

      val start = TimeUtil.currentTimeMillis()
      try {
        val responseToken =
          retryRequester(3, logKey!!) { UploadParamRepo.fetchOpenApiToken(appKey!!) }
        // Elvis binds tighter than >, so a null response counts as expireIn 0. The token is kept
        // only when it lives more than 300 seconds. For example, expireIn 200 leaves accessToken
        // null, and build then reports 406.
        if (responseToken?.expireIn ?: 0L > TimeUnit.MINUTES.toSeconds(5)) {
          accessToken = responseToken?.accessToken
        }
      } catch (t: Throwable) {
        // Any throwable from the request is only logged at warning level, so the method falls
        // through to reporting with accessToken still null.
        Log.w("runSafe", t.localizedMessage ?: "")
      }

      // Reports with the elapsed milliseconds. reportDownloadSuccess gets channel -1 when no token
      // was obtained; reportDownloadFailure gets ossType 4 when one was.
      if (accessToken.isNullOrEmpty()) {
        PingbackReporter.reportDownloadSuccess(
          logKey!!,
          -1,
          0L,
          3,
          TimeUtil.currentTimeMillis() - start,
          ""
        )
      } else {
        PingbackReporter.reportDownloadFailure(
          logKey!!,
          4,
          0L,
          3,
          TimeUtil.currentTimeMillis() - start,
          null,
          null
        )
      }
    }
  }

  /**
   * Collects the feed, video path, keys and callback. build() then validates them, fetches upload
   * params and assembles the provider uploader. applyUploadParams fills only the field group for
   * the chosen provider (bos, aws, ali or calvilin); the other groups stay null.
   */
  class Builder(ctx: Context) {
    private var context: Context = ctx
    /**
     * Holds masterNode.getTime() minus the current time in seconds. For example, getTime 1000 read
     * at second 400 gives 600. The value is passed as is to setFileSize.
     */
    private var fileSize = 0L
    private var logKey: String? = null
    private var appKey: String? = null
    private var appSecret: String? = null
    private var coverUrl: String? = null
    private var callback: CardHolderCallback? = null

    private var parallelUpload: Boolean = false

    private var bosCredentials: BosCredentials? = null
    private var bosTargetBucket: BosTargetBucket? = null
    private var bosObjectId: String? = null

    private var awsCredentials: AwsSTSCredentials? = null
    private var awsTargetBucket: AwsTargetBucket? = null
    private var awsObjectId: String? = null

    private var aliCredentials: AliSTSCredentials? = null
    private var aliTargetBucket: AliTargetBucket? = null
    private var aliObjectId: String? = null

    private var calvilinAccessToken: String? = null
    private var calvilinSplitUpload = false
    private var calvilinUploadUrl: String? = null

    private var partList: List<PartInfo>? = null
    /**
     * -1 means no parameters yet, and prepareFeed fetches only while the value is -1. Afterwards
     * it holds the master ossType (0, 2, 4 or 5), or 101/102 for a security block. build accepts
     * only the four ossType values.
     */
    private var uploadChannel = -1

    private var slaveNode: Node? = null
    private var pendingFeed: PendingFeed? = null
    private var pendingVideoPath: String? = null
    private var securityFallback: String? = null
    private var securityToken: String? = null
    /**
     * Sent with every fetchUploadParams request. It is replaced by the parsed message of a
     * login-expired failure.
     */
    private var secureVerification: SecureVerificationInfo? = null
    private var fileMd5: String? = null
    /**
     * Holds the last failure as "(code)message". It is reported only when prepareFeed ends on
     * channel -1, 101 or 102.
     */
    private var errorDetail = ""

    fun appKey(appKey: String): Builder {
      this.appKey = appKey
      this.logKey = appKey
      return this
    }

    /**
     * Stores the value as coverUrl, which build passes to the uploader as pendingImagePath.
     */
    fun setToken(imagePath: String?): Builder {
      this.coverUrl = imagePath;
      return this
    }

    fun feed(feed: PendingFeed): Builder {
      this.pendingFeed = feed
      return this
    }

    fun videoPath(path: String?): Builder {
      this.pendingVideoPath = path
      return this
    }

    fun callback(callback: CardHolderCallback): Builder {
      this.callback = callback
      return this
    }

    fun setSecurityFallback(fallback: String, token: String): Builder {
      this.securityFallback = fallback
      this.securityToken = token
      return this
    }

    /**
     * Must run before prepareFeed and logUsage, because both query PublishProgressDao.
     */
    private fun initSdk(ctx: Context) {
      PublishProgressDao.init(ctx)
    }

    /**
     * Looks up saved progress records for the file's MD5. If any record has uploadType "braralia",
     * the text after the last "/" in the first such record's fileKey becomes the file id sent to
     * the server. For example, fileKey "a/b/c123" gives "c123". Without such a record, the file id
     * is null.
     */
    private fun prepareFeed() {
      // region judge alternative channel
      val fileId = getPartList(fileMd5!!)
        ?.filter { it.uploadType == "braralia" }
        .let {
          if (!it.isNullOrEmpty()) it[0].fileKey.substringAfterLast("/")
          else null
        }

      if (uploadChannel == -1) {
        val start = TimeUtil.currentTimeMillis()
        fetchUploadParams(fileId)

        // A blocked or failed fetch is reported with errorDetail. A resolved channel is reported
        // with the feed's ossType, its file id and the channel number.
        when (uploadChannel) {
          -1, 101, 102 -> PingbackReporter.reportDownloadSuccess(
            logKey!!, -1, File(
              pendingVideoPath
            ).length(),
            1,
            TimeUtil.currentTimeMillis() - start,
            errorDetail
          )

          else -> PingbackReporter.reportDownloadFailure(
            logKey!!, pendingFeed!!.ossType, File(
              pendingVideoPath
            ).length(),
            1,
            TimeUtil.currentTimeMillis() - start, pendingFeed!!.fileId, uploadChannel.toString()
          )
        }
      }
      // endregion
    }

    /**
     * Deletes every progress record for the MD5, so a later prepareFeed finds no file id to reuse.
     */
    private fun logUsage(md5: String) {
      PublishProgressDao.deleteByMd5(md5)
    }

    /**
     * At most three requests are made: retryCount-- > 0 tests 3, 2 and 1, then stops at 0. A
     * success with a payload applies it and returns. Account frozen and login expired end the loop
     * at once. Upload expired and other failures go round again. If all three tries fail,
     * uploadChannel stays -1.
     */
    private fun fetchUploadParams(fileId: String?) {
      var currentFileId = fileId
      var retryCount = 3
      while (retryCount-- > 0) {
        // A missing latitude or longitude on the feed is sent as 0.0, together with the current
        // file length.
        val response = UploadParamRepo.fetchUploadParams(
          logKey!!,
          UploadLocation(pendingFeed!!.latitude ?: 0.0, pendingFeed!!.longitude ?: 0.0),
          currentFileId,
          File(pendingVideoPath).length(),
          secureVerification
        )
        when (response) {
          is SuccessResponse -> {
            val params = response.payload
            if (params != null) {
              applyUploadParams(params)
              return
            }
          }

          is FailureResponse -> {
            errorDetail = "(${response.getFailureCode()})${response.getFailureMessage()}"
            when {
              response.isAccountFrozen() -> {
                uploadChannel = 101
                return
              }
              response.isLoginExpired() -> {
                // An empty failure message yields null. Otherwise the message is parsed as JSON
                // into SecureVerificationInfo.
                secureVerification =
                  if (response.getFailureMessage().isEmpty()) null
                  else Gson().fromJson<SecureVerificationInfo?>(
                    response.getFailureMessage(),
                    object : TypeToken<SecureVerificationInfo>() {}.type
                  )

                // Verification is kept only when both fallback and token are non-empty, which
                // gives channel 102. Otherwise it is cleared and the channel becomes 101. For
                // example, a fallback with an empty token gives 101.
                if (secureVerification?.fallback?.isNotEmpty() == true && secureVerification?.token?.isNotEmpty() == true)
                  uploadChannel = 102
                else
                  secureVerification = null
                if (secureVerification != null)
                  uploadChannel = 102
                else
                  uploadChannel = 101
                return
              }
              response.isUploadExpired() -> {
                // Drops the stored progress and the file id, so the next try asks the server for a
                // new upload instead of resuming.
                logUsage(fileMd5!!)
                currentFileId = null
              }
              else -> { }
            }
          }

          else -> errorDetail = "(${response.getCode()})${response.getMessage()}"
        }
      }
    }

    /**
     * Returns the stored progress records for the MD5, not PartInfo objects, or null.
     */
    private fun getPartList(md5: String): List<PublishProgress>? {
      return PublishProgressDao.queryByMd5(md5)
    }

    /**
     * Copies the master node's target into the fields of one provider: 0 for bos, 2 for aws, 4 for
     * calvilin, 5 for ali. For any other ossType, uploadChannel is left unchanged, so build()
     * rejects it. When the params class does not match the type, the channel is still set but the
     * credentials stay null, and build() then fails in requireNotNull.
     */
    private fun applyUploadParams(params: UploadParams) {
      val masterNode = params.getMasterNode()
      val slaveNode = params.getSlaveNode()
      // The master ossType overwrites the feed's own, so the feed passed to initialize carries the
      // chosen provider.
      this.pendingFeed!!.ossType = masterNode.getOssType()
      // Only the value 1 turns this on. build later passes the flag to setResumeEnabled.
      this.parallelUpload = params.getParallelUpload() == 1
      this.fileSize = params.getMasterNode().getTime() - TimeUtil.currentTimeSeconds()

      LogUploader.logInfo(
        logKey!!,
        "QYUploadManager",
        "uploadType: ${params.getUploadType()}, ossType: ${params.getMasterNode().getOssType()}, parallel: ${this.parallelUpload}"
      )
      when (masterNode.getOssType()) {
        0 -> {
          this.uploadChannel = 0
          val p = masterNode.getParams()
          if (p is OssUploadParams) {
            this.pendingFeed!!.ossObjectId = p.getObjectId()
            this.pendingFeed!!.fileId = p.getFileId()
            this.bosTargetBucket = BosTargetBucket(p.getEndpoint(), p.getBucket())
            this.bosCredentials = BosCredentials(
              p.getCredential().getAccessKeyId(),
              p.getCredential().getSecretAccessKey(),
              p.getCredential().getSessionToken(),
              p.getCredential().getExpireTime()
            )
            this.bosObjectId = p.getObjectId()
            this.partList = p.getPartInfoList()
          }
        }

        2 -> {
          uploadChannel = 2
          val p = masterNode.getParams()
          if (p is OssUploadParams) {
            pendingFeed!!.ossObjectId = p.getObjectId()
            pendingFeed!!.fileId = p.getFileId()
            awsTargetBucket = AwsTargetBucket(p.getEndpoint(), p.getBucket())
            awsCredentials = AwsSTSCredentials(
              p.getCredential().getAccessKeyId(),
              p.getCredential().getSecretAccessKey(),
              p.getCredential().getSessionToken(),
              p.getCredential().getExpireTime()
            )
            awsObjectId = p.getObjectId()
            partList = p.getPartInfoList()
          }
        }

        4 -> {
          this.uploadChannel = 4
          val p = masterNode.getParams()
          if (p is CalvilinUploadParams) {
            this.pendingFeed!!.fileId = p.getFileId()
            this.calvilinAccessToken = p.getCredential().getAccessToken()
            this.calvilinSplitUpload = p.getSplitUpload() == 1
            // Only the first upload URL is used. A null URL list leaves calvilinUploadUrl null.
            this.calvilinUploadUrl = p.getUploadUrls()?.get(0)
            this.partList = p.getPartInfoList()
          }
        }

        5 -> {
          this.uploadChannel = 5
          val p = masterNode.getParams()
          if (p is OssUploadParams) {
            this.pendingFeed!!.ossObjectId = p.getObjectId()
            this.pendingFeed!!.fileId = p.getFileId()
            this.aliTargetBucket = AliTargetBucket(p.getEndpoint(), p.getBucket())
            this.aliCredentials = AliSTSCredentials(
              p.getCredential().getAccessKeyId(),
              p.getCredential().getSecretAccessKey(),
              p.getCredential().getSessionToken(),
              p.getCredential().getExpireTime()
            )
            this.aliObjectId = p.getObjectId()
            this.partList = p.getPartInfoList()
          }
        }
      }

      // the slave node is only kept when it differs from the master node
      if (slaveNode != null && !(slaveNode.getOssType() == masterNode.getOssType() && (slaveNode.getParams()!!
          .javaClass.name == masterNode.getParams()!!.javaClass.name))
      ) {
        // "Differs" means another ossType or another params class. For example, master and slave
        // both of type 0 with OssUploadParams drops the slave, while a slave of type 2 is kept.
        this.slaveNode = params.getSlaveNode()
      }
    }

    /**
     * Checks run in this order: keys (402), context (400), SDK init, missing file or feed (403),
     * empty file (407), path already in use (404). The path is marked only after these checks.
     * Every later exit removes the mark, whether a security block, an unknown channel or a thrown
     * error. The successful return leaves it marked.
     */
    fun build(): QYUploadManager? {
      // Same three independent key clauses as TokenBuilder.build.
      if (appKey.isNullOrEmpty() && appSecret.isNullOrEmpty() ||
        appKey?.isNotEmpty() == true && EnvConfig.getBusinessAccessKey(appKey!!).isNullOrEmpty() ||
        appSecret?.isNotEmpty() == true && EnvConfig.getAuthToken(appSecret!!).isNullOrEmpty()) {
        callback?.onError(402, "Module spec info not initialized")
        LogUploader.logError(
          logKey ?: "unknown",
          "QYUploadManager",
          "onError: 402 Module spec info not initialized"
        )
        return null
      }

      if (EnvConfig.context == null) {
        LogUploader.logError(
          logKey!!,
          "QYUploadManager",
          "onError: 400 QyUploader not initialized, application context not found"
        )
        callback?.onError(400, "QyUploader not initialized, application context not found")
        return null
      }
      initSdk(context)

      if (!FileChecker.isPendingFile(pendingVideoPath) || pendingFeed == null) {
        LogUploader.logError(
          logKey!!, "QYUploadManager", "onError: 403 Pending upload video path or feed not set. video url: $pendingVideoPath feed null? ${pendingFeed == null}"
        )
        callback?.onError(403, "Pending upload video path or feed not set")
        return null
      }
      if (File(pendingVideoPath).length() == 0L) {
        LogUploader.logError(
          logKey!!,
          "QYUploadManager",
          "onError: 407 Pending upload video file length is 0"
        )
        callback?.onError(407, "Pending upload video file length is 0")
        return null
      }
      // The path may be marked by an earlier build that returned a manager, or by an uploadImage
      // call that is running.
      if (EnvConfig.failedBusinesses.contains(pendingVideoPath)) {
        LogUploader.logError(
          logKey!!,
          "QYUploadManager",
          "onError: Another task is uploading the same file"
        )
        callback?.onError(404, "Another task is uploading the same file")
        return null
      }

      EnvConfig.failedBusinesses.add(pendingVideoPath!!)
      try {

      // Hashes the whole file before any network call. The MD5 keys the progress lookup in
      // prepareFeed and becomes the uploader's upload key.
      fileMd5 = Md5Calculator.md5(File(pendingVideoPath))
      val mgr = QYUploadManager()
      prepareFeed()

      // blocked by the security check, either verifiable or prohibited
      if (uploadChannel == 102 || uploadChannel == 101) {
        LogUploader.logError(
          logKey!!,
          "QYUploadManager",
          if (uploadChannel == 102) "Blocked by security check, need verification"
          else "Prohibited by security check"
        )

        if (uploadChannel == 102) {
          // A non-null secureVerification is guaranteed here, because fetchUploadParams sets 102
          // only after keeping a verification with both fallback and token set.
          callback?.onVerificationRequired(secureVerification!!.fallback, secureVerification!!.token)
        } else {
          callback?.onFailure(101, "Prohibited by security check")
        }
        EnvConfig.failedBusinesses.remove(pendingVideoPath)
        return null
      }

      // This also catches -1, left when all three fetch attempts failed.
      if (uploadChannel != 0 && uploadChannel != 2 && uploadChannel != 4 && uploadChannel != 5) {
        LogUploader.logError(
          logKey!!,
          "QYUploadManager",
          "Fetch upload params failure"
        )
        callback?.onFailure(0, "Fetch upload params failure")
        EnvConfig.failedBusinesses.remove(pendingVideoPath)
        return null
      }

      when (uploadChannel) {
        0 -> {
          LogUploader.logInfo(
            logKey!!,
            "QYUploadManager",
            "Using bos to upload, useParallelUpload: $parallelUpload"
          )
          // requireNotNull throws IllegalArgumentException when the params class did not match the
          // ossType. The outer catch clears the path mark and rethrows the error to the caller.
          requireNotNull(bosCredentials) { "BosCredentials not set" }
          requireNotNull(bosTargetBucket) { "BosBucketInfo not set" }
          requireNotNull(bosObjectId) { "BosObjectId not set" }

          mgr.uploader = BosUploader(context).apply {
            setUploadParams(
              BosUploadParams(
                bosCredentials!!,
                bosTargetBucket!!
              ), bosObjectId!!
            )
          }
        }

        5 -> {
          LogUploader.logInfo(
            logKey!!,
            "QYUploadManager",
            "Using ali to upload, useParallelUpload: $parallelUpload"
          )
          requireNotNull(aliCredentials) { "AliCredentials not set" }
          requireNotNull(aliTargetBucket) { "aliBucketInfo not set" }
          requireNotNull(aliObjectId) { "aliObjectId not set" }

          mgr.uploader = AliUploader(context).apply {
            setUploadParams(
              AliUploadParams(
                aliCredentials!!,
                aliTargetBucket!!
              ), aliObjectId!!
            )
          }
        }

        2 -> {
          LogUploader.logInfo(
            logKey!!,
            "QYUploadManager",
            "Using aws to upload, useParallelUpload: $parallelUpload"
          )
          requireNotNull(awsCredentials) { "AwsCredentials not set" }
          requireNotNull(awsTargetBucket) { "AwsBucketInfo not set" }
          requireNotNull(awsObjectId) { "AwsObjectId not set" }

          mgr.uploader = AwsUploader(context).apply {
            setUploadParams(
              AwsUploadParams(
                awsCredentials!!,
                awsTargetBucket!!
              ), awsObjectId!!
            )
          }
        }

        4 -> {
          LogUploader.logInfo(
            logKey!!,
            "QYUploadManager",
            "Using calvilin to upload, useParallelUpload: $parallelUpload"
          )
          // Only the token is required. The split flag defaults to false and the upload URL may be
          // null.
          requireNotNull(calvilinAccessToken) { "Calvilin access token not set" }
          mgr.uploader = CalvilinUploader(context).apply {
            setCredentials(
              calvilinAccessToken!!,
              calvilinSplitUpload,
              calvilinUploadUrl
            )
          }
        }
      }

      // Applied the same way to every provider. partList stays null when the server returned no
      // part list, and the parallel flag drives resume.
      mgr.uploader!!.apply {
        setUploadKey(fileMd5)
        setFileSize(fileSize)
        setParts(partList)
        setResumeEnabled(parallelUpload)
      }

      // The slave node is stored on the manager, not handed to the uploader.
      mgr.node = slaveNode
      mgr.uploader!!.initialize(
        logKey!!,
        UploadParams2(
          pendingFeed = pendingFeed,
          pendingVideoPath = pendingVideoPath,
          pendingImagePath = coverUrl
        )
      )
      mgr.uploader!!.setListener(callback)
      return mgr
      } catch (t: Throwable) {
        EnvConfig.failedBusinesses.remove(pendingVideoPath)
        throw t
      }
    }
  }

  /**
   * setEnvInfo feeds EnvConfig, which every builder and start() read.
   */
  companion object {
    fun setEnvInfo(envInfo: EnvInfo) {
      EnvConfig.init(envInfo)
    }

    fun init(
      appKey: String,
      moduleInfo: ModuleInfo,
    ): Boolean {
      // The module is registered before the context check, so the registration stands even when
      // init returns false.
      EnvConfig.registerModule(appKey, moduleInfo)

      if (EnvConfig.context == null) return false
      // Returns false when the logger setup throws an Exception. The stack trace is only printed.
      return try {
        LogUploader.initLogger(appKey)
        true
      } catch (e: Exception) {
        e.printStackTrace()
        false
      }
    }
  }
}
