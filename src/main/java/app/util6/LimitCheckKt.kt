/*
 * Decides whether a task described by a LimitModel should be shown by running each of its
 * LimitCondition entries through checkCondition and combining the results with AND. checkCondition
 * dispatches on the condition's subclass to one small predicate. The predicates read shared state
 * from ActiveTimestampManager, DateLimitStore (per-task records keyed by task id), the passport
 * and device helpers, and the system clock. Many predicates treat limit as a switch: a positive
 * value requires the state, zero requires its absence, and a negative value passes. An empty limit
 * list shows the task.
 */
package app.util6

import app.globals.AppContext
import app.feature.switches.FeatureSwitch
import logging.Logger2
import app.player.lock.PlayTaskManager
import app.util9.DateUtil
import app.melroro.DateLimitStore
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.passport.CartoonPassportUtils
import java.util.Calendar
import kotlin.math.abs
import org.teldetix.video.bean.LimitModel

// 检查连续活跃天数是否等于限制值
fun checkActiveDaySupport(limit: Int,): Boolean {
    val consecutiveActiveDays = ActiveTimestampManager.INSTANCE.consecutiveActiveDays
    // This is exact equality, not a threshold: with limit 3 the check passes only on the third
    // consecutive active day, not on the fourth.
    val result = consecutiveActiveDays == limit
    Logger2.log("LimitCheckUtil", "checkActiveDaySupport: limit=$limit, consecutiveDays=$consecutiveActiveDays, result=$result")
    return result
}

// 检查是否有孩子
private fun checkHasChild(limit: Int): Boolean {
    if (limit > 0) {
        return UserControlDataOperator.getInstance().userData.mCurrentChild != null
    } else if (limit == 0) {
        return UserControlDataOperator.getInstance().userData.mCurrentChild == null
    }
    return true
}

//指定任务完成状态
fun checkCompleteTask(taskId: String): Boolean {
    val completedTaskId = PlayTaskManager.getCompletedStarTaskId()
    // Only one completed task id is compared, so the check passes just when the given id is the
    // one PlayTaskManager reports.
    val result = completedTaskId == taskId
    Logger2.log("LimitCheckUtil", "checkCompleteTaskSupport: taskId=$taskId, completedTaskId=$completedTaskId, result=$result")
    return result
}

//检查任务累计读取次数限制
private fun checkPerDayCount(limit: Int, taskId: String): Boolean {
    val context = AppContext.getAppContext()
    val itemInfo = DateLimitStore.readModel(context, taskId)
    // With no stored record for the task, the check passes. Otherwise totalCount must stay below
    // limit, so limit 3 passes at counts 0 to 2.
    if (itemInfo != null) {
        return itemInfo.totalCount < limit
    }
    return true
}

// 在同一天读取任务次数限制
private fun checkSameDayCount(limit: Int, taskId: String): Boolean {
    val context = AppContext.getAppContext()
    val itemInfo = DateLimitStore.readModel(context, taskId)
    // todayCount only counts when lastShowTime falls on today. A record from an earlier day is
    // treated as no shows today and passes.
    if (itemInfo != null && DateUtil.isSameDay(itemInfo.lastShowTime)) {
        return itemInfo.todayCount < limit
    }
    return true
}

// 时间区间限制
fun checkWithinTimeRange(start: Long, end: Long): Boolean {
    val now = System.currentTimeMillis()
    // Both bounds are inclusive epoch milliseconds. If start is greater than end, the range is
    // empty and the check fails.
    return now in start .. end
}

// 多少天之前
private fun checkDaysSinceLast(limit: Int, taskKey: String): Boolean {
    val context = AppContext.getAppContext()
    val itemInfo = DateLimitStore.readModel(context, taskKey)
    if (itemInfo != null) {
        // Both times are cut to the start of their day before DateUtil.daysBetween compares them,
        // so the time of day of the last show does not matter.
        val currentDate = DateUtil.getDayStart(System.currentTimeMillis())
        val lastShowDate = DateUtil.getDayStart(itemInfo.lastShowTime)
        val daysBetween = DateUtil.daysBetween(currentDate, lastShowDate)
        return daysBetween >= limit
    }
    return true
}

