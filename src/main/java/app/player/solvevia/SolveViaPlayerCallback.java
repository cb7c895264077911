/*
 * Declares the calls a player tip view must accept: attach to a player view, controller and
 * viewport; show, update, hide and dismiss SolveViaTipModel tips; show and update cloud-preview
 * data along with whether playback is running; take progress and size changes; and pause, resume,
 * reset and release.
 */
package app.player.solvevia;

import app.player4.ViewportChangeInfo;
import app.solvevia.SolveViaTipModel;
import app.ui.panel.TipMessage;

import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;

import player.panel2.PlayerController;

public interface SolveViaPlayerCallback {
    void setListener(PlayerView mCurrentPlayerView);

    void showTip(SolveViaTipModel tip);

    void onPlayerEvent(PlayerController controller);

    void hide();

    void setVideoInfo(TipMessage tipMessage);

    void dismiss();

    void updateTip(SolveViaTipModel tipModel);

    void reset();

    
    void showPreview(TkCloudPreviewTipData data, boolean isPlaying);

    void updatePreview(TkCloudPreviewTipData data,boolean isPlaying);

    void onProgressChanged(long newProgress);

    void onSizeChanged(int width, int height);

    void pause();

    void resume();

    void show();

    boolean isShowing();

    
    void bindPlayer(ViewportChangeInfo info);

    void release();
}
