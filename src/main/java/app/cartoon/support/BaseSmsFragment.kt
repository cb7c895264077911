package app.cartoon.support

/**
 * The follow switch of the social features. No cloud switch for following is parsed in this tree
 * (SwitchHelper keeps the others), so following counts as off and no page asks to follow a creator.
 */
object BaseSmsFragment {
    @JvmStatic
    fun isFollowEnabled(): Boolean = false
}
