/*
 * PlayerJob that, when run, queues a download of one preview image for its index unless a file
 * already exists at that image's save path. onRun returns null in every path; exceptions thrown
 * while building the path or queueing the task are caught and printed, so outcomes reach the
 * caller only through the callback handed to PlayerDownloadHelper.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadCallback;

import java.io.File;

import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.mode.PreviewImage;
import org.velreren.context.QyContext;

import logging.Logger;

public class DownloadPreviewImageJob extends PlayerJob {
   
    private PreviewImage mData;
    
    
    private final int mIndex;
    /**
     * transient, so the callback is left out when the job is serialized.
     */
    private transient PlayerFileDownloadCallback mCallback;

    /**
     * Protected; PreviewImageDataMgr in the same package creates these with its current
     * PreviewImage.
     */
    protected DownloadPreviewImageJob(int jobId,  int index, PreviewImage data, PlayerFileDownloadCallback callback) {
        super(jobId);
        mData = data;
        mIndex = index;
        mCallback = callback;
    }

    @Override
    public Object onRun(Object[] params) throws Throwable {
        try {
            if (mData == null) {
                return null;
            }
            String imgPath = mData.getSaveImgPath(mIndex);
            File previewFile = new File(imgPath);

            if (Logger.isDebugEnabled()) {
                Logger.log("previewImg", "add download task check is exists : ", previewFile.exists(), " url---> ", previewFile.getAbsolutePath());
            }
            // An image already on disk is not queued again, so repeated runs for one index
            // download it at most once while the file remains.
            if (!previewFile.exists()) {
                
                PlayerDownloadHelper.addFileDownloadTask(QyContext.getAppContext(), mCallback, this.mData, mIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
