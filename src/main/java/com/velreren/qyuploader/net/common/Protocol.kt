package com.velreren.qyuploader.net.common

/**
 * The scheme an uploader talks to its storage service with.
 */
enum class Protocol(private val scheme: String) {
    HTTP("http"),
    HTTPS("https");

    override fun toString(): String = scheme
}
