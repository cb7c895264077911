/*
 * Captures ResponseResult<out Unit> as a runtime type so Gson can parse part errors.
 */
package app.transfer

import app.upload5.ResponseResult
import com.google.gson.reflect.TypeToken

internal class PartResponseTypeToken internal constructor() : TypeToken<ResponseResult<out Unit>>()
