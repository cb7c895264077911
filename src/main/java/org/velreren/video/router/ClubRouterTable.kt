/*
 * Adds the club routes to a caller-supplied map, using the same route-string-to-class-name form as
 * the other tables. Most screens have separate phone and pad keys, and several have v2 keys, each
 * pointing to its own class. The two short video pages at the end share this map but belong to the
 * short video module's package. initMappingTable adds nothing.
 */
package org.velreren.video.router

import org.velreren.video.router.router.IRouterTableInitializer

/**
 * Club路由
 */
class ClubRouterTable : IRouterTableInitializer {
    /**
     * Every key here is distinct and does not clash with the child table's keys, so the order in
     * which the two tables run does not change the result.
     */
    override fun initRouterTable(router: MutableMap<String, String>) {
        router.put("iqiyi://router/comic/pid_club_subject", "com.velreren.video.child.elrenia.ClubSubjectActivity")
        // The v2 pad subject page uses a pad_v2 suffix, while the phone subject key keeps a pid_
        // prefix.
        router.put("iqiyi://router/comic/club_subject_pad_v2", "com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2")
        router.put("iqiyi://router/comic/club_subject_award_rank", "com.velreren.video.child.elrenia.award.view.ClubSubjectAwardRankActivity")
        // Event detail has four keys: phone, pad, v2 and pad v2. Each one opens a separate class.
        router.put("iqiyi://router/comic/pid_club_event_detail", "com.velreren.video.child.elrenia.ClubEventDetailActivity")
        router.put("iqiyi://router/comic/pid_club_event_detail_pad", "com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPad")
        router.put("iqiyi://router/comic/pid_club_event_detail_v2", "com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2")
        router.put("iqiyi://router/comic/pid_club_event_detail_pad_v2", "com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2")
        router.put("iqiyi://router/comic/club_video_work", "com.velreren.video.child.elrenia.ClubWorksVideoDetailActivity")
        router.put("iqiyi://router/comic/club_work", "com.velreren.video.child.elrenia.ClubWorksDetailActivity")
        router.put("iqiyi://router/comic/club_video_work_pad", "com.velreren.video.child.elrenia.pad.ClubPadWorksVideoDetailActivity")
        router.put("iqiyi://router/comic/club_work_pad", "com.velreren.video.child.elrenia.pad.ClubWorksDetailActivityPad")
        // This lock screen key is separate from the child table's reset_lock and opens a club
        // class.
        router.put("iqiyi://router/comic/sv_reset_lock", "com.velreren.video.child.elrenia.ClubVideoLockActivity")
        router.put("iqiyi://router/comic/club_mine", "com.velreren.video.child.elrenia.ClubMineActivity")
        router.put("iqiyi://router/comic/club_mine_pad", "com.velreren.video.child.elrenia.PadClubMineActivity")
        router.put("iqiyi://router/comic/club_credit_status", "com.velreren.video.child.elrenia.credit.WelleVikStatusActivity")
        router.put("iqiyi://router/comic/club_medal_pad", "com.velreren.video.child.elrenia.MedalWallPadActivity")
        router.put("iqiyi://router/comic/club_medal", "com.velreren.video.child.elrenia.MedalWallActivity")
        router.put("iqiyi://router/comic/medal_obtain", "com.velreren.video.child.elrenia.MedalObtainActivity")
        router.put("iqiyi://router/comic/medal_obtain_pad", "com.velreren.video.child.elrenia.MedalObtainPadActivity")
        // The ktv, dub and ai creation events each pair a _v2 phone key with a _pad_v2 key.
        router.put("iqiyi://router/comic/club_ktv_event_detail_v2", "com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity")
        router.put("iqiyi://router/comic/club_ktv_event_detail_pad_v2", "com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad")
        router.put("iqiyi://router/comic/club_dub_event_detail_v2", "com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2")
        router.put("iqiyi://router/comic/club_dub_event_detail_pad_v2", "com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2")
        router.put("iqiyi://router/comic/clone_voice_read", "com.velreren.video.child.elrenia.sytevo.view.ElteZoVoiceActivity")
        router.put("iqiyi://router/comic/club_ai_creation_event_detail_v2", "com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity")
        router.put("iqiyi://router/comic/club_ai_creation_event_detail_pad_v2", "com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad")
        router.put("iqiyi://router/comic/club_big_img_preview", "com.velreren.video.child.elrenia.ClubBigImgPreviewActivity")
        // The club home uses club_pad for tablets and club_new for phones.
        router.put("iqiyi://router/comic/club_pad", "com.velreren.video.child.elrenia.pad.ClubHomeActivityPad")
        router.put("iqiyi://router/comic/club_new", "com.velreren.video.child.elrenia.ClubHomeActivityPhone")
        // The club_ prefixed short video keys open classes in the club ugc package, which are
        // different from the shortVideo_ keys below.
        router.put("iqiyi://router/comic/club_shortVideo_record", "com.velreren.video.child.elrenia.ugc.ClubUGCRecordActivity")
        router.put("iqiyi://router/comic/club_shortVideo_play", "com.velreren.video.child.elrenia.ugc.ClubShortVideoPlayActivity")
        // The short video module's pages that its entrance (qigsaw/installer/ShortVideoInstaller)
        // forwards to by pid.
        router.put("iqiyi://router/comic/shortVideo_play", "com.velreren.video.child.shortvideo.ShortVideoPlayActivity")
        router.put("iqiyi://router/comic/shortVideo_record", "com.velreren.video.child.shortvideo.UGCRecordActivity")
    }

    /**
     * The mapping table is left exactly as it was passed in.
     */
    override fun initMappingTable(mapping: MutableMap<String, String>) {
    }

}
