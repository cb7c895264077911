package app.transfer

import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.net.model.BraraLiaFinishResponse

/**
 * desc: TypeToken
 */
internal class BraraLiaFinishTypeToken : TypeToken<BraraLiaFinishResponse>()
