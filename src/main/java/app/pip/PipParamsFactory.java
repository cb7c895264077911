/*
 * Wraps construction of a PictureInPictureParams.Builder, which needs API 26.
 */
package app.pip;

import android.app.PictureInPictureParams;

public final class PipParamsFactory {

    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }

}
