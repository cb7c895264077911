/*
 * Supplies Gson with the Introduce type for parsing introductions.
 */
package com.velreren.video.child.growthplan.activity

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.growthplan.entity.Introduce

internal class IntroduceTypeToken : TypeToken<Introduce>()
