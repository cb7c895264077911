/*
 * The only token here over TextureEffect rather than Any, picked for effect_type 19.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.reflect.TypeToken
import effect.model.TextureEffect

class ImageEffectExternal : TypeToken<TextureEffect>()
