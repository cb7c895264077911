package com.velreren.video.child.httpmanager

/**
 * The outcome of an API call for view models: [status], [data] on success, the server [code] and
 * a [message]. Made through the `factory` companion (`ApiResource.factory.success(...)`, or
 * `ApiResource.success(...)`).
 */
class ApiResource<T>(
    val status: Status,
    val data: T?,
    val code: String?,
    val message: String?
) {

    val isSuccess: Boolean get() = status == Status.SUCCESS

    override fun toString(): String = "ApiResource(status=$status, code=$code, message=$message, data=$data)"

    companion object factory {
        @JvmStatic
        fun <T> success(data: T?, code: String?): ApiResource<T> = ApiResource(Status.SUCCESS, data, code, null)

        @JvmStatic
        fun <T> ofSuccess(data: T?, code: String?): ApiResource<T> = success(data, code)

        /** A parsed result: success when there is one, empty otherwise. */
        @JvmStatic
        fun <T> fromResult(data: T?, code: String?): ApiResource<T> =
            if (data != null) success(data, code) else empty("empty result", code)

        @JvmStatic
        fun <T> error(code: String?, message: String?): ApiResource<T> = ApiResource(Status.ERROR, null, code, message)

        @JvmStatic
        fun <T> ofError(code: String?, message: String?): ApiResource<T> = error(code, message)

        @JvmStatic
        fun <T> fromError(code: String?, message: String?): ApiResource<T> = error(code, message)

        @JvmStatic
        fun <T> empty(message: String?, code: String?): ApiResource<T> = ApiResource(Status.EMPTY, null, code, message)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(message: String? = null): ApiResource<T> = ApiResource(Status.LOADING, null, null, message)
    }
}
