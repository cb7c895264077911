/*
 * Fills a route table that maps route URI strings to the fully qualified names of the screens they
 * open. The caller passes in a mutable map and initRouterTable adds one entry per route. Targets
 * are plain strings, not class references, so the compiler never checks them: a renamed or moved
 * class leaves its entry pointing at a name that no longer exists. initMappingTable adds nothing
 * to the map it receives. Phone and tablet variants of a screen are kept as separate keys, and
 * nothing here chooses between them.
 */
package org.velreren.video.router

import org.velreren.video.router.router.IRouterTableInitializer

/**
 * One of several IRouterTableInitializer implementations, each adding its own group of routes to
 * maps that the caller supplies.
 */
class ChildRouterTable : IRouterTableInitializer {
    /**
     * Writes into the given map with put. Each key here is distinct, so call order does not
     * matter. A key that is already in the map, for example from another table, has its old value
     * replaced, and the return value of put is ignored.
     */
    override fun initRouterTable(router: MutableMap<String, String>) {
        // Search screens come as separate phone and tablet keys, for example search_phone_new and
        // search_npad. Requesting one never falls back to the other.
        router.put("iqiyi://router/comic/search_phone_new", "com.velreren.video.child.nphone.search.SearchNPhoneActivity")
        router.put("iqiyi://router/comic/category_page_phone", "com.velreren.video.child.nphone.search.NPhoneCategoryPageActivity")
        router.put("iqiyi://router/comic/search_npad", "com.velreren.video.child.npad.search.SearchNPadActivity")
        // Keys are matched with exact String equality, so this upper-case key only matches a
        // request spelled exactly SEARCH_FILTER_PAGE.
        router.put("iqiyi://router/comic/SEARCH_FILTER_PAGE", "com.velreren.video.child.search.SearchFilterActivity")

        // Home has four keys: home and child_home here, and home_pad and home_phone_new further
        // down. Each one opens a different class.
        router.put("iqiyi://router/comic/home", "com.velreren.video.child.MainActivity")
        router.put("iqiyi://router/comic/child_home", "com.velreren.video.child.activity.ChildHomeActivity")
        router.put("iqiyi://router/comic/ip_content_npad", "com.velreren.video.child.npad.search.IpDetailNPadActivity")
        router.put("iqiyi://router/comic/ip_content_phone", "com.velreren.video.child.nphone.search.IpDetailNPhoneActivity")
        // ip_content maps to the activity package, while ip_content_npad and ip_content_phone map
        // to the device-specific search packages.
        router.put("iqiyi://router/comic/ip_content", "com.velreren.video.child.activity.IpDetailActivity")
        router.put("iqiyi://router/comic/reset_lock", "com.velreren.video.child.ResetLockedActivity")

        router.put("iqiyi://router/comic/home_pad", "com.velreren.video.child.npad.MainNPadActivity")
        router.put("iqiyi://router/comic/home_phone_new", "com.velreren.video.child.nphone.MainNPhoneActivity")
        router.put("iqiyi://router/comic/vip_page", "com.velreren.video.child.activity.VipSecPageActivity")
        router.put("iqiyi://router/comic/web","com.velreren.video.child.activity.CommonWebViewActivity")
        router.put("iqiyi://router/comic/search","com.velreren.video.child.activity.SearchActivity")
        // Each entry stands alone, so adding a route is a single put with a unique key and a class
        // name that matches the real package exactly.
        router.put("iqiyi://router/comic/dollmachine","com.velreren.video.child.catchdoll.CatchDollGameActivity")

        router.put("iqiyi://router/comic/pdd_activity","com.velreren.video.child.activity.PddActivity")

        router.put("iqiyi://router/comic/wx_mini_app", "com.velreren.video.child.activity.JumpMiniAppActivity")

        // The child center keys take _npad and _nphone suffixes, but all of their targets sit in
        // the same user_traces package.
        router.put("iqiyi://router/comic/child_center", "com.velreren.video.child.user_traces.ChildCenterActivity")
        router.put("iqiyi://router/comic/child_center_detail", "com.velreren.video.child.user_traces.ChildCenterDetailActivity")
        router.put("iqiyi://router/comic/child_center_detail_npad", "com.velreren.video.child.user_traces.NPadChildCenterDetailActivity")
        router.put("iqiyi://router/comic/child_center_detail_nphone", "com.velreren.video.child.user_traces.NPhoneChildCenterDetailActivity")
        router.put("iqiyi://router/comic/order", "com.velreren.video.child.user.DealRecordActivity")

        // Two of the three growth plan keys start with pid_ and one does not. Callers must use
        // each key exactly as it is written here.
        router.put("iqiyi://router/comic/pid_growth_plan_report", "com.velreren.video.child.growthplan.activity.GrowthPlanReportActivity")
        router.put("iqiyi://router/comic/pid_growth_plan_detail", "com.velreren.video.child.growthplan.activity.GrowthPlanDetailActivity")
        router.put("iqiyi://router/comic/growth_plan_intro", "com.velreren.video.child.growthplan.activity.GrowthPlanIntroductionActivity")

        router.put("iqiyi://router/comic/specialpage", "com.velreren.video.child.activity.SpecialActivity")
        router.put("iqiyi://router/comic/subject_list", "com.velreren.video.child.activity.SubjectListActivity")

        router.put("iqiyi://router/comic/vip_benefits_page", "com.velreren.video.child.activity.VipBenefitsPageActivity")
        // webgame and webgame_portrait open different classes, so the orientation variant is
        // decided by the key and not by a parameter.
        router.put("iqiyi://router/comic/webgame","com.velreren.video.child.activity.CocosH5WebViewActivity")
        router.put("iqiyi://router/comic/webgame_portrait","com.velreren.video.child.activity.CocosH5WebViewActivityPortrait")
        router.put("iqiyi://router/comic/cocos_player_activity","com.velreren.video.child.cocos.CocosPlayerActivity")
        // score_detail and score_detail_nphone open classes in different packages: score and
        // nphone.score.
        router.put("iqiyi://router/comic/score_detail", "com.velreren.video.child.score.ScoreDetailActivity")
        router.put("iqiyi://router/comic/score_center", "com.velreren.video.child.score.NewScoreCenterActivity")
        router.put("iqiyi://router/comic/score_detail_nphone", "com.velreren.video.child.nphone.score.ScoreDetailNPhoneActivity")
        // The qos keys open the settings screens, with a _pad key for tablets and a plain key for
        // phones.
        router.put("iqiyi://router/comic/qos_pad", "com.velreren.video.child.setting.SettingActivityPad")
        router.put("iqiyi://router/comic/qos", "com.velreren.video.child.setting.SettingActivityPhone")

        // The test route is registered like any other and can be reached through its key.
        router.put("iqiyi://router/comic/test", "com.velreren.video.child.activity.TestActivity")

        router.put("iqiyi://router/comic/ip_collection", "com.velreren.video.child.ipcollection.IPCollectionListActivity")
        router.put("iqiyi://router/comic/ip_collection_detail", "com.velreren.video.child.ipcollection.IPCollectionDetailActivity")

        // Puzzle and flip-card keys all point to the same cocos_puzzle package.
        router.put("iqiyi://router/comic/flop", "com.velreren.video.child.cocos_puzzle.GameListFlopActivity")
        router.put("iqiyi://router/comic/puzzle_detail", "com.velreren.video.child.cocos_puzzle.PuzzleDetailActivity")
        router.put("iqiyi://router/comic/gamelist", "com.velreren.video.child.cocos_puzzle.GameListActivity")
        router.put("iqiyi://router/comic/flop_detail", "com.velreren.video.child.cocos_puzzle.FlopDetailActivity")

        //个性化推荐定制
        router.put("iqiyi://router/comic/customized_playlist", "com.velreren.video.child.customized.CustomizedPlayListActivity")
        router.put("iqiyi://router/comic/customized_playlist_nphone", "com.velreren.video.child.customized.NPhoneCustomizedPlayListActivity")
        router.put("iqiyi://router/comic/customized_playlist_add", "com.velreren.video.child.customized.CustomizedPlayListAddActivity")

        //购物二级页
        router.put("iqiyi://router/comic/goods_page", "com.velreren.video.child.activity.GoodsPageActivity")
        // mall and goods_page open classes in different packages, even though they sit under the
        // same shopping heading.
        router.put("iqiyi://router/comic/mall", "com.velreren.video.child.children_mall.ChildrenMallActivity")
        //普通二级页
        router.put("iqiyi://router/comic/sub_common_page", "com.velreren.video.child.activity.NpadCommonSecPageActivity")
        // The phone variant here lives in the nphone package, while the plain key opens an
        // Npad-named class.
        router.put("iqiyi://router/comic/sub_common_page_nphone", "com.velreren.video.child.nphone.CommonSecPageNPhoneActivity")
        //隐私弹框
        router.put("iqiyi://router/comic/privacy_protect", "com.velreren.video.child.activity.PrivacyProtectActivity")
        //阅读
        router.put("iqiyi://router/comic/cocos_voice", "com.velreren.video.child.activity.CocosVoiceActivity")
        //消息列表
        router.put("iqiyi://router/comic/message_center", "com.velreren.video.child.user_traces.MessageCenterActivity")
        // Message center keys pair a user_traces class with an nphone class through the _nphone
        // suffix.
        router.put("iqiyi://router/comic/message_center_nphone", "com.velreren.video.child.nphone.MessageCenterNPhoneActivity")
        //消息详情
        router.put("iqiyi://router/comic/message_center_detail", "com.velreren.video.child.user_traces.MessageDetailCenterActivity")
        router.put("iqiyi://router/comic/message_center_detail_nphone", "com.velreren.video.child.nphone.MessageDetailCenterNPhoneActivity")

        //观看记录 收藏记录
        router.put("iqiyi://router/comic/pad_study_record", "com.velreren.video.child.studyrecoard.KnowledgeRecordActivity")
        // The tablet study-record key uses a pad_ prefix instead of a suffix, and its phone
        // variant uses _nphone.
        router.put("iqiyi://router/comic/study_record_nphone", "com.velreren.video.child.studyrecoard.nphone.KnowledgeRecordNPhoneActivity")
        router.put("iqiyi://router/comic/nphone_favor_history_act", "com.velreren.video.child.user_traces.NPhoneRCAndFavorActivity")
        //分类页
        router.put("iqiyi://router/comic/category_page", "com.velreren.video.child.search.NPadCategoryPageActivity")

        //会员权益二级页
        router.put("iqiyi://router/comic/vip_benefits_page_pad", "com.velreren.video.child.activity.NpadVipBenefitsSecPageActivity")
        // VIP assets have three keys: a plain one, _pad and _phone. Each maps to its own class.
        router.put("iqiyi://router/comic/vip_assets_page", "com.velreren.video.child.activity.VipAssetsActivity")
        router.put("iqiyi://router/comic/vip_assets_page_pad", "com.velreren.video.child.activity.PadVipAssetsActivity")
        router.put("iqiyi://router/comic/vip_assets_page_phone", "com.velreren.video.child.nphone.NphoneVipAssetsActivity")
        //个性装扮
        router.put("iqiyi://router/comic/theme_skin_pad", "com.velreren.video.child.npad.ThemeSkinActivity")
        //会员权益二级页
        router.put("iqiyi://router/comic/vip_rights", "com.velreren.video.child.activity.VIPRightsIntroActivity")
        //二维码登录
        router.put("iqiyi://router/comic/qrcode_login", "com.velreren.video.child.activity.PadLoginByQRCodeActivity")
        //ipfamily
        router.put("iqiyi://router/comic/ip_family_phone", "com.velreren.video.child.nphone.NPhoneIPFamilyActivity")
        // The unsuffixed interactive game key opens the NPhone class, and only the _pad key opens
        // the NPad class.
        router.put("iqiyi://router/comic/interactive_game_list", "com.velreren.video.child.interactivegame.InteractiveGameListNPhoneActivity")
        router.put("iqiyi://router/comic/interactive_game_list_pad", "com.velreren.video.child.interactivegame.InteractiveGameListNPadActivity")
        router.put("iqiyi://router/comic/add_wechat_enterprise_account", "com.velreren.video.child.activity.AddWechatEnterpriseAccountActivity")
        //听读
        router.put("iqiyi://router/comic/audio_tab", "com.velreren.video.child.joyfulaudio.AudioTraceActivity")
        //电子票券
        router.put("iqiyi://router/comic/vip_cards", "com.velreren.video.child.vipdecorations.VipDecorationsActivity")
        router.put("iqiyi://router/comic/vip_cards_nphone", "com.velreren.video.child.vipdecorations.VipDecorationsNPhoneActivity")
        //智能体角色
        router.put("iqiyi://router/comic/agent_role_call", "com.velreren.video.child.agent.AgentRoleCallActivity")
        // The four agent role keys without a suffix go to the agent package, and their _phone
        // variants go to agent.nphone.
        router.put("iqiyi://router/comic/agent_role_detail", "com.velreren.video.child.agent.AgentRoleDetailActivity")
        router.put("iqiyi://router/comic/agent_role_interact", "com.velreren.video.child.agent.AgentRoleInteractActivity")
        router.put("iqiyi://router/comic/agent_role_list_rank", "com.velreren.video.child.agent.AgentRoleListRankActivity")
        router.put("iqiyi://router/comic/agent_role_call_phone", "com.velreren.video.child.agent.nphone.AgentRoleCallNPhoneActivity")
        router.put("iqiyi://router/comic/agent_role_detail_phone", "com.velreren.video.child.agent.nphone.AgentRoleDetailNPhoneActivity")
        router.put("iqiyi://router/comic/agent_role_interact_phone", "com.velreren.video.child.agent.nphone.AgentRoleInteractNPhoneActivity")
        router.put("iqiyi://router/comic/agent_role_list_rank_phone", "com.velreren.video.child.agent.nphone.AgentRoleListRankNPhoneActivity")
        // The short video module: its entrance, the split installer, forwards by "pid" to the
        // module's pages, each under its pid.
        router.put("iqiyi://router/comic/shortVideo_entrance", "com.velreren.video.child.qigsaw.installer.ShortVideoInstaller")
        // shortVideo maps straight to ShortVideoActivity rather than to the entrance, so this key
        // skips the installer.
        router.put("iqiyi://router/comic/shortVideo", "com.velreren.video.child.shortvideo.ShortVideoActivity")
        router.put("iqiyi://router/comic/svclassify", "com.velreren.video.child.shortvideo.ShortVideoClassifyActivity")
    }

    /**
     * The mapping table is left exactly as it was passed in.
     */
    override fun initMappingTable(mapping: MutableMap<String, String>) {
    }
}
