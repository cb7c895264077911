/*
 * Delays the remote download service start by sleeping on whichever thread runs it, then calls
 * FileDownloadInterface.startAndBindService with the stored Context.
 */
package org.velreren.basecore.filedownload;

import android.content.Context;

import org.velreren.basecore.utils.ExceptionUtils;

// Waits three minutes, then starts and binds the remote service.
class FileDownloadInterface$DelayWorker implements Runnable {
        private Context context;

        public FileDownloadInterface$DelayWorker(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                // Blocks the running thread for 180000 ms, so this must not run on the main
                // thread.
                Thread.sleep(180000);
            } catch (InterruptedException e) {
                ExceptionUtils.printStackTrace(e);
                // Restores the interrupt flag. An interrupt cuts the wait short, but the service
                // is still started below.
                Thread.currentThread().interrupt();
            }
            FileDownloadInterface.startAndBindService(context);
        }
    }
