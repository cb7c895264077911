/*
 * UploadTask whose taskId is a user-agent string built once from JVM system properties.
 */
package app.useragent

import callback4.UploadTask
import logupload.StringUtil

class UserAgentConfig : UploadTask() {

    init {
        // Every instance gets the same string, since userAgent is computed once when the companion
        // is first used.
        taskId = userAgent
    }

    companion object {
        /**
         * Each absent property becomes an empty string rather than null before joining, and spaces
         * in the joined result become underscores, so multi-word values like a VM name contain no
         * spaces.
         */
        private val userAgent: String = run {
            val language = System.getProperty("user.language") ?: ""
            val region = System.getProperty("user.region") ?: ""
            val osName = System.getProperty("os.name") ?: ""
            val osVersion = System.getProperty("os.version") ?: ""
            val vmName = System.getProperty("java.vm.name") ?: ""
            val vmVersion = System.getProperty("java.vm.version") ?: ""
            val javaVersion = System.getProperty("java.version") ?: ""
            StringUtil.joinVarargs(
                "/", "bce-sdk-android", "1.0.7",
                osName, osVersion,
                vmName, vmVersion, javaVersion,
                language, region
            ).replace(' ', '_')
        }
    }
}
