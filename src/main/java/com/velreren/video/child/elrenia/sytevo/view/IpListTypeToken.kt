/*
 * Captures the generic list type so Gson can deserialize a list of DubHomeIpEntity.
 */
package com.velreren.video.child.elrenia.sytevo.view

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity

class IpListTypeToken : TypeToken<List<DubHomeIpEntity>>()
