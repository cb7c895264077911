package com.iqiyi.hcim.http

import com.iqiyi.hcim.entity.HttpResult
import com.iqiyi.hcim.entity.OnlineDevice

/**
 * The IM server's command api: kick a device off, list the user's online devices, revoke a sent
 * message.
 */
interface CommandServiceApi {

    fun kickOff(atoken: String?, uid: String?, atype: Int, ver: String?, domain: String?, didt: String?,
                kickoffDidt: String?): HttpResult<*>

    fun onlineList(atoken: String?, uid: String?, atype: Int, ver: String?, domain: String?): HttpResult<List<OnlineDevice?>>

    fun revokeMessage(from: String?, to: String?, chatType: String?, msgId: String?, storeId: Long?, content: String?,
                      atoken: String?, atype: String?, ver: String?, privacy: String?, domain: String?): HttpResult<Long>
}
