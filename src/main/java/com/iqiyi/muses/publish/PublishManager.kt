/*
 * Keeps the publish configuration in a companion object. updateConfig stores the config and makes
 * its publish secret the current secret. It also indexes the channels by upload key and passes the
 * config to the upload manager.
 */
package com.iqiyi.muses.publish

import app.upload4.MusesUploadManager

class PublishManager {

    companion object PublishManagerCompanion {
        private var secret: String? = null
        fun getSecret(): String? {
            return secret
        }
        private var config: PublishConfig? = null
        /**
         * Insertion-ordered and only ever added to. A repeated upload key keeps its first position
         * but takes the newer channel. getDefaultSecret returns the upload key of the first entry.
         */
        private val channelMap = linkedMapOf<String, PublishConfig.PublishChannel>()
        fun getChannelMap(): Map<String, PublishConfig.PublishChannel> {
            return channelMap
        }

        fun setSecret(secret: String?) {
            this.secret = secret
        }

        fun getDefaultSecret(): String? {
            return getChannelMap().values.firstOrNull()?.qyUploadKey
        }

        @JvmStatic
        fun updateConfig(config: PublishConfig?) {
            this.config = config
            setSecret(config?.publishSecret)
            config?.channels?.forEach {
                channelMap[it.qyUploadKey] = it
            }
            MusesUploadManager.submitSegments(config)
        }
    }
}
