package com.velreren.video.child.httpmanager

/**
 * The outcome of a request for the UI: its [status] (success, error, empty), the [data] on
 * success, the server [code] and a [message]. Made through the `factory` companion
 * (`Resource.factory.success(...)`, or `Resource.success(...)`), or through [Factory].
 */
class Resource<T>(
    val status: Status,
    val data: T?,
    val code: String?,
    val message: String?
) {

    val isSuccess: Boolean get() = status == Status.SUCCESS

    override fun toString(): String = "Resource(status=$status, code=$code, message=$message, data=$data)"

    companion object factory {
        @JvmStatic
        fun <T> success(data: T?, code: String?): Resource<T> = Resource(Status.SUCCESS, data, code, null)

        @JvmStatic
        fun <T> ofSuccess(data: T?, code: String?): Resource<T> = success(data, code)

        @JvmStatic
        fun <T> error(code: String?, message: String?): Resource<T> = Resource(Status.ERROR, null, code, message)

        @JvmStatic
        fun <T> ofError(code: String?, message: String?): Resource<T> = error(code, message)

        /** A successful answer without content. */
        @JvmStatic
        fun <T> empty(message: String?, code: String?): Resource<T> = Resource(Status.EMPTY, null, code, message)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(message: String? = null): Resource<T> = Resource(Status.LOADING, null, null, message)
    }

    /** The same constructors under the name `Resource.Factory`. */
    object Factory {
        @JvmStatic
        fun <T> ofSuccess(data: T?, code: String?): Resource<T> = factory.success(data, code)

        @JvmStatic
        fun <T> ofError(code: String?, message: String?): Resource<T> = factory.error(code, message)
    }
}
