/*
 * Drives the scan loop on the main thread. It starts a DecodeThread, asks the camera for one
 * preview frame at a time addressed to that thread's handler, and reacts to the messages the
 * decoder sends back. A detection keeps the loop going by requesting the next frame, a capture
 * result stops the preview, and quitSynchronously ends everything. The state moves between
 * PREVIEW, SUCCESS and DONE to gate restartPreview.
 */
package com.iqiyi.finance.bankcardscan.ui;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.finance.bankcardscan.camera.CameraManager;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import com.velreren.video.child.R;

import scan.DecodeThread;

final class CaptureHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private CaptureState state;
    private CameraManager cameraManager;

    private enum CaptureState {
        PREVIEW,
        SUCCESS,
        DONE
    }

    CaptureHandler(CaptureActivity activity, CameraManager cameraManager) {

        this.activity = activity;
        decodeThread = new DecodeThread(activity, cameraManager);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreview call below pass its guard and switch to
        // PREVIEW.
        state = CaptureState.SUCCESS;
        this.cameraManager = cameraManager;

        cameraManager.startPreview();
        restartPreview();
    }

    /**
     * When the camera is busy, it retries after 80 ms by posting a request message to itself,
     * which handleMessage turns back into requestDecode.
     */
    private void requestDecode() {

        if (!cameraManager.isBusy()) {

            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.olv_uid_card_decode);

        } else {

            sendEmptyMessageDelayed(R.id.olv_uid_card_request_auto_detect, 80);
        }
    }

    /**
     * Acts only from SUCCESS, so a restart message during an active preview or after quit does
     * nothing.
     */
    private void restartPreview() {

        if (state == CaptureState.SUCCESS) {
            state = CaptureState.PREVIEW;
            cameraManager.startPreview();
            requestDecode();
        }
    }

    /**
     * Stops the preview, asks the decode thread to quit and waits at most 500 ms for it. Pending
     * detect messages are then removed so no stale frame request runs after the camera closes.
     */
    void quitSynchronously() {

        state = CaptureState.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.olv_quit);
        quit.sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (Exception ignored) {
        }

        removeMessages(R.id.olv_uid_card_auto_detected);
        removeMessages(R.id.olv_uid_card_request_auto_detect);
    }

    @Override
    public void handleMessage(Message message) {

        // This branch doesn't return, but no later branch matches the same code.
        if (message.what == R.id.olv_card_auto_capture_restart_preview) {

            restartPreview();
        }

        if (message.what == R.id.olv_uid_card_auto_detected) {

            state = CaptureState.PREVIEW;
            BoxAlignUtils.AlignResult result = (BoxAlignUtils.AlignResult) message.obj;
            if (result != null) {

                activity.onBoxDetected(result);
            }

            requestDecode();
            return;
        }
        // A capture result is final: the state becomes SUCCESS and the preview stops, so no frame
        // is requested until a restart message arrives.
        if (message.what == R.id.olv_uid_card_auto_capture) {

            state = CaptureState.SUCCESS;
            BoxAlignUtils.AlignResult result = (BoxAlignUtils.AlignResult) message.obj;
            if (result != null) {

                activity.onBoxDetected(result);
            }

            cameraManager.stopPreview();
            return;
        }

        if (message.what == R.id.olv_uid_card_request_auto_detect) {

            state = CaptureState.PREVIEW;
            requestDecode();
        }
    }

}
