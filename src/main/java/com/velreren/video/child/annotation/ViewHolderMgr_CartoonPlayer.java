/*
 * Registers the cartoon player's view holders into a caller-supplied map keyed by integer type.
 * loadInto puts one ViewHolderModel per type, built from that same type, View.NO_ID, a fully
 * qualified holder class name and a layout file name. The caller owns the map. Because Map.put
 * replaces any existing value, a key already present from an earlier loader is overwritten here,
 * and a loader run afterwards can overwrite these entries in turn.
 */
package com.velreren.video.child.annotation;

import android.view.View;

import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.annotation.template.IViewHolder;

import java.util.Map;

/**
 * Implements IViewHolder so it can be driven through the loadInto contract. It keeps no state, so
 * creating a fresh instance per call, as the init entry point does, behaves the same as reusing
 * one.
 */
public class ViewHolderMgr_CartoonPlayer implements IViewHolder {
    /**
     * Only adds entries and never reads or clears the map, so entries under other keys survive.
     * Each put uses the same integer as the key and as the first build argument; for example, key
     * 1154 maps to a model built with 1154. Keeping the two equal matters, because otherwise a
     * lookup by type would return a model that describes a different type.
     */
    @Override
    public void loadInto(Map<Integer, ViewHolderModel> viewHolderMap) {
        // AUTO_GENERATE_BEGIN_VIEWHOLDER
        viewHolderMap.put(
             1154,
             ViewHolderModel.build(
             1154,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.DanmuViewHolder"
                ,"cartoon_player_danmu_item_layout"));
        // Layouts are identified by name, with View.NO_ID passed as the id, and holder classes are
        // named by strings, so this class compiles without referencing any of the listed holder
        // types.
        viewHolderMap.put(
             1159,
             ViewHolderModel.build(
             1159,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.IpViewHolder"
                ,"cartoon_player_ip_item_layout"));
        viewHolderMap.put(
             1160,
             ViewHolderModel.build(
             1160,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.CustomDanmuViewHolder"
                ,"cartoon_player_custom_danmu_item_layout"));
        viewHolderMap.put(
             1257,
             ViewHolderModel.build(
             1257,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.KnowledgeEpisodeItemHolder"
                ,"cartoon_player_knowledge_episode_item_layout"));
        viewHolderMap.put(
             586,
             ViewHolderModel.build(
             586,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.BriefEpisodeItemHolder"
                ,"cartoon_player_brief_episode_item_layout"));
        // Holders from different packages share the one map, so a type number must stay unique
        // across all of them.
        viewHolderMap.put(
             1258,
             ViewHolderModel.build(
             1258,
             View.NO_ID,
             "org.teldetix.video.cartoon.paduiv2.bottomarea.PadV2EpisodeItemHolder"
                ,"pad_v2_episode_item_layout"));
        viewHolderMap.put(
             1132,
             ViewHolderModel.build(
             1132,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.AudioEpisodeItemViewHolder"
                ,"item_audio_episode"));
        viewHolderMap.put(
             1133,
             ViewHolderModel.build(
             1133,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.EduAudioEpisodeItemViewHolder"
                ,"item_edu_player_audio_episode"));
        viewHolderMap.put(
             1293,
             ViewHolderModel.build(
             1293,
             View.NO_ID,
             "org.teldetix.video.cartoon.paduiv2.bottomarea.PadV2InteractUnfinishedEpisodeHolder"
                ,"pad_v2_interact_unfinished_episode_item"));
        viewHolderMap.put(
             1134,
             ViewHolderModel.build(
             1134,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.AudioEpisodeItemNewViewHolder"
                ,"item_audio_episode_new"));
        viewHolderMap.put(
             1135,
             ViewHolderModel.build(
             1135,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.EpisodeItemHolder"
                ,"cartoon_player_episode_item_layout"));
        viewHolderMap.put(
             1234,
             ViewHolderModel.build(
             1234,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.InventionEpisodeItemHolder"
                ,"cartoon_player_invention_episode_item_layout"));
        viewHolderMap.put(
             1170,
             ViewHolderModel.build(
             1170,
             View.NO_ID,
             "org.teldetix.video.cartoon.teldevio.BriefFullScreenViewHolder"
                ,"brief_video_item_fullscreen_viewholder"));
        viewHolderMap.put(
             1266,
             ViewHolderModel.build(
             1266,
             View.NO_ID,
             "org.teldetix.video.portrait.viewholder.PhonePlayerEpisodeItemHolder"
                ,"phone_cartoon_player_episode_item_layout"));
        viewHolderMap.put(
             1267,
             ViewHolderModel.build(
             1267,
             View.NO_ID,
             "org.teldetix.video.portrait.viewholder.VideoItemViewHolder"
                ,"phone_cartoon_player_video_item_layout"));
        viewHolderMap.put(
             1271,
             ViewHolderModel.build(
             1271,
             View.NO_ID,
             "org.teldetix.video.portrait.viewholder.PortAudioEpisodeViewHolder"
                ,"port_item_audio_episode"));
        viewHolderMap.put(
             701,
             ViewHolderModel.build(
             701,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.PlayerFootCardViewHolder"
                ,"player_footview_portrait"));
        // Keys are not in numeric order: 586, 701 and 511 sit among the 11xx and 12xx values. The
        // order of puts in this method has no effect, since every key here is distinct.
        viewHolderMap.put(
             511,
             ViewHolderModel.build(
             511,
             View.NO_ID,
             "org.teldetix.video.cartoon.adapter.CardSub511ViewHolder"
                ,"card_subtype_511_layout"));
        // END_VIEWHOLDER
    }
}
