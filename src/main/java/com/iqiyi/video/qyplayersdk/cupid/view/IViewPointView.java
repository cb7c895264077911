package com.iqiyi.video.qyplayersdk.cupid.view;

import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.cupid.ViewPointType;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.view.viewpoint.GPhoneViewPointView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One view point ad view (the panel and list of the ads tied to play positions) that the view
 * point ad manager drives.
 */
public interface IViewPointView {

    void onActivityPause();

    void onActivityResume();

    void changeVideoSize(boolean isFullScreen, boolean isLand, int width, int height);

    void setVRSubject(VRSubject vrSubject);

    void updateVr(int vrType);

    void hideAdViews();

    void memberStatusChange();

    void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointMap);

    void showView(GPhoneViewPointView.ViewPointType viewPointType);

    void switchToPip(boolean isPip);

    void updateViewLocation(int bottom);

    void release();

    /*
     * The newer contract (the ad view package's view point pair): the view also takes the screen
     * mode with the ad model, the top-level ViewPointType and player events. A view written for
     * the contract above gets them through the members it has.
     */

    /** Takes the ad model with the player's screen mode; a view without modes takes the model alone. */
    default void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointMap, int viewMode) {
        updateAdModel(viewPointMap);
    }

    /** Shows for a top-level view point type, through the same case of the nested type. */
    default void showView(ViewPointType viewPointType) {
        showView(GPhoneViewPointView.ViewPointType.valueOf(viewPointType.name()));
    }

    /** A player event (a type and its bundle); views that follow no event leave it. */
    default void postEvent(int eventType, Bundle bundle) {
    }
}
