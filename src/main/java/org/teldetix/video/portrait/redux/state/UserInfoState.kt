/*
 * Carries only whether the user is logged in, with no default.
 */
package org.teldetix.video.portrait.redux.state

data class UserInfoState(
    val isLogin : Boolean
){
}
