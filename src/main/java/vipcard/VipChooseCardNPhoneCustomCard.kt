/*
 * Holds the optional child data, background, colours and name for one card, and reports the fixed
 * inner type 1261.
 */
package vipcard

import com.velreren.video.child.model.UsercontrolDataNew
import playertype.InnerTypeProvider

data class VipChooseCardNPhoneCustomCard(
    val childData: UsercontrolDataNew.ChildData? = null,
    val memberShipBg: String? = null,
    val nameColor: String? = null,
    val ageColor: String? = null,
    val name: String? = null,
) : InnerTypeProvider {
    override fun getInnerType(): Int = 1261
}
