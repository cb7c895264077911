/*
 * Gson TypeToken over Any, picked by ImageEffectInfoAdapter for effect_type 14 with
 * background_type 1.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class BackgroundType1 : TypeToken<Any>()
