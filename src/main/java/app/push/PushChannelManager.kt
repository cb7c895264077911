/*
 * Maps each vendor PushType to its message parsers and starts or stops that vendor's push client
 * by type. Starting goes through PushChannel.PushChannelHelper.startAll, which calls back into
 * startChannel once per type. Stopping loops over the list here directly. PEC, TIGASE_PUSH and
 * DEVICE_SIGNAL_PUSH share one FilterStore started flag, so within one startAll only the first of
 * them does any work.
 */
package app.push

import android.content.Context

import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.kepler.domain.ParseMessageUseCase
import com.iqiyi.kepler.push.oppo.OppoPushManager
import com.iqiyi.pushservice.PushType

import app.obvetra.ObveTraManager
import app.push.honor.HonorPushManager
import push.huawei.HuaweiPushManager
import push4.MiPushManager
import brinonor.BrinoNorManager
import push3.TigasePushParser
import hwparser.HuaweiParser
import logging5.PushLogger
import storage.FilterStore
import app.push.PushChannel.PushChannelEntity

object PushChannelManager : PushChannel {

    private const val TAG = "PushChannelManager"

    /**
     * Builds a fresh copy on every read, so callers cannot change channelMap.
     */
    val channels get() = channelMap.toMap()

    private val channelMap = mutableMapOf<PushType, PushChannelEntity>().apply {
        // One ParseMessageUseCase is shared by all entries except two. TIGASE_PUSH uses a
        // TigasePushParser for both roles, and HW_PUSH uses a HuaweiParser for notifications.
        ParseMessageUseCase().also { parser ->
            val tigase = TigasePushParser()
            put(PushType.TIGASE_PUSH, PushChannelEntity(PushType.TIGASE_PUSH, tigase, tigase))
            put(PushType.MI_PUSH, PushChannelEntity(PushType.MI_PUSH, parser, parser))
            put(PushType.HW_PUSH, PushChannelEntity(PushType.HW_PUSH, parser, HuaweiParser()))
            put(PushType.FLYME_PUSH, PushChannelEntity(PushType.FLYME_PUSH, parser, parser))
            put(PushType.OP_PUSH, PushChannelEntity(PushType.OP_PUSH, parser, parser))
            put(PushType.VIVO_PUSH, PushChannelEntity(PushType.VIVO_PUSH, parser, parser))
            put(PushType.HONOR_PUSH, PushChannelEntity(PushType.HONOR_PUSH, parser, parser))
        }
    }

    override val tag get() = TAG

    private fun disablePushSdk() {
        ObveTraManager.startWork(false)
    }

    override fun startChannel(context: Context, type: PushType) {
        try {
            when (type) {
                PushType.PEC, PushType.TIGASE_PUSH, PushType.DEVICE_SIGNAL_PUSH -> {
                    // takeIf yields null once the flag is set, so this block runs only for the
                    // first IM-style start after startAll has cleared the flag.
                    FilterStore.isImStarted(context).takeIf {
                        it.not()

                    }?.also {
                        FilterStore.setImStarted(context, true)
                        // disablePushSdk is handed to HCSDK's executor instead of running on the
                        // caller's thread.
                        HCSDK.INSTANCE.executor.execute(this::disablePushSdk)
                    }
                }
                PushType.MI_PUSH -> {
                    MiPushManager.startWork(context)
                }
                PushType.HW_PUSH -> {
                    HuaweiPushManager.startWork(context)
                }
                PushType.HONOR_PUSH -> {
                    HonorPushManager.startWork(context)
                }
                PushType.FLYME_PUSH -> {

                }
                PushType.OP_PUSH -> {
                    OppoPushManager.startWork(context)
                }
                PushType.VIVO_PUSH -> {
                    BrinoNorManager.startPush(context)
                }
                else -> {
                    // A type without its own branch is logged as a warning and starts nothing.
                    PushLogger.warn(TAG, "start error, type: $type")
                }
            }
        } catch (throwable: Throwable) {
            // Anything a vendor start throws is logged here, so one failing type does not stop
            // startAll from starting the remaining types.
            PushLogger.errorWithThrowable(TAG, "start, error", throwable)
        }
    }

    /**
     * startAll rejects a null context or an empty list before calling startChannel.
     */
    fun startChannels(context: Context?, typeList: List<PushType>) {
        PushChannel.PushChannelHelper.startAll(this, context, typeList)
    }

    /**
     * Stops each listed type directly, without startAll's checks, and passes the context on as
     * given, even when it is null.
     */
    fun stopChannels(context: Context?, typeList: List<PushType>) {
        typeList.forEach { type ->
            when (type) {
                // All three IM-style types map to the same stopWork call, so listing several of
                // them calls it more than once.
                PushType.PEC, PushType.TIGASE_PUSH, PushType.DEVICE_SIGNAL_PUSH -> ObveTraManager.stopWork()
                PushType.MI_PUSH -> MiPushManager.stopWork(context)
                PushType.HW_PUSH -> HuaweiPushManager.stopWork()
                PushType.FLYME_PUSH -> {

                }
                PushType.OP_PUSH -> OppoPushManager.stopWork()
                PushType.VIVO_PUSH -> BrinoNorManager.stopPush(context)
                else -> {
                    PushLogger.warn(TAG, "stop, error type: $type")
                }
            }
        }
    }

}
