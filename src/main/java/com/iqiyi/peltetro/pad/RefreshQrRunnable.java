/*
 * Main-thread half of the periodic QR refresh: reloads the task's image unless the host activity
 * is gone or finishing.
 */
package com.iqiyi.peltetro.pad;

class RefreshQrRunnable implements Runnable {

    final RefreshQrTask task;

    RefreshQrRunnable(RefreshQrTask task) {
        this.task = task;
    }


    public void run() {
        if (task.owner.hostActivity != null && !task.owner.hostActivity.isFinishing()) {
            task.owner.loadQrCode(task.qrImage, task.container);
        }
    }
}
