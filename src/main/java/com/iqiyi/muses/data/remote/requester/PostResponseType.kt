/*
 * Gives Gson the Any type used to parse POST responses.
 */
package com.iqiyi.muses.data.remote.requester

import com.google.gson.reflect.TypeToken

internal class PostResponseType : TypeToken<Any>()
