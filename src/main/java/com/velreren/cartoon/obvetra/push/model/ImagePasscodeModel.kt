package com.velreren.cartoon.obvetra.push.model

import java.io.Serializable

/*********************************************************************************
 * 匹配到的图片密码
 *********************************************************************************/
class ImagePasscodeModel(val id:String,val img:String): Serializable
