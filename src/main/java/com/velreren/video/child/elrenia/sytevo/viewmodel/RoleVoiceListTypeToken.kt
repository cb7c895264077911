package com.velreren.video.child.elrenia.sytevo.viewmodel

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.sytevo.model.RoleVoiceConfigItem

/** Gson 解析 RoleVoiceConfigItem 列表用的类型令牌。 */
class RoleVoiceListTypeToken : TypeToken<List<RoleVoiceConfigItem>>()
