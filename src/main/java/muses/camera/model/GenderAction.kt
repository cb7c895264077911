/*
 * Gender action hierarchy whose single case wraps a Gender value.
 */
package muses.camera.model

import com.iqiyi.muses.camera.data.entity.Gender

sealed class GenderAction {

    class GenderSet(private val gender: Gender) : GenderAction()
}
