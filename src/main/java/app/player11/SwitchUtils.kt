/*
 * Exposes player feature switches read from shared preferences, the LorleLio config and the
 * passport module. The private fields are evaluated once, when the object is first used, so later
 * changes to those stores are not reflected in them. isVipExpired and the free-unlock time check
 * read fresh values on each call. canUseFreeUnlock combines the stored daily count check with the
 * non-VIP unlock switch and VIP expiry.
 */
package app.player11

import android.text.TextUtils
import app.utils.SharedPrefs
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper
import java.text.SimpleDateFormat
import java.util.Date
import org.velreren.context.QyContext
import org.velreren.video.module.api.passport.IPassportApiV2
import org.velreren.video.module.v2.ModuleManager
import app.log6.LogRouter
import app.lorlelio.LorleLio

/**
 * 开关配置
 */
object SwitchUtils {

    private var starViewPointKey = "star_view_point"
    // 明星观点开关
    private var starViewPointEnabled = PlayerSPHelper.get(QyContext.j(), starViewPointKey, "0", "default_sharePreference") == "1"
    private val nonVipUnlockedOne = SharedPrefs.getDefaultString(QyContext.j(), "non_vip_unlocked", "") == "1"
    private val nonVipUnlockedTwo = SharedPrefs.getDefaultString(QyContext.j(), "non_vip_unlocked", "") == "2"
    private val aidTimeInTimeConfig = LorleLio.getInstance().getSwitch("unlock_config", "aidtime_intime")
    private val vipTimeInTimeConfig = LorleLio.getInstance().getSwitch("unlock_config", "viptime_intime")
    private val vipTimeGuideConfig = LorleLio.getInstance().getSwitch("unlock_config", "viptime_guide")
    private val vipTimeLimitedConfig = LorleLio.getInstance().getSwitch("unlock_config", "viptime_limited")
    private val vipHourQiandaoConfig = LorleLio.getInstance().getSwitch("unlock_config", "viphour_qiandao")
    private val vipTimeIconConfig = LorleLio.getInstance().getSwitch("unlock_config", "viptime_icon")

    /**
     * lvjing进度条停止拖动开关配置
     */
    private val lvjingSeekBarStopDrag = LorleLio.getInstance().getIntValue("lvjing_seek_bar_stop_drag") == 1
    /**
     * 播放进度ondraw刷新开关配置
     */
    private val playerProgressOnDrawRefresh = LorleLio.getInstance().getIntValue("player_progress_ondraw_refresh_close") != 1

    /**
     * 非vip解锁是否开启
     */
    @JvmStatic
    fun isNonVipUnlocked(): Boolean {
        // Requires the stored non_vip_unlocked value to be "1" and the current user's VIP to be
        // invalid.
        return nonVipUnlockedOne && isVipExpired
    }

    /**
     * 时间限制
     */
    @JvmStatic
    fun isFreeUnlockTimeNotLimited(): Boolean {
        // Missing counters default to -1, so with no stored rightLimit the limit check never
        // applies.
        val rightLimit = SharedPrefs.getDefaultInt(QyContext.j(), "rightLimit", -1)
        val rightFreq = SharedPrefs.getDefaultInt(QyContext.j(), "rightFreq", -1)
        val currentTime = SharedPrefs.getDefaultLong(QyContext.j(), "currentTime", -1L)
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        val todayDate = dateFormat.format(Date(System.currentTimeMillis()))
        val currentTimeDate = dateFormat.format(Date(currentTime))
        // A missing timestamp (-1) is treated as today. Dates are compared as yyyyMMdd strings in
        // the default time zone.
        val isToday = if (currentTime == -1L) true else todayDate.equals(currentTimeDate, ignoreCase = true)
        // Returns limited only when the stamp is from today, the limit is positive and the count
        // has reached it. For example, rightLimit 3 with rightFreq 3 today gives false, while the
        // same counts from yesterday give true.
        val notLimit = !(isToday && rightFreq >= rightLimit && rightLimit > 0)
        LogRouter.info("PLAYER", "SwitchUtils", "freeUnlockTimeNotLimit, rightLimit: $rightLimit, rightFreq: $rightFreq, isToday: $isToday, notLimit: $notLimit")

        return notLimit
    }

    @JvmStatic
    fun canUseFreeUnlock(): Boolean {
        return isFreeUnlockTimeNotLimited() && isNonVipUnlocked()
    }

    @JvmStatic
    fun isAdVipTipEnabled(): Boolean {
        // Enabled only for the values "ip_tipslayer" and "ipold"; an empty or any other value is
        // off.
        val tipConfig = LorleLio.getInstance().getBiAb("PHA-ADR_PHA-APL_1_adviptime")
        return !TextUtils.isEmpty(tipConfig)
                && (TextUtils.equals(tipConfig, "ip_tipslayer")
                || TextUtils.equals(tipConfig, "ipold"))
    }


    @JvmStatic
    val isProgressOnDrawRefreshEnabled: Boolean
        get() = playerProgressOnDrawRefresh



    private val passportApi: IPassportApiV2?
        get() = ModuleManager.getModule("passport", IPassportApiV2::class.java)

    /**
     * 当前用户VIP是否无效
     */
    @JvmStatic
    val isVipExpired: Boolean
        get() {
            val passport = passportApi
            // With no passport module the VIP counts as not expired, which also keeps
            // isNonVipUnlocked false.
            return passport != null && !passport.isVipValid()
        }

    @JvmStatic
    val isLvjingSeekBarStopDragEnabled: Boolean
        get() = lvjingSeekBarStopDrag

    @JvmStatic
    val isStarViewPointEnabled: Boolean
        get() = starViewPointEnabled
}
