/*
 * Singleton service that adds privacy=private to every GET Bundle and POST form before passing the
 * request on to the superclass, so every inherited call sends that parameter.
 */
package com.iqiyi.hcim.http

import android.os.Bundle

import okhttp3.FormBody

import org.json.JSONObject

object PrivacyHistoryService : HistoryServiceImple() {
    override fun performGetRequest(path: String, params: Bundle, singleIp: Boolean): JSONObject {
        params.putString("privacy", "private")
        return super.performGetRequest(path, params, singleIp)
    }

    override fun performPostRequest(
        path: String,
        params: FormBody.Builder,
        singleIp: Boolean
    ): JSONObject {
        params.add("privacy", "private")
        return super.performPostRequest(path, params, singleIp)
    }
}
