/*
 * Gson TypeToken over Any, picked for effect_type 14 when background_type is anything but 0, 1 or
 * 2.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class BackgroundType3 : TypeToken<Any>()