// 检查非连续(不活跃)天数
fun checkInactiveDays(limit: Int): Boolean {
    val timestamps = ActiveTimestampManager.INSTANCE.loadTimestamps()
    Logger2.log("LimitCheckUtil", "checkInactiveDaySupport: limit=$limit, timestamps.size=${timestamps.size}")
    
    // Index 1 is read below, so fewer than two stored timestamps fail the check instead of
    // throwing.
    if (timestamps.size < 2) {
        Logger2.log("LimitCheckUtil", "checkInactiveDaySupport: timestamps.size < 2, return false")
        return false
    }
    
    val today = DateUtil.getDayStart(System.currentTimeMillis())
    val lastActiveDay = timestamps[1] // 获取次前记录日期
    // The millisecond gap is divided by one day using integer division. For example, a previous
    // record at the start of the day three days back gives daysDiff 3 and inactiveDays 2.
    val daysDiff = (today - lastActiveDay) / (1000 * 60 * 60 * 24) // 计算天数差
    val inactiveDays = daysDiff - 1 // 断档天数
    
    // The check passes only when the gap equals limit exactly, not when it is larger.
    val result = inactiveDays.toInt() == limit
    Logger2.log("LimitCheckUtil", "checkInactiveDaySupport: today=$today, lastActiveDay=$lastActiveDay, daysDiff=$daysDiff, inactiveDays=$inactiveDays, limit=$limit, result=$result")
    return result
}

// 检查是否安装
private fun checkLoggedIn(limit: Int): Boolean {
    if (limit > 0) {
        return DeviceUtils2.isLoaded()
    } else if (limit == 0) {
        return !DeviceUtils2.isLoaded()
    }
    return true
}

//累计启动App次数
fun checkLaunchCount(limit: Int, taskKey: String): Boolean {
    // The check passes while the stored count for taskKey is below limit, so limit 5 passes for
    // counts 0 through 4.
    val launchCount = DateLimitStore.getCount(taskKey)
    return launchCount < limit
}

//检查是否登录
private fun checkRenvaNo(limit: Int): Boolean {
    if (limit > 0) {
        return CartoonPassportUtils.isLoggedIn()
    } else if (limit == 0) {
        return !CartoonPassportUtils.isLoggedIn()
    }
    return true
}

//检查是否满足特定A天中有B天
fun checkUnsupported(nLimit: Int, mLimit: Int, taskKey: String): Boolean {
    return false
}

//检查是否满满足 上层的 N > 0
fun checkPositive(limit: Int): Boolean {
    return limit > 0
}

//检查是否重制版
private fun checkRebuildMode(limit: Int): Boolean {
    if (limit > 0) {
        return DeviceUtils2.isLargeScreen()
    } else if (limit == 0) {
        return !DeviceUtils2.isLargeScreen()
    }
    return true
}

//检查是否是pad引导
private fun checkPadMode(limit: Int): Boolean {
    if (limit > 0) {
        // A positive limit needs both the guide flag and the feature switch. Zero is the exact
        // negation, passing when either one is off.
        return MarkUtil.shouldShowGuide() && FeatureSwitch.getInstance().isSupported()
    } else if (limit == 0) {
        return !MarkUtil.shouldShowGuide() || !FeatureSwitch.getInstance().isSupported()
    }
    return true
}

/**
 * Condition names do not always match their predicates: CountPerDayLimit uses the same-day count,
 * CountAllLimit the total count, PadLimit the large-screen check and InstallLimit the isLoaded
 * check.
 */
