/*
 * Declares the interface of the ugc_plugin module. Each method carries an id from IUgcPluginAction
 * and a call type: SEND for the two operations that return nothing, and GET for the three that
 * return a value to the caller.
 */
package com.velreren.ugcplugin.module.api;

import com.velreren.ugcplugin.module.action.IUgcPluginAction;
import org.velreren.video.module.api.exbean.ShortVideoDraftSketch;
import com.velreren.ugcplugin.module.api.exbean.UgcMediaInfo;

import keep.KeepAnnotation;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

@KeepAnnotation
@ModuleApi(id = 264241152, name = "ugc_plugin")
public interface IUgcPluginApi {
    //草稿箱

    @Method(id = IUgcPluginAction.ACTION_SEND_DELETE_DRAFT, type = MethodType.SEND)
    void deleteDraftItem(String ac);

    /**
     * The id links this method to ACTION_SEND_PREPROCESS_VIDEO, so the draft id and cover path
     * travel as one SEND call with no reply.
     */
    @Method(id = IUgcPluginAction.ACTION_SEND_PREPROCESS_VIDEO, type = MethodType.SEND)
    void preprocessVideo(String encodeDraftId, String coverFilePath);

    @Method(id = IUgcPluginAction.ACTION_GET_INIT_FOR_EXPLORE, type = MethodType.GET)
    boolean initByExplore();

    @Method(id = IUgcPluginAction.ACTION_GET_GET_EXPLORE_DRAFTS, type = MethodType.GET)
    List<ShortVideoDraftSketch> getExploreDrafts();

    /**
     * The GET type matches the declared return, so callers receive the media info for the given
     * recording path.
     */
    @Method(id = IUgcPluginAction.ACTION_GET_GET_VIDEO_INFO_OF, type = MethodType.GET)
    UgcMediaInfo getVideoInfoOf(String recordFile);
}
