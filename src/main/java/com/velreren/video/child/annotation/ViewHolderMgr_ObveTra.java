/*
 * Fills a caller-supplied map from integer view-type ids to ViewHolderModel entries. Each entry
 * gives a holder class name and a layout name for an IM message row. Nothing is stored in this
 * class; callers read holders back from the map by view-type id.
 */
package com.velreren.video.child.annotation;

import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.annotation.template.IViewHolder;

import java.util.Map;

// Maps IM push view types to their view holder classes and layout names
public class ViewHolderMgr_ObveTra implements IViewHolder {

    @Override
    public void loadInto(Map<Integer, ViewHolderModel> initMap) {
        // Class names are plain strings, so renaming or moving a holder class is not checked at
        // compile time and must be updated here.
        initMap.put(1185, ViewHolderModel.build(1185, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMMsgVideoOthersViewHolder", "im_msg_video_others_viewholder"));
        initMap.put(1186, ViewHolderModel.build(1186, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMTTSOthersViewHolder", "im_msg_tts_others_viewholder"));
        initMap.put(1174, ViewHolderModel.build(1174, -1, "com.velreren.cartoon.obvetra.push.viewholder.FriendApplyViewHolder", "im_view_holder_friend_apply"));
        initMap.put(1175, ViewHolderModel.build(1175, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMMsgAudioMineViewHolder", "im_msg_audio_viewholder"));
        initMap.put(1176, ViewHolderModel.build(1176, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMMsgAudioOthersViewHolder", "im_msg_audio_others_viewholder"));
        initMap.put(1177, ViewHolderModel.build(1177, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMMsgEmoMineViewHolder", "im_msg_my_emotion_viewholder"));
        initMap.put(1178, ViewHolderModel.build(1178, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMMsgEmoOthersViewHolder", "im_msg_my_emotion_other_viewholder"));
        initMap.put(1179, ViewHolderModel.build(1179, -1, "com.velreren.cartoon.obvetra.push.viewholder.TimeIntervalViewHolder", "im_msg_time_viewholder"));
        // 1180 and 1181 route to UnknownMsgViewHolder and UnknownMsgOthersViewHolder. Their
        // layouts must contain fv_session_head and iv_msg_emotion_status, or their bindings throw.
        initMap.put(1180, ViewHolderModel.build(1180, -1, "com.velreren.cartoon.obvetra.push.viewholder.UnknownMsgViewHolder", "im_msg_unknown_viewholder"));
        initMap.put(1181, ViewHolderModel.build(1181, -1, "com.velreren.cartoon.obvetra.push.viewholder.UnknownMsgOthersViewHolder", "im_msg_unknown_others_viewholder"));
        initMap.put(1182, ViewHolderModel.build(1182, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMMsgPicViewHolder", "im_msg_my_pic_viewholder"));
        initMap.put(1183, ViewHolderModel.build(1183, -1, "com.velreren.cartoon.obvetra.push.viewholder.IMMsgPicOthersViewHolder", "im_msg_my_pic_other_viewholder"));
    }
}
