/*
 * Gson TypeToken over Any, picked for effect_type 12 with transition_type 20.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken

class ImageEffectTransition20 : TypeToken<Any>()
