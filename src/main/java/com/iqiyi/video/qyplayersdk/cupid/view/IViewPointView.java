package com.iqiyi.video.qyplayersdk.cupid.view;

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
}
