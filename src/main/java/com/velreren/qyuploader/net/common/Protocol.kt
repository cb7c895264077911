package com.velreren.qyuploader.net.common

/**
 * The scheme an uploader talks to its storage service with.
 */
enum class Protocol(private val scheme: String, val defaultPort: Int) {
    HTTP("http", 80),
    HTTPS("https", 443);

    override fun toString(): String = scheme
}
