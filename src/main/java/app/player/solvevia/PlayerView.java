/*
 * SolveViaController creates one implementation lazily and forwards prompt updates, player and
 * viewport changes, progress, resume and release to it.
 */
package app.player.solvevia;

import android.os.Bundle;

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;

import app.player4.ViewportChangeInfo;
import player.panel2.PlayerController;

/**
 * View contract that SolveViaController drives for the try-see prompt, purchase flow and playback
 * state.
 */
public interface PlayerView
{
    void showPreview();

    /**
     * The controller calls this during its release, just before refreshSolveVia.
     */
    void stopPreview();

    /**
     * SolveViaController passes its show flag first and its auto-hide flag second.
     */
    void updatePrompt(boolean autoHide, boolean forceShow);

    /**
     * 登陆
     */
    void login();

    void showBuyDialog(QiyiComBuyData buyData, QYPurchaseInfo purchaseInfo);

    void hideBuyDialog();

    boolean isVip();

    void showPurchase(QYPurchaseInfo purchaseInfo);

    void refreshSolveVia();

    void showBuyData(BuyData buyData);

    void showBuyInfo(BuyInfo buyInfo);

    void bindPlayer(PlayerController playerController);
    /**
     * Receives each ViewportChangeInfo the controller gets, after any deferred prompt has been
     * shown.
     */
    void bindTextParser(ViewportChangeInfo info);

    void showToast(String message);

    void showCloudTip(TkCloudPreviewTipData.TkCloudExpandData data);

    /**
     * The controller calls this on activity resume only while the user is logged in.
     */
    void onResume();

    void onStart();

    void onProgressChanged(long progress);

    void onStop();
    
    void resetState();

    void pausePlayback();

    void saveState(Bundle outState);

    void restoreState(Bundle inState);

    /**
     * Called when the panel is shown; the controller then drops this instance and builds a new one
     * on the next show.
     */
    void release();

    void dismissDialog();

    void preloadRewardAD();
    long getCurrentPosition();

}
