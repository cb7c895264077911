/*
 * Builds router intents for the agent role screens (call, detail, interact, list/rank) and starts
 * them through CartoonRouterUtils. It also launches album playback and reads role data back out of
 * an incoming Intent. Each navigate method picks a route suffix from the phone_rebuild and
 * pad_test flags plus DeviceUtils2.isLargeScreen, prefixes it in createRouteIntent, and attaches
 * either the full role model as JSON or just the role id. parseRoleFromIntent reads the same
 * "role_id" and "role_model" keys that withRoleId and withRoleModel write, so these key strings
 * must stay in sync on both sides.
 */
package app.util9

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.model.PlayerUIConfig
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.player.PlayerLauncher
import logging.Logger2
import app.playback.PlayerStatisticsHelper
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import org.teldetix.video.mode.PlayData
import org.velreren.video.router.intent.QYIntent

/**
 * 虚拟角色Intent工具类
 * 提供统一的路由跳转和参数传递方法
 *
 * 设计：
 * - 统一使用 CartoonRouterUtils.startIntent(context, intent) 方式跳转
 * - 自动检测设备类型，路由到优化版本（phone_rebuild/pad_test）
 */
object AgentRoleIntentUtils {

    /**
     * 创建路由Intent
     *
     * @param route 路由路径（不包含 iqiyi://router/comic/ 前缀）
     * @return QYIntent
     */
    private fun createRouteIntent(route: String): QYIntent {
        // Every route shares this fixed prefix and the suffix is appended as-is, so
        // "agent_role_call" ends the URI with comic/agent_role_call.
        return QYIntent("iqiyi://router/comic/$route")
    }

    /**
     * 将角色ID添加到路由Intent参数中
     *
     * @param qyIntent 路由Intent
     * @param roleId 角色ID
     * @return QYIntent
     */
    fun withRoleId(qyIntent: QYIntent, roleId: String): QYIntent {
        // Mutates the given intent and returns that same instance, so callers may chain the call
        // or ignore the result.
        qyIntent.withParams("role_id", roleId)
        return qyIntent
    }

    /**
     * 将完整角色 Model 添加到路由Intent参数中
     *
     * @param qyIntent 路由Intent
     * @param roleModel 角色模型对象
     * @return QYIntent
     */
    fun withRoleModel(qyIntent: QYIntent, roleModel: AgentRoleDetailModel): QYIntent {
        // The whole model is serialized with a new Gson, and parseRoleFromIntent deserializes it
        // back into the same class. role_id is also sent on its own so the receiver can fall back
        // to it if the JSON fails to parse.
        val json = Gson().toJson(roleModel)
        qyIntent.withParams("role_id", roleModel.role_id)
        qyIntent.withParams("role_model", json)
        return qyIntent
    }

    /**
     * 跳转到通话页面
     * 自动检测设备类型：Phone竖版 vs 旧版（Phone横版/Pad横版）
     *
     * @param context 上下文
     * @param roleModel 角色数据 Model
     */
    fun navigateToCall(context: Context, roleModel: AgentRoleDetailModel) {
        Logger2.info(
            "AgentRoleIntentUtils",
            "导航到角色通话页面: ${roleModel.role_name}, ID: ${roleModel.role_id}"
        )

        // Only a phone_rebuild build on a screen that is not large gets the portrait phone route;
        // every other combination, including any large screen, gets the shared route.
        val route = when {
            CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Phone竖版: AgentRoleCallNPhoneActivity")
                "agent_role_call_phone"
            }

            else -> {
                Logger2.info("AgentRoleIntentUtils", "路由到旧版（Phone横版/Pad横版）: AgentRoleCallActivity")
                "agent_role_call"
            }
        }

        // withRoleModel changes the intent in place, so its return value is not needed before
        // starting.
        val intent = createRouteIntent(route)
        withRoleModel(intent, roleModel)

