/*
 * Delivers a PicDownloadTask result to its callback: negative codes call onFail, and any other
 * code calls onSuccess with the task's file path. Nothing happens when the task has no callback.
 */
package app.util6;

import logging.Logger;

class PicDownloadResultTask
    implements Runnable
{
  final PicDownloadTask task;
  final int resultCode;

  PicDownloadResultTask(PicDownloadTask task, int resultCode)
  {
    this.task = task;
    this.resultCode = resultCode;
  }

  @Override
  public void run() {
    if (this.task.callback == null) return;
    if (this.resultCode < 0) {
      Logger.debug("BitmapUtil", "Download pic file failed");
      this.task.callback.onFail(this.resultCode, "fail");
    } else {
      Logger.debug("BitmapUtil", "Download pic file success: " + this.task.dir + "/share.jpg/");
      this.task.callback.onSuccess(this.resultCode, this.task.file.getAbsolutePath());
    }
  }
}