private fun checkCondition(condition: LimitCondition): Boolean {
    return when (condition) {
        is NoOperationLimit -> checkPositive(condition.limit)
        is DateLimit -> checkWithinTimeRange(
            condition.start,
            condition.end
        )
        is PadLimit -> checkRebuildMode(condition.limit)
        is HourRangeLimit -> checkHourRange(
            condition.startHour,
            condition.endHour
        )

        is VipDateLimit -> {
           // VIP users are measured against the remain window and all other users against the
           // expire window.
           checkRegisterDays(condition.remain, condition.expire)
        }

        is DayIntervalLimit -> checkDaysSinceLast(condition.limit, condition.taskKey)
        is ShortVideoLimit -> checkPadMode(condition.limit)
        is VipLimit -> checkVipState(condition.limit)
        is LoginLimit -> checkRenvaNo(condition.limit)
        is ActiveDayLimit -> checkActiveDaySupport(condition.limit)
        is CountPerDayLimit -> checkSameDayCount(condition.limit, condition.taskKey)
        is CountAllLimit -> checkPerDayCount(condition.limit, condition.taskKey)
        is ChildSetLimit -> checkHasChild(condition.limit)
        is InactiveDayLimit -> checkInactiveDays(condition.limit)
        is LaunchCountLimit -> checkLaunchCount(condition.limit, condition.taskKey)
        is NDaysInMDaysLimit -> checkUnsupported(condition.nLimit, condition.mLimit, condition.taskKey)
        is CompleteTaskLimit -> checkCompleteTask(condition.taskId)
        is InstallLimit -> checkLoggedIn(condition.limit)
        else -> false
    }
}

private fun checkHourRange(startHour: Int, endHour: Int): Boolean {
    // HOUR_OF_DAY runs from 0 to 23 in the default time zone. Both ends are inclusive, so 9..17
    // passes through 17:59, and a range such as 22..2 that wraps past midnight is empty and never
    // matches.
    val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    return currentHour in startHour..endHour
}

//当前时间在表示注册时间之后N天
private fun checkRegisteredWithin(limit: Int): Boolean {
    val time = getRegisterTime()
    time?.let {
        // Because of abs, the window extends both ways from the register time: limit 7 passes
        // anywhere within 7 × 86,400,000 ms before or after it. With no parsable time the check
        // fails.
        return abs(System.currentTimeMillis() - it) < limit * 24 * 60 * 60 * 1000L
    }
    return false
}

//判断注册的时间或过期时间是否在限定时间内
private fun checkRegisterDays(remain: Int, expire: Int): Boolean {
    return CartoonPassportUtils.isVipUser() && checkRegisteredWithin(remain) ||
            !CartoonPassportUtils.isVipUser() && checkRegisteredWithin(expire)
}

private fun checkVipState(limit: Int): Boolean {
    if (limit > 0) {
        return CartoonPassportUtils.isVipUser()
    } else if (limit == 0) {
        return !CartoonPassportUtils.isVipUser()
    }
    return true
}

private fun getRegisterTime(): Long? {
    // The date-only pattern is tried first; the date-time parser is used only when that yields
    // null.
    var date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日")
    if (date == null) {
        date = DateUtils2.parseDateTime(CartoonPassportUtils.getUserPhone())
    }
    return date?.time
}

fun checkShouldShow(limitModel: LimitModel): Boolean {
    Logger2.log("LimitCheckUtil", "isShowTask: taskKey=${limitModel.taskId}, limitList.size=${limitModel.limitList.size}")
    if (limitModel.limitList.size == 0) {
        Logger2.log("LimitCheckUtil", "isShowTask: no limits, return true")
        return true
    }

    // 逐个检查限制条件，遇到不满足的条件即停止
    var result = true
    for (limit in limitModel.limitList) {
        val conditionResult = checkCondition(limit)
        Logger2.log("LimitCheckUtil",
            "isShowTask: checking ${limit::class.simpleName}, result=$conditionResult"
        )
        // result starts as true and is ANDed with each outcome. The loop stops at the first
        // failing condition, so later conditions are neither evaluated nor logged.
        result = result && conditionResult
        if (!result) {
            Logger2.log("LimitCheckUtil",
                "isShowTask: condition failed at ${limit::class.simpleName}, breaking"
            )
            break
        }
    }
    Logger2.log("LimitCheckUtil","isShowTask: final result=$result for taskKey=${limitModel.taskId}")
    return result

}
