/*
 * Gives Gson the MultiUploadPartResponse type for parsing a successful part reply.
 */
package app.transfer

import app.upload5.MultiUploadPartResponse
import com.google.gson.reflect.TypeToken

internal class ResponseTypeToken internal constructor() : TypeToken<MultiUploadPartResponse>()
