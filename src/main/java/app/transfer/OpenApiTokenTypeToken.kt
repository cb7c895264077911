package app.transfer

import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.net.model.OpenApiToken

/**
 * desc: TypeToken
 */
internal class OpenApiTokenTypeToken : TypeToken<OpenApiToken>()
