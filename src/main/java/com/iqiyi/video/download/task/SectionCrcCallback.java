/*
 * Receives the outcome of fetching CRC data for one F4vDownloadTask section and writes it into
 * that section's runnable: the CRC object and success flag, plus an error code and cancellation on
 * failure. CRCUtils.notifyAllF4vCRC is called for the section only on the failure path.
 */
package com.iqiyi.video.download.task;

import com.iqiyi.video.download.flv.crc.CRCUtils;
import com.iqiyi.video.download.flv.crc.F4vCRc;

import logging.Logger2;

class SectionCrcCallback implements F4vDownloadTask.SectionRunnable.IDownloadCRCAndVerifyCallBack
{
  final F4vDownloadTask.SectionRunnable sectionRunnable;

  SectionCrcCallback(F4vDownloadTask.SectionRunnable paramSectionRunnable)
  {
    this.sectionRunnable = paramSectionRunnable;
  }
  
  @Override
  public void onFail(F4vCRc paramF4vCRc)
  {
    sectionRunnable.mF4vCrc = paramF4vCRc;
    CRCUtils.notifyAllF4vCRC(sectionRunnable.mSection);
    this.sectionRunnable.isGetCrcSuccess = false;
    // A null CRC only clears isGetCrcSuccess; the section is marked failed and cancelled, with
    // mCRCRunnable's error code copied, only when a CRC object is given.
    if (paramF4vCRc != null)
    {
      this.sectionRunnable.errorCode = this.sectionRunnable.mCRCRunnable.errorCode;
      this.sectionRunnable.success = false;
      this.sectionRunnable.cancel();
      Logger2.a("F4vDownloadTask", sectionRunnable.mSection.getFileId(), ":CRC校验失败");
    }
  }
  
  @Override
  public void onSuccess(F4vCRc paramF4vCRc)
  {
    sectionRunnable.mF4vCrc = paramF4vCRc;
    this.sectionRunnable.isGetCrcSuccess = true;
    Logger2.a("F4vDownloadTask", sectionRunnable.mSection.getFileId(), "F4vCRC文件已经下载成功！");
  }
}
