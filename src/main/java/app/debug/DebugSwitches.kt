/*
 * Holds the fixed list of debug switches as two lookups: switch name to view id, and view id to
 * display label. The label map is built from the first one by name, so both must list the same
 * names. DebugSwitchPanel walks the first map in declaration order and reads the label for each id
 * from the second. A generic child iterator for view groups sits alongside.
 */
package app.debug

import android.view.View
import android.view.ViewGroup
import com.velreren.video.child.R

object DebugSwitches {

    /**
     * Runs action on every direct child of group, in index order; grandchildren are not visited.
     */
    fun forEachChild(group: ViewGroup, action: (View) -> Unit) {
        // childCount is read once, when the range is built, so action should not add or remove
        // children of group while the loop runs.
        for (i in 0 until group.childCount) {
            action(group.getChildAt(i))
        }
    }

    /**
     * mapOf keeps insertion order, so this order is the order the rows appear in the panel, and
     * each key becomes that row's tag. It must be declared before namesByLayoutId because object
     * properties initialize top to bottom. A name looked up there that is missing here would make
     * its !! throw and fail the object's whole initialization.
     */
    val layoutIdsByName: Map<String, Int> = mapOf(
        "fl_global_logout" to R.id.fl_global_logout,
        "turn_off_https_switch_layout" to R.id.turn_off_https_switch_layout,
        "host_switch_layout" to R.id.host_switch_layout,
        "comment_host_switch_layout" to R.id.comment_host_switch_layout,
        "h5_host_switch_layout" to R.id.h5_host_switch_layout,
        "card_id_show_switch_layout" to R.id.card_id_show_switch_layout,
        "bitmap_canary_switch_layout" to R.id.bitmap_canary_switch_layout,
        "club_video_upload_show_switch_layout" to R.id.club_video_upload_show_switch_layout,
        "ab_test_set_value" to R.id.ab_test_set_value,
        "btn_push_switch_layout" to R.id.btn_push_switch_layout,
        "btn_parent_switch_layout" to R.id.btn_parent_switch_layout,
        "fl_change_child" to R.id.fl_change_child,
        "fl_open_fast_enter_door" to R.id.fl_open_fast_enter_door,
        "btn_debug_switch_layout" to R.id.btn_debug_switch_layout,
        "btn_r_switch_layout" to R.id.btn_r_switch_layout,
        "btn_webview_switch_layout" to R.id.btn_webview_switch_layout,
        "btn_pingback_switch_layout" to R.id.btn_pingback_switch_layout,
        "btn_concurrent_switch_layout" to R.id.btn_concurrent_switch_layout,
        "count_down_timer_layout" to R.id.count_down_timer_layout,
        "count_down_timer_2_layout" to R.id.count_down_timer_2_layout,
        "debug_sp_text_layout" to R.id.debug_sp_text_layout,
        "scan_enter_layout" to R.id.scan_enter_layout,
        "jsbridge_test_layout" to R.id.jsbridge_test_layout,
        "app_info" to R.id.app_info,
        "app_info_img" to R.id.app_info_img,
        "turn_on_test_mode_layout" to R.id.turn_on_test_mode_layout,
        "splash_ad_debug_layout" to R.id.splash_ad_debug_layout,
        "net_capture_record_layout" to R.id.net_capture_record_layout,
        "api_mock_layout" to R.id.api_mock_layout
    )

    // Display label shown for each switch's view id
    val namesByLayoutId: Map<Int, String> = mapOf(
        layoutIdsByName["fl_global_logout"]!! to "全局快速退登",
        layoutIdsByName["turn_off_https_switch_layout"]!! to "去掉H5强转https",
        layoutIdsByName["host_switch_layout"]!! to "米果域名切换到测试环境",
        layoutIdsByName["comment_host_switch_layout"]!! to "消息评论切换到测试环境",
        layoutIdsByName["h5_host_switch_layout"]!! to "米果 h5 切换到测试环境",
        layoutIdsByName["card_id_show_switch_layout"]!! to "展示card id",
        layoutIdsByName["bitmap_canary_switch_layout"]!! to "开启大图检测",
        layoutIdsByName["club_video_upload_show_switch_layout"]!! to "俱乐部视频上传切换测试环境",
        layoutIdsByName["ab_test_set_value"]!! to "ABTest值修改入口",
        layoutIdsByName["btn_push_switch_layout"]!! to "push飞鸽测试环境",
        layoutIdsByName["btn_parent_switch_layout"]!! to "是否跳过家长锁",
        layoutIdsByName["fl_change_child"]!! to "换孩子",
        layoutIdsByName["fl_open_fast_enter_door"]!! to "是否开启Debug工具快捷入口",
        layoutIdsByName["btn_debug_switch_layout"]!! to "是否展示悬浮debug工具",
        layoutIdsByName["btn_r_switch_layout"]!! to "显示r",
        layoutIdsByName["btn_webview_switch_layout"]!! to "展示webView日志",
        layoutIdsByName["btn_pingback_switch_layout"]!! to "展示pingback日志",
        layoutIdsByName["btn_concurrent_switch_layout"]!! to "展示并发按钮",
        layoutIdsByName["count_down_timer_layout"]!! to "家长锁倒计时加速",
        layoutIdsByName["count_down_timer_2_layout"]!! to "播放器计时加速",
        layoutIdsByName["debug_sp_text_layout"]!! to "SP数据mock入口",
        layoutIdsByName["scan_enter_layout"]!! to "二维码扫描入口",
        layoutIdsByName["jsbridge_test_layout"]!! to "JSBridge 测试入口",
        layoutIdsByName["app_info"]!! to "app信息",
        layoutIdsByName["app_info_img"]!! to "app信息二维码",
        layoutIdsByName["turn_on_test_mode_layout"]!! to "打开接口 testMode 模式",
        layoutIdsByName["splash_ad_debug_layout"]!! to "开屏广告视频素材调试",
        layoutIdsByName["net_capture_record_layout"]!! to "网络请求记录",
        layoutIdsByName["api_mock_layout"]!! to "接口 Mock"
    )
}
