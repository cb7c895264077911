/*
 * Supplies Gson with the UserModel type for parsing user models.
 */
package com.velreren.video.child.growthplan.activity

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.growthplan.entity.UserModel

internal class UserModelTypeToken : TypeToken<UserModel>()