        CartoonRouterUtils.startIntent(context, intent)
    }

    /**
     * 跳转到详情页面
     * 自动检测设备类型：Phone竖版 vs 旧版（Phone横版/Pad横版）
     *
     * @param context 上下文
     * @param roleModel 角色数据 Model
     */
    fun navigateToDetail(context: Context, roleModel: AgentRoleDetailModel) {
        Logger2.info(
            "AgentRoleIntentUtils",
            "导航到角色详情页面: ${roleModel.role_name}, ID: ${roleModel.role_id}"
        )

        // The first matching branch wins. With phone_rebuild on a large screen, the first branch
        // fails and the pad branch is tried. The pad and else branches both yield
        // "agent_role_detail" and differ only in log text.
        val route = when {
            CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Phone竖版: AgentRoleDetailNPhoneActivity")
                "agent_role_detail_phone"
            }

            CartoonConstants.pad_test && DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Pad横版: AgentRoleDetailActivity")
                "agent_role_detail"
            }

            else -> {
                Logger2.info("AgentRoleIntentUtils", "路由到旧版Phone横版: AgentRoleDetailActivity")
                "agent_role_detail"
            }
        }

        val intent = createRouteIntent(route)
        withRoleModel(intent, roleModel)

        CartoonRouterUtils.startIntent(context, intent)
    }

    /**
     * 跳转到互动页面
     * 自动检测设备类型：Phone竖版 vs 旧版（Phone横版/Pad横版）
     *
     * @param context 上下文
     * @param roleModel 角色数据 Model
     * @param fromDetailPage 是否从详情页跳转（影响返回栈处理）
     */
    fun navigateToInteract(context: Context, roleModel: AgentRoleDetailModel, fromDetailPage: Boolean = false) {
        Logger2.info(
            "AgentRoleIntentUtils",
            "导航到角色交互页面: ${roleModel.role_name}, ID: ${roleModel.role_id}, fromDetailPage: $fromDetailPage"
        )

        // Route selection is the same as in navigateToCall: portrait phone only when phone_rebuild
        // is set and the screen is not large.
        val route = when {
            CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Phone竖版: AgentRoleInteractNPhoneActivity")
                "agent_role_interact_phone"
            }

            else -> {
                Logger2.info("AgentRoleIntentUtils", "路由到旧版（Phone横版/Pad横版）: AgentRoleInteractActivity")
                "agent_role_interact"
            }
        }

        val intent = createRouteIntent(route)

        // 如果从详情页跳转，添加 FLAG_ACTIVITY_CLEAR_TOP 和 FLAG_ACTIVITY_SINGLE_TOP
        if (fromDetailPage) {
            // With CLEAR_TOP plus SINGLE_TOP, if the target activity is already in the task,
            // Android removes the activities above it and delivers the intent to that instance
            // instead of creating a new one.
            intent.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        // The model is attached whether or not the flags were added.
        withRoleModel(intent, roleModel)
        CartoonRouterUtils.startIntent(context, intent)
    }

    /**
     * 跳转到互动页面
     * 自动检测设备类型：Phone竖版 vs 旧版（Phone横版/Pad横版）
     *
     * @param context 上下文
     * @param roleId 角色ID
     * @param fromDetailPage 是否从详情页跳转（影响返回栈处理）
     */
    fun navigateToInteractById(context: Context, roleId: String, fromDetailPage: Boolean) {
        // Routing and flag handling match navigateToInteract, but only role_id is sent, so the
        // receiver takes parseRoleFromIntent's id-only path.
        Logger2.info(
            "AgentRoleIntentUtils",
            "导航到角色交互页面: ID: $roleId, fromDetailPage: $fromDetailPage"
        )

        val route = when {
            CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Phone竖版: AgentRoleInteractNPhoneActivity")
                "agent_role_interact_phone"
            }

            else -> {
                Logger2.info("AgentRoleIntentUtils", "路由到旧版（Phone横版/Pad横版）: AgentRoleInteractActivity")
                "agent_role_interact"
            }
        }

        val intent = createRouteIntent(route)

        // 如果从详情页跳转，添加 FLAG_ACTIVITY_CLEAR_TOP 和 FLAG_ACTIVITY_SINGLE_TOP
        if (fromDetailPage) {
            intent.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        withRoleId(intent, roleId)
        CartoonRouterUtils.startIntent(context, intent)
    }

    /**
     * 跳转到角色列表和排行榜页面
     * 自动检测设备类型：Phone竖版 vs 旧版（Phone横版/Pad横版）
     *
     * @param context 上下文
     */
    fun navigateToListRank(context: Context) {
        Logger2.info("AgentRoleIntentUtils", "导航到角色列表和排行榜页面")

        // Same three-way choice as navigateToDetail; the pad and else branches both resolve to
        // "agent_role_list_rank".
        val route = when {
            CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Phone竖版: AgentRoleListRankNPhoneActivity")
                "agent_role_list_rank_phone"
            }

            CartoonConstants.pad_test && DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Pad横版: AgentRoleListRankActivity")
                "agent_role_list_rank"
            }

            else -> {
                Logger2.info("AgentRoleIntentUtils", "路由到旧版Phone横版: AgentRoleListRankActivity")
                "agent_role_list_rank"
            }
        }

        // No role parameters are attached to this intent.
        CartoonRouterUtils.startIntent(context, createRouteIntent(route))
    }

    /**
     * 跳转到角色列表和排行榜页面
     * 自动检测设备类型：Phone竖版 vs 旧版（Phone横版/Pad横版）
     *
     * @param context 上下文
     */
    fun navigateToListRankWithId(context: Context, roleId: String) {
        Logger2.info("AgentRoleIntentUtils", "导航到角色列表和排行榜页面，角色ID: $roleId")

        val route = when {
            CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Phone竖版: AgentRoleListRankNPhoneActivity")
                "agent_role_list_rank_phone"
            }

            CartoonConstants.pad_test && DeviceUtils2.isLargeScreen() -> {
                Logger2.info("AgentRoleIntentUtils", "路由到Pad横版: AgentRoleListRankActivity")
                "agent_role_list_rank"
            }

            else -> {
                Logger2.info("AgentRoleIntentUtils", "路由到旧版Phone横版: AgentRoleListRankActivity")
                "agent_role_list_rank"
            }
        }

        // Same routing as navigateToListRank, plus role_id as a parameter.
        val intent = createRouteIntent(route)
        withRoleId(intent, roleId)
        CartoonRouterUtils.startIntent(context, intent)
    }

    /**
     * 播放视频
     * 直接使用 playerLauncher 启动播放器
     *
     * @param context 上下文
     * @param albumId 专辑ID
     * @param statics 统计参数
     */
    fun playAlbumVideo(
        context: Context,
        albumId: String,
        statics: BabelStatics,
    ) {
        Logger2.info(
            "AgentRoleIntentUtils",
            "导航到视频播放页面: albumId=$albumId "
        )

        // The statistics are built from the caller's statics, with null, 0 and 0 for the other
        // arguments.
        val playerStatics = PlayerStatisticsHelper.createItemStatistics(null, 0, 0, statics)
        // PlayData carries only the album id, the statistics and the two rc settings. The UI
        // config sets from type, play mode and window mode to 0, and the extras Bundle is empty.
        PlayerLauncher.startPlayer(
            context,
            PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setPlayerStatistics(playerStatics)
                .setRcCheckPolicy(1)
                .setSaveRc(true)
                .build(),
            PlayerUIConfig.Builder()
                .setFromType(0)
                .setPlayMode(0)
                .setWindowMode(0)
                .build(),
            Bundle()
        )
    }

    /**
     * 从Intent中解析角色数据或角色ID
     *
     * 支持两种模式：
     * 1. 完整数据模式：Intent包含role_id和role_model（JSON），解析后调用回调
     * 2. ID加载模式：Intent只包含role_id，调用加载回调
     *
     * @param intent 包含角色数据的Intent
     * @param onModelParsed 当解析到角色数据时的回调
     * @param onIdParsed 当需要加载角色ID时的回调
     */
    fun parseRoleFromIntent(
        intent: Intent,
        onModelParsed: ((AgentRoleDetailModel) -> Unit)?,
        onIdParsed: ((String) -> Unit)?
    ) {
        // A missing role_id becomes "", so the later isNotEmpty checks cover both a missing and an
        // empty id.
        val roleId = intent.getStringExtra("role_id") ?: ""
        val roleModelJson = intent.getStringExtra("role_model")

        // Logs at most the first 100 characters of the JSON; minOf keeps substring from throwing
        // on shorter strings, and a null JSON is logged as "null...".
        Logger2.info(
            "AgentRoleIntentUtils",
            "从Intent获取数据: roleId=$roleId, roleModelJson=${roleModelJson?.substring(0, minOf(100, roleModelJson.length))}..."
        )

        // The model path has priority. On a successful parse, onModelParsed runs and the method
        // returns, so onIdParsed is not called.
        if (!roleModelJson.isNullOrEmpty()) {
            try {
                val roleModel = Gson().fromJson(roleModelJson, AgentRoleDetailModel::class.java)
                Logger2.info(
                    "AgentRoleIntentUtils",
                    "成功解析角色模型: ${roleModel.role_name}, ID: ${roleModel.role_id}"
                )
                onModelParsed?.invoke(roleModel)
                return
            } catch (e: Exception) {
                // On a parse failure, a non-empty id is passed to onIdParsed; an empty id falls
                // through to the code below, where nothing is invoked either.
                Logger2.error("AgentRoleIntentUtils", "解析角色模型JSON失败 , 只解析roleId", e)
                if (roleId.isNotEmpty()) {
                    onIdParsed?.invoke(roleId)
                    return
                }
            }
        }

        // Reached when the JSON is absent or empty, or after a failed parse with an empty id. With
        // an empty id, neither callback runs.
        Logger2.info("AgentRoleIntentUtils", "从Intent获取数据: roleId=$roleId, 开始再次解析roleId...")
        if (roleId.isNotEmpty()) {
            onIdParsed?.invoke(roleId)
        }
    }


}
