/*
 * Turns one task's settings into a list of LimitCondition objects, built once in the init block
 * when the model is constructed. Each field is a sub-limit that adds nothing at its off value:
 * mostly -1, but 0 or below for no_operations_only, limit_active_day and limit_inactive_day, and
 * null or empty for limit_complete_task. Paired fields become one condition, with a default
 * filling any missing side. Conditions tied to counts, intervals or launches also receive taskId.
 * hasCompleteTaskLimit then scans the finished list.
 */
package org.teldetix.video.bean

import app.util6.ActiveDayLimit
import app.util6.ChildSetLimit
import app.util6.CountAllLimit
import app.util6.CountPerDayLimit
import app.util6.DateLimit
import app.util6.DayIntervalLimit
import app.util6.HourRangeLimit
import app.util6.CompleteTaskLimit
import app.util6.InactiveDayLimit
import app.util6.InstallLimit
import app.util6.LaunchCountLimit
import app.util6.LimitCondition
import app.util6.LoginLimit
import app.util6.NDaysInMDaysLimit
import app.util6.NoOperationLimit
import app.util6.PadLimit
import app.util6.ShortVideoLimit
import app.util6.VipDateLimit
import app.util6.VipLimit

data class LimitModel(
    val taskId: String,
    val pad_only: Int = -1, //-1无此子限制 0不包括平板 1只包括平板
    val vip_only: Int = -1, //-1无此子限制 0不包括vip用户 1仅vip用户
    val login_only: Int = -1, //-1无此子限制 0不包括包括登录用户 1仅限登录用户
    val first_install: Int = -1, //-1无此子限制 首次安装 APP 后几天以内
    val vip_remain_day: Int = -1, //-1无此子限制 会员剩余多少天内
    val vip_expired_day: Int = -1, //-1无此子限制 会员过期多少天内
    val support_short_video: Int = -1, //-1无此子限制 用户是否可以观看短视频
    val day_interval: Int = -1, //-1无此子限制 两次弹出之间至少间隔的天数
    val count_per_day: Int = -1, //-1无此子限制 一天最多弹出几次
    val count_all: Int = -1, //-1无此子限制 弹框总次数上限
    val min_hour: Int = -1, //-1无此子限制 弹框时间只能在 min_hour 到 max_hour 之间
    val max_hour: Int = -1, //-1无此子限制 弹框时间只能在 min_hour 到 max_hour 之间
    val set_child_only: Int = -1, //-1无此子限制 1仅儿童机 0排除儿童机
    val date_start: Long = -1, //-1无此子限制 开始日期
    val date_end: Long = -1, //-1无此子限制 结束日期
    val no_operations_only: Int = 0, //0无此子限制 连续未操作次数大于等于 n
    val launch_show_count: Int = -1,  //-1无此限制
    val nDaysCount: Int = -1,//-1无此限制，n天内m天命中
    val mDaysCount: Int = -1,//-1无此限制，命中n天内的m天
    val limit_active_day: Int = -1,//大于活跃天数不弹
    val limit_inactive_day: Int = -1,//大于该天数未使用则不弹出
    val limit_complete_task: String? = null, //为空则无此子限制，需完成的任务
) {
    /**
     * Conditions sit in the order init adds them; the list is public and mutable, so later
     * additions are also seen by hasCompleteTaskLimit.
     */
    val limitList = mutableListOf<LimitCondition>()

    init {
        // Here 0 is the off value, so only positive counts add a condition.
        if (no_operations_only > 0) {
            limitList.add(NoOperationLimit(no_operations_only))
        }
        if (pad_only >= 0) {
            limitList.add(PadLimit(pad_only))
        }
        if (vip_only >= 0) {
            limitList.add(VipLimit(vip_only))
        }
        if (login_only >= 0) {
            limitList.add(LoginLimit(login_only))
        }
        // For fields checked with >= 0, a value of 0 still adds a condition; only negatives skip
        // it.
        if (first_install >= 0) {
            limitList.add(InstallLimit(first_install))
        }
        // Either VIP day bound alone enables the limit, and the missing one is passed as 0, e.g.
        // vip_remain_day=7, vip_expired_day=-1 gives VipDateLimit(7, 0).
        if (vip_expired_day >= 0 || vip_remain_day >= 0) {
            if (vip_expired_day < 0) {
                limitList.add(VipDateLimit(vip_remain_day, 0))
            } else
                if (vip_remain_day < 0) {
                    limitList.add(VipDateLimit(0, vip_expired_day))
                } else {
                    limitList.add(VipDateLimit(vip_remain_day, vip_expired_day))
                }
        }
        if (support_short_video >= 0) {
            limitList.add(ShortVideoLimit(support_short_video))
        }
        // This and the next two conditions also get taskId, as do LaunchCountLimit and
        // NDaysInMDaysLimit below.
        if (day_interval >= 0) {
            limitList.add(DayIntervalLimit(day_interval, taskId))
        }
        if (count_per_day >= 0) {
            limitList.add(CountPerDayLimit(count_per_day, taskId))
        }
        if (count_all >= 0) {
            limitList.add(CountAllLimit(count_all, taskId))
        }
        // One hour bound is enough: a missing min becomes 0 and a missing max becomes 24, e.g.
        // min_hour=20, max_hour=-1 gives HourRangeLimit(20, 24).
        if (min_hour >= 0 || max_hour >= 0) {
            if (min_hour < 0) {
                limitList.add(HourRangeLimit(0, max_hour))
            } else
                if (max_hour < 0) {
                    limitList.add(HourRangeLimit(min_hour, 24))
                } else {
                    limitList.add(HourRangeLimit(min_hour, max_hour))
                }
        }
        if (set_child_only >= 0) {
            limitList.add(ChildSetLimit(set_child_only))
        }
        // Both dates must be positive; one date alone, or a 0, adds no DateLimit.
        if (date_end > 0 && date_start > 0) {
            limitList.add(DateLimit(date_start, date_end))
        }
        if (launch_show_count >= 0) {
            limitList.add(LaunchCountLimit(launch_show_count, taskId))
        }
        // Both counts are required; if either is negative, no condition is added.
        if (nDaysCount >= 0 && mDaysCount >= 0) {
            limitList.add(NDaysInMDaysLimit(nDaysCount, mDaysCount, taskId))
        }
        // Only values above 0 count here, so 0 and -1 both add nothing.
        if (limit_active_day > 0) {
            limitList.add(ActiveDayLimit(limit_active_day))
        }
        if (limit_inactive_day > 0) {
            limitList.add(InactiveDayLimit(limit_inactive_day))
        }
        // Null and "" both skip; after this check the value is smart-cast to non-null String.
        if (!limit_complete_task.isNullOrEmpty()) {
            limitList.add(CompleteTaskLimit(limit_complete_task))
        }
    }

    /**
     * Returns true if any list element is a CompleteTaskLimit, and false for an empty list.
     */
    fun hasCompleteTaskLimit(): Boolean {
        if (limitList.isNullOrEmpty()) {
            return false
        }
        for (item in limitList) {
            if (item is CompleteTaskLimit) {
                return true
            }
        }
        return false
    }
}
