/*
 * Captures the generic paged font list type so Gson can parse responses.
 */
package com.iqiyi.muses.resource.font.http

import app.resource.MusesResPagedList
import com.google.gson.reflect.TypeToken

class FontListTypeToken : TypeToken<MusesResPagedList<MusesFont>>()
