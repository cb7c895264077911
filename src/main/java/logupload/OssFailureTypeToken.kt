/*
 * Captures the OssFailure type for Gson through getType().
 */
package logupload

import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.net.model.OssFailure

class OssFailureTypeToken : TypeToken<OssFailure>() {
}
