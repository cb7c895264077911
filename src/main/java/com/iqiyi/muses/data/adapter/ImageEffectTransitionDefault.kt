/*
 * Gson TypeToken over Any, picked for effect_type 12 when transition_type is outside 20 to 25.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class ImageEffectTransitionDefault : TypeToken<Any>()
