/*
 * Holds one title string and reports the fixed inner type 1262.
 */
package vipcard

import playertype.InnerTypeProvider

data class VipChooseCardTitleNPhoneCustomCard(val title: String) : InnerTypeProvider {
    override fun getInnerType(): Int = 1262
}
