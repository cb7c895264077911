/*
 * Gson TypeToken over Any, picked for any effect_type the adapter has no case for.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class ImageEffectFallback : TypeToken<Any>()
