/*
 * Gson TypeToken over Any, picked by ImageEffectInfoAdapter for effect_type 18.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class ImageEffectMerge : TypeToken<Any>()
