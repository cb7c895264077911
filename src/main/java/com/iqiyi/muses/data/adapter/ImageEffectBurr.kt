/*
 * Gson TypeToken over Any, picked by ImageEffectInfoAdapter for effect_type 13.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class ImageEffectBurr : TypeToken<Any>()
