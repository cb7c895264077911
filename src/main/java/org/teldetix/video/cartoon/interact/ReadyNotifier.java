/*
 * Posted by DownloadTask to the main-thread handler, it hands the parsed script to the listener
 * only if the task's request is still current.
 */
package org.teldetix.video.cartoon.interact;

class ReadyNotifier implements Runnable {
    final DownloadTask task;
    final InteractScript script;

    ReadyNotifier(final DownloadTask task, final InteractScript script) {
        this.task = task;
        this.script = script;
    }

    @Override
    public void run() {
        if (!task.repository.isRequestCurrent(task.requestId)) {
            return;
        }
        task.listener.onLoaded(script);
    }
}
