/*
 * Supplies the title, subtitle, image URL and poster-position flag for a login promotion. These
 * are read from one shared-preferences file, with built-in fallbacks, and a logout pingback is
 * sent for the promotion. The image URL depends on the account holder's source value and, for the
 * new variant, on the last character of an id from PBUtils. sendPingback reuses that URL to decide
 * one of its fields.
 */
package jalveto

import app.login2.AccountInfoHolder
import app.user3.UserPrefs
import com.velreren.video.child.utils.StringUtils
import passport.util.PBUtils
import passport.util.PingbackSender

object JalvetoConfig {

    private const val ZONE = "22"

    /**
     * Lookup list for isJalvetoNewVersion, which checks it with contains against the id's final
     * character.
     */
    private val hexChars = listOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'A',
        'B',
        'C',
        'D',
        'E',
        'F',
        'a',
        'b'
    )

    fun getJalvetoTitle(): String {
        return UserPrefs.getStringWithFallback(
            "jalveto_gpad_title_experimental",
            "登录看新片",
            "com.iqiyi.passportsdk.SharedPreferences"
        )
    }

    fun getJalvetoImageUrl(): String {
        // A null source becomes empty, which matches neither named branch and yields an empty URL.
        val source = AccountInfoHolder.getInstance().fromSource.orEmpty()
        return when {
            isJalvetoNewVersion(source) -> "http://pic0.media-cdn.example/common/app/pad_kp_3x.png"
            "jalveto_old" == source -> UserPrefs.getStringWithFallback(
                "jalveto_gpad_left_pic",
                "",
                "com.iqiyi.passportsdk.SharedPreferences"
            )

            else -> ""
        }
    }

    fun getJalvetoSubTitle(): String {
        return UserPrefs.getStringWithFallback(
            "jalveto_gpad_sub_title_experimental",
            "最高4折会员优惠",
            "com.iqiyi.passportsdk.SharedPreferences"
        )
    }

    /**
     * The sixth argument is "jalveto_IP" only when an image URL would be shown, so the source and
     * id are read again on each call.
     */
    fun sendPingback(page: String) {
        PingbackSender.sendLogoutPingback(
            ZONE, page, "", "", "",
            if (PBUtils.isNullOrEmpty(getJalvetoImageUrl())) "" else "jalveto_IP",
            "",
            ""
        )
    }

    /** 是不是新版本  */
    private fun isJalvetoNewVersion(source: String): Boolean {
        if ("jalveto_new" != source) {
            return false
        }

        val qiyiId = PBUtils.getQiyiId()
        if (!StringUtils.isEmpty(qiyiId)) {
            // The new poster applies only to sources marked "jalveto_new" whose id is non-empty
            // and ends in one of the listed characters; any other last character, or an empty id,
            // gets false.
            val lastChar = qiyiId[qiyiId.length - 1]
            return hexChars.contains(lastChar)
        }

        return false
    }

    /** 开屏海报的位置  */
    fun isJalvetoLeftPosition(): Boolean {
        val position = UserPrefs.getStringWithFallback(
            "jalveto_gpad_left_position",
            "0",
            "com.iqiyi.passportsdk.SharedPreferences"
        )
        // Only the exact stored string "1" means left; the default "0", or any other value, gives
        // false.
        return "1" == position
    }
}
