/*
 * Downloads a playlist-based video: the main runnable fetches the playlist file through
 * FileDownloadProxy, moves it from its downloading path to its complete path, and parses its lines
 * ending in .m3u8 or .ts into absolute URLs. The segment URLs are split into contiguous chunks,
 * and each chunk is fetched sequentially by its own worker on DownloadThreadPool.DOWNLOAD_POOL.
 * The main runnable then polls the workers' volatile byte counters, writes the sum into the task,
 * computes speed and calls the host's notifyDoing every 500 ms or more, until the sum reaches the
 * estimated total. The host task must be started through onStart, which owns the single live
 * M3U8MainRunnable; the lifecycle hooks other than onStart do no work and report true.
 */
package com.iqiyi.video.download.filedownload.task;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.runnable.XFiniteRetryRunnable;
import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.http.AbstractFileDownload;
import com.iqiyi.video.download.filedownload.http.CommonFileDownload;
import com.iqiyi.video.download.filedownload.http.FileDownloadProxy;
import com.iqiyi.video.download.thread.DownloadThreadPool;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.recom.db.task.RecomDBController;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.io.StreamUtils;
import app.util9.DataSizeUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import logging.Logger2;

public class M3U8DownloadTask  extends XBaseTaskExecutor<FileDownloadObject>{
    private static final String TAG = "M3U8DownloadTask";
    private Context mContext;
    private RecomDBController mDbController;
    /**
     * Number of equal-sized chunks the segment list is divided into; one more worker is added when
     * the division leaves a remainder.
     */
    private int MAX_THREAD_COUNT = 4;
    /**
     * The runnable of the current run, kept so that the next onStart can cancel it.
     */
    private M3U8MainRunnable mRunable;

    public M3U8DownloadTask(Context context, FileDownloadObject downloadObject, RecomDBController dbController) {
        super(downloadObject);
        mContext = context;
        mDbController = dbController;
    }

    @Override
    protected boolean onPause() {
        return true;
    }

    @Override
    protected boolean onStart() {
        // A new runnable is created on every start, so a restart does not carry over the
        // parsed lists, workers and flags of an earlier run; the earlier one stops polling.
        if(mRunable != null){
            mRunable.cancel();
        }
        mRunable = new M3U8MainRunnable(this,getBean());
        DownloadThreadPool.DOWNLOAD_POOL.submit(mRunable);
        return true;
    }

    @Override
    protected boolean onAbort() {
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        return true;
    }

    @Override
    protected boolean onEndError(String errorCode, boolean isCallback) {
        return true;
    }

    @Override
    public long getCompleteSize() {
        // Always reports 0 here; progress reaches the host as the value passed to notifyDoing.
        return 0;
    }


    /**
     * Runs one download: onPreExecute fetches and parses the playlist and starts the workers,
     * onRepeatExecute polls them, and onPostExecute or onPreExecuteError reports the outcome to
     * the host.
     */
    class M3U8MainRunnable extends XFiniteRetryRunnable<FileDownloadObject>{

        private FileDownloadObject mTask;
        /**
         * Outcome flags set by onPreExecute and onRepeatExecute; preExcuteFailed decides
         * onPreExecute's return value and taskSuccess decides onPostExecute's report.
         */
        private boolean preExcuteSuccess,preExcuteFailed,taskSuccess,taskFailed;
        private File mCompleteFile,mDownloadingFile;
        private XBaseTaskExecutor<FileDownloadObject> mHost;
        /**
         * Nested playlist URLs and segment URLs, each already absolute; both are filled only by
         * stripUrl.
         */
        private List<String> mM3U8List = new ArrayList<>();
        private List<String> mTsList = new ArrayList<>();
        /**
         * Every worker started for this run, read by the polling loop to sum progress.
         */
        List<M3U8DownloadRunnable> mTaskList = new ArrayList<>();

        public M3U8MainRunnable(XBaseTaskExecutor<FileDownloadObject> host,FileDownloadObject task) {
            super(3);
            mHost = host;
            mTask = task;
            mCompleteFile = new File(mTask.getDownloadPath());
            mDownloadingFile = new File(mTask.getDownloadingPath());
        }

