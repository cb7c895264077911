package com.velreren.cartoon.obvetra.push.model

import java.io.Serializable

/*******************************************************************************
 * 好友的模型结构
 ******************************************************************************/
data class FriendModel(
        val user_id: Long,
        val name:String,
        val icon:String,
        val age:String,
        val gender:String,
        val is_vip:Int,// 是否是vip
        val voice_introduce:String,// 语音介绍
        val voice_duration:String,//语音介绍时间
        val voice_check_status:Int,//语音审核状态
        var img_code_list:List<ImagePasscodeModel>,//匹配到的密码列表
        val number_code:String,//用户的数字密码
        val qr_code:String,//用户的二维码
        var friendState:Int, //用户状态
        var command_type:Int, // 用户的指令类型
        var hideback:Boolean = false,
        var vipBox: String = "",
): Serializable
