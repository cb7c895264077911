/*
 * Describes where in the UI a capture happened, with value equality over all four fields.
 */
package app.netutil

class PageContext(
    val activity: String?,
    val fragment: String?,
    val route: String?,
    val rpage: String?
) {

    /**
     * Builds a label from activity and fragment only, using ? for a missing activity and - for a
     * missing fragment. For example, null and null give ?#-, and MainActivity with HomeFragment
     * gives MainActivity#HomeFragment. Contexts that differ only in route or rpage share one key.
     */
    fun pageKey(): String {
        val activityValue = activity ?: "?"
        val fragmentValue = fragment ?: "-"
        return "$activityValue#$fragmentValue"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageContext) return false
        return activity == other.activity &&
            fragment == other.fragment &&
            route == other.route &&
            rpage == other.rpage
    }

    override fun hashCode(): Int {
        var result = activity?.hashCode() ?: 0
        result = 31 * result + (fragment?.hashCode() ?: 0)
        result = 31 * result + (route?.hashCode() ?: 0)
        result = 31 * result + (rpage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DebugNetworkPageContext(" +
            "activity=$activity, " +
            "fragment=$fragment, " +
            "route=$route, " +
            "rpage=$rpage" +
            ")"
    }
}
