package com.iqiyi.kepler.push.oppo

import android.content.Context

import push.log.PushLogger

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

import y5.con

class OppoPushReceiveService : CompatibleDataMessageCallbackService() {

    // Hands the message on with the application context, then logs it.
    override fun a(context: Context, message: con) {
        // The application context is passed on so later handling does not hold this service's
        // context.
        super.a(context.applicationContext, message)
        PushLogger.debug(
            "QuinceTartOppoPushReceiveService",
            "processMessage: " + message.j()
        )
    }
}
