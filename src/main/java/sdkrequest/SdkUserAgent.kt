/*
 * Assembles a user-agent string once, when the class is initialized, from JVM system properties,
 * and gives each instance that string as its task id.
 */
package sdkrequest

import callback4.UploadTask
import logupload.StringUtil

/**
 * Builds the AWS SDK user agent string from system properties.
 */
internal class SdkUserAgent : UploadTask() {
    init {
        taskId = USER_AGENT
    }

    companion object {
        private val USER_AGENT: String

        init {
            var langEnv = ""
            val language = System.getProperty("user.language")
            val region = System.getProperty("user.region")
            if (language != null && region != null) {
                // Spaces become underscores, so language "en" and region "US" yield " en_US",
                // which is later appended straight after the Java version.
                langEnv = " ${language.replace(' ', '_')}_${region.replace(' ', '_')}"
            }

            val osName = System.getProperty("os.name")?.replace(' ', '_') ?: ""

            // The OS name follows the fixed version number after a space, inside the same part.
            val sdkVersion = "2.16.1 $osName"

            // missing properties are written as "null"
            val osVersion = "${System.getProperty("os.version")?.replace(' ', '_')}" +
                    ' ' + "${System.getProperty("java.vm.name")?.replace(' ', '_')}"

            val vmVersion = System.getProperty("java.vm.version")?.replace(' ', '_') ?: ""

            val javaVersion = System.getProperty("java.version")?.replace(' ', '_') ?: ""

            USER_AGENT =
                StringUtil.joinVarargs("/", "aws-sdk-android", sdkVersion, osVersion, vmVersion, "$javaVersion$langEnv")
        }
    }
}
