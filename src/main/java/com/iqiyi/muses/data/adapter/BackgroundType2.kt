/*
 * Gson TypeToken over Any, picked by ImageEffectInfoAdapter for effect_type 14 with
 * background_type 2.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class BackgroundType2 : TypeToken<Any>()
