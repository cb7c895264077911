package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

/**
 * The UGC video tip layer over the player: a password-protected (or otherwise restricted) user
 * video shows its tip; entering the password sends it for verification and playback goes on.
 */
public interface UgcVideoTipLayerContract {

    interface IView {
        /** Shows the tip for the play error the core reported. */
        void renderWithData(PlayerError playerError);

        /** Shows the tip for a play error of the newer error format. */
        void renderWithDataV2(PlayerErrorV2 playerError);
    }

    interface IPresenter {
        /** Plays the current video again (after the password was accepted). */
        void continuePlay();

        /** Builds the verification key of the entered password for the next play request. */
        void createUgcVerifyParams(String pwd);
    }
}