        private String getM3U8Suffix(String url){
            if(TextUtils.isEmpty(url)){
                return "";
            }
            int pos = url.lastIndexOf("/");
            String suffix = "";
            if(pos!=-1){
                suffix = url.substring(pos+1).replace(".m3u8","");
            }

            return suffix;
        }

        private String getPrefix(String url){
            if(TextUtils.isEmpty(url)){
                return "";
            }
            int pos = url.lastIndexOf("/");
            String suffix = "";
            if(pos!=-1){
                suffix = url.substring(0,pos+1);
            }

            return suffix;
        }

        private String getSuffix(String url){
            if(TextUtils.isEmpty(url)){
                return "";
            }
            int pos = url.lastIndexOf("/");
            String suffix = "";
            if(pos!=-1){
                suffix = url.substring(pos+1);
            }

            return suffix;
        }

        /**
         * Reads the downloaded playlist from the complete path and appends to the lists; callers
         * clear the lists first, since entries are only added.
         */
        private void stripUrl(){
            String completePath = mCompleteFile.getAbsolutePath();
            // The base for relative entries is the download URL up to its last '/'; with no '/',
            // relative entries stay unchanged.
            int pos = mTask.getDownloadUrl().lastIndexOf("/");
            String urlPrefix = "";
            if(pos!=-1){
                urlPrefix = mTask.getDownloadUrl().substring(0,pos+1);
                Logger2.debug(TAG,"urlPrefix:"+ urlPrefix);
            }

            File openFile = null;
            BufferedReader br = null;
            try {
                openFile = new File(completePath);
                FileReader fr = null;
                fr = new FileReader(openFile);
                br = new BufferedReader(fr);
                String rLine = br.readLine();
                while ( rLine != null )  {
                    String tmp = rLine.trim();
                    if(tmp.endsWith(".m3u8")){
                        tmp = tmp.contains("://") ? tmp : urlPrefix+tmp;
                        mM3U8List.add(tmp);
                    }else if(tmp.endsWith(".ts")){
                        tmp = tmp.contains("://") ? tmp : urlPrefix+tmp;
                        mTsList.add(tmp);
                    }
                    rLine = br.readLine();
                }
            }catch (Exception e) {
                e.printStackTrace();
                mM3U8List.clear();
                mTsList.clear();
                preExcuteFailed = true;
            } finally {
                if(br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public long getRetryInterval(long l) {
            return 3 * 1000;
        }

        @Override
        public FileDownloadObject getBean() {
            return mTask;
        }

        @Override
        public boolean onPreExecute(FileDownloadObject task) {
            FileDownloadProxy fileDownloadProxy = new FileDownloadProxy(mContext);
            // When the runnable is not running nothing is downloaded, and the return value
            // reflects only the flags as they already stand.
            if (isRunning()) {
                int result = fileDownloadProxy.downloadFile(task, 1000, new DownloadProgressCallback<FileDownloadObject>() {
                    @Override
                    public void onDataChanged(FileDownloadObject o) {
                        DlLog.log(TAG, " progrss:", o.getDownloadPercent(), "% speed：", DataSizeUtil
                            .formatFileSize(o.speed), "/s");
                    }

                });

                // Result 1000 means the playlist was downloaded and 1001 that it failed; any other
                // result changes no flag.
                switch (result) {
                    case 1000: {
                        // A failed rename is not treated as an error here; stripUrl then cannot
                        // open the complete file and sets preExcuteFailed.
                        if (mDownloadingFile.renameTo(mCompleteFile)) {
                            Logger2.debug(TAG,"rename success");
                        }
                        //Step1,PraseM3U8
                        Logger2.debug(TAG,"download success,read m3u8 content");
                        mM3U8List.clear();
                        mTsList.clear();
                        preExcuteFailed = false;
                        stripUrl();
                        // With two or more nested playlists the task URL is switched to the first
                        // one and no segment is scheduled in this call; with zero or one, the
                        // segments listed directly are downloaded.
                        if(mM3U8List.size()>1){
                            task.setDownloadUrl(mM3U8List.get(0));
                        }else{
                            preExcuteSuccess = true;
                        }

                        break;
                    }
                    case 1001:
                        Logger2.debug(TAG,"download error");
                        preExcuteFailed = true;
                        break;
                }
                if(preExcuteSuccess){
                    Logger2.debug(TAG,"preExcureSuccess");
                    int patition = MAX_THREAD_COUNT;
                    // Segments go into a folder named after the playlist, under the task's save
                    // directory.
                    String subfolder = task.getSaveDir()+ File.separator+getM3U8Suffix(task.getDownloadUrl());
                    if(mTsList.size() > 0){
                        List<List<String>> urls = new ArrayList<>();
                        // For example, 10 segments give urlSetSize 2 and leftSize 2, so 5 workers
                        // take [0,2], [2,4], [4,6], [6,8] and [8,10]; 8 segments give 4 workers of
                        // 2 each.
                        int leftSize = mTsList.size() % patition;
                        int urlSetSize = mTsList.size() / patition;
                        int threadCount = MAX_THREAD_COUNT;
                        if(leftSize >0){
                            threadCount = MAX_THREAD_COUNT + 1;
                        }
                        Logger2.debug(TAG,"ts size:" + mTsList.size());
                        Logger2.debug(TAG,"urlSetSize:" + urlSetSize);
                        Logger2.debug(TAG,"leftSize:" + leftSize);

                        for(int i=0;i<threadCount;i++){
                            // Only the last chunk can be larger: it runs to the end of the list
                            // and picks up the remainder. With 3 segments, urlSetSize is 0, so the
                            // first four chunks are empty and the fifth takes [0,3].
                            if(i == threadCount-1){
                                if(leftSize == 0){
                                    int startIndex = i * urlSetSize;
                                    int endIndex = (i+1) * urlSetSize;
                                    // subList returns a view backed by mTsList, so mTsList must
                                    // not be structurally changed while workers iterate their
                                    // chunks.
                                    List<String> singleUrls = mTsList.subList(startIndex,endIndex);
                                    urls.add(singleUrls);
                                    Logger2.debug(TAG,"last thread:[" + startIndex + "," + endIndex+"]");
                                }else{
                                    int startIndex = i * urlSetSize;
                                    List<String> singleUrls = mTsList.subList(startIndex,mTsList.size());
                                    urls.add(singleUrls);
                                    Logger2.debug(TAG,"last thread:[" + startIndex + "," + mTsList.size()+"]");
                                }
                                continue;
                            }
                            int startIndex = i * urlSetSize;
                            int endIndex = (i+1) * urlSetSize;
                            List<String> singleUrls = mTsList.subList(startIndex,endIndex);
                            urls.add(singleUrls);
                            Logger2.debug(TAG,"thread"+i+"[" + startIndex + "," + endIndex+"]");
                        }
                        CommonFileDownload commonFileDownload = new CommonFileDownload(mContext);
                        // The total size is an estimate: the size of the first segment times the
                        // segment count, which assumes segments of equal size.
                        task.totalSize = commonFileDownload.getFileSize(mTsList.get(0)) * mTsList.size();
                        if(urls.size() >0){
                            for(int i=0;i<urls.size();i++){
                                M3U8DownloadRunnable m3u8DownloadRunnable = new M3U8DownloadRunnable(urls.get(i),i,subfolder);
                                mTaskList.add(m3u8DownloadRunnable);
                                DownloadThreadPool.DOWNLOAD_POOL.submit(m3u8DownloadRunnable);
                            }
                        }
                    }
                }
            }
            // Reports success unless playlist download or parsing failed, so the cases that switch
            // the URL also return true.
            return !preExcuteFailed;
        }

        @Override
        public boolean onRepeatExecute(FileDownloadObject task) {

            Logger2.debug(TAG,"onRepeatExecute");
            long completeSizeLastTime;
            long lastNotifyTime;

            // The baseline for the first speed sample is the task's complete size before polling
            // starts.
            completeSizeLastTime = task.getCompleteSize();
            lastNotifyTime = System.currentTimeMillis();
            // Loops without sleeping; a progress sample is only taken once 500 ms have passed
            // since the last one.
            while (isRunning()) {
                long workersSize = 0;
                for(M3U8DownloadRunnable temp:mTaskList){
                    Logger2.debug(TAG,"runnable"+temp.getThreadId()+">"+temp.getCompleteSize());
                    workersSize += temp.getCompleteSize();
                }
                // The task's complete size is rebuilt from the workers' counters on every pass
                // rather than accumulated.
                task.completeSize = workersSize;
                long curTime = System.currentTimeMillis();
                long timeGap = curTime - lastNotifyTime;
                Logger2.debug(TAG,"timeGap:"+timeGap);
                if (timeGap >= 500) {
                    Logger2.debug(TAG,"notify progress:"+curTime);
                    long sizeGap = task.completeSize - completeSizeLastTime;
                    // Bytes are scaled to seconds before the division. For example, 1500 bytes in
                    // 700 ms gives 2142 bytes per second.
                    long speed = timeGap == 0 ? 0 : sizeGap * 1000 / timeGap;
                    task.setSpeed(speed);
                    completeSizeLastTime = task.completeSize;
                    lastNotifyTime = curTime;
                    mHost.notifyDoing(completeSizeLastTime);
                    // Completion is decided only by the estimated total, and only at a sampling
                    // point; if the runnable stops running first, taskSuccess stays false.
                    if (task.completeSize >= task.totalSize) {
                        taskSuccess = true;
                        break;
                    }
                }
            }


            return true;
        }

        @Override
        public void onCancelled(FileDownloadObject task) {

        }

        @Override
        public void onPreExecuteError(FileDownloadObject task) {
            // Pre-execute failures reach the host as an error with an empty code.
            mHost.endError("",true);
        }

        @Override
        public void onPostExecute(FileDownloadObject task) {
            // Only the byte-count check in onRepeatExecute sets taskSuccess; every other ending is
            // reported as an error.
            if(taskSuccess){
                mHost.endSuccess();
            }else{
                mHost.endError("",true);
            }
        }


        /**
         * Downloads its chunk of segment URLs one after another into mSaveDir, adding every byte
         * read to a counter the polling thread reads.
         */
        class M3U8DownloadRunnable implements Runnable {
            private List<String> mUrls;
            private String mSaveDir;
            /**
             * Volatile, so the polling thread sees updates made on the worker's thread; it grows
             * across all URLs of the chunk and is never reset.
             */
            private volatile long mCompleteSize;
            /**
             * Holds the size of the most recently opened segment only, overwritten for each URL.
             */
            private long mTotalSize;
            private int mThreadId;
            public M3U8DownloadRunnable(List<String> urls,int threadId,String saveDir){
                mUrls = urls;
                mSaveDir = saveDir;
                mThreadId = threadId;
            }

            public long getCompleteSize(){
                return mCompleteSize;
            }

            public int getThreadId(){
                return mThreadId;
            }

            public long getTotalSize(){
                return mTotalSize;
            }

            public List<String> getUrl(){
                return mUrls;
            }

            @Override
            public void run() {
                // A fresh downloader and stream set is used per URL, so one URL's failure does not
                // stop the rest of the chunk.
                for (String tempUrl : mUrls){
                    AbstractFileDownload downloader = new CommonFileDownload(mContext);
                    BufferedOutputStream bos = null;
                    FileOutputStream fos = null;
                    InputStream in = null;
                    try {
                        // An existing file with the same name is overwritten, since
                        // FileOutputStream truncates it.
                        String outputPath = mSaveDir+ File.separator+getSuffix(tempUrl);
                        File folder = new File(mSaveDir);
                        if(!folder.exists()){
                            folder.mkdirs();
                        }
                        File file = new File(outputPath);
                        fos = new FileOutputStream(file);
                        in = downloader.getInputStream(tempUrl,-1,-1);
                        mTotalSize = downloader.getFileSize();
                        bos = new BufferedOutputStream(fos);
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buf, 0, 1024)) != -1) {
                            bos.write(buf, 0, len);
                            // Counted per 1 KB read, so progress rises during a segment and not
                            // just when it finishes.
                            mCompleteSize += len;
                        }
                        bos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Streams are closed in every case, even after a failed read, so file
                        // handles do not build up across the loop.
                        StreamUtils.closeQuietly(bos);
                        StreamUtils.closeQuietly(fos);
                        if(in != null){
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

}
