/*
 * Defines a channel that starts one PushType at a time, plus a helper that starts a list of types
 * through it. startAll logs and returns when the context is null or the list is empty. Otherwise
 * it clears the IM-started flag, then starts each type in order and checks that type's permissions
 * and metadata.
 */
package app.push

import android.content.Context

import com.iqiyi.hcim.utils.HCTools
import com.iqiyi.kepler.domain.ParseMessageUseCase
import com.iqiyi.pushservice.PushType

import logging5.PushLogger
import storage.FilterStore

interface PushChannel {

    data class PushChannelEntity(
        val pushType: PushType,
        val passThroughParser: ParseMessageUseCase,
        val notificationParser: ParseMessageUseCase
    )

    val tag: String
    fun startChannel(context: Context, type: PushType)

    object PushChannelHelper {
        fun startAll(
            receiver: PushChannel,
            context: Context?,
            typeList: List<PushType>
        ) {
            if (context == null) {
                PushLogger.debug(receiver.tag, "start error, context null")
                return
            }
            if (typeList.isEmpty()) {
                PushLogger.debug(receiver.tag, "start error, type empty")
                return
            }
            // The flag is cleared before the loop, so the first IM-style type in this list can set
            // it again.
            FilterStore.setImStarted(context, false)
            typeList.forEach {
                PushLogger.debug(receiver.tag, "start, pushType: ${it.value()}")
                receiver.startChannel(context, it)
                HCTools.checkPermissions(context, it.permissionCheckList)
                HCTools.checkMetaData(context, it.metaDataList)
            }
        }
    }
}
