package app.transfer

import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.net.model.UploadParams

/**
 * desc: TypeToken
 */
internal class UploadParamsTypeToken : TypeToken<UploadParams>()
