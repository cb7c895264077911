/*
 * Plays short sounds by integer id. Ids in resourceIdMap are app resources played at once through
 * one SoundPool; ids in urlMap are remote mp3 files, cached in a sound_res folder under app
 * storage and played through a second SoundPool. getInstance resolves that folder and then builds
 * the single instance under a class lock. The first construction creates both pools, a four-thread
 * download executor and a cached play executor, and queues a download for every url. A mode other
 * than MODE_NORMAL keeps play(int) silent.
 */
package app.dialog5;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import app.resources6.ColorResourceIds;

import app.util6.StorageUtils2;
import app.util6.FileDownloader2;
import app.globals.AppContext;
import org.velreren.basecore.utils.FileUtils;

public class AccountGuard {

    /**
     * Set only when the external files folder was found; the internal storage fallback leaves it
     * false, so the next getInstance tries external storage again.
     */
    private static boolean soundDirReady = false;
    /**
     * resourcePool plays app resources and filePool plays downloaded files; both are created once
     * and shared statically.
     */
    private  static SoundPool resourcePool ,filePool;
    private static MediaPlayer bgmPlayer;

    /**
     * downloadExecutor runs the preload downloads, at most four at once; playExecutor runs file
     * checks, downloads and playback for url sounds off the caller's thread.
     */
    private ThreadPoolExecutor downloadExecutor,playExecutor;
    private Queue<String> pendingQueue = new LinkedList<>();

    /**
     * Maps a url to true while a thread is downloading it, so the same url is not fetched twice at
     * the same time.
     */
    private final ConcurrentHashMap<String, Boolean> downloadingState = new ConcurrentHashMap<>();

    /**
     * Caches SoundPool sample ids per resource id and per file path, so each one is loaded only
     * once.
     */
    private HashMap<Integer,Integer> loadedResourceIds;
    private HashMap<String, Integer> loadedFileIds;

    private  static String soundDir ;

    private  static AccountGuard instance ;

    /**
     * Last id passed to play(int), or -1 before any. isBgm and stop(int) read it.
     */
    private  int currentSoundId = -1;

    public static final int MODE_NORMAL = 0;

    /**
     * Volatile so a setMode call on one thread is seen by play(int) on another.
     */
    private volatile int mode = MODE_NORMAL;

    private AccountGuard()
    {
        if(resourcePool == null)
        {
            initSoundPools();

            // Must run after initSoundPools, because initExecutors attaches a listener to
            // filePool.
            initExecutors();

            resourceIdMap = new HashMap<>();
            urlMap =new HashMap<>();

            loadedResourceIds = new HashMap<>();
            loadedFileIds = new HashMap<>();
            // Ids 0 and 1 play bundled resources; any other id is looked up in urlMap.
            resourceIdMap.put(0, ColorResourceIds.colorIdA);
            resourceIdMap.put(1, ColorResourceIds.colorIdD);

            //远程音效，创建时预先下载到本地
            urlMap.put(13,"https://static.media.example/lequ/20211102/habit_1.mp3");
            urlMap.put(14,"https://static.media.example/lequ/20211102/habit_2.mp3");
            urlMap.put(15,"https://static.media.example/lequ/20211102/habit_3.mp3");
            urlMap.put(16,"https://static.media.example/lequ/20211102/habit_4.mp3");
            urlMap.put(17,"https://static.media.example/lequ/20211102/habit_5.mp3");

            urlMap.put(43,"https://static.media.example/lequ/20211102/puzzle_finish.mp3");    //拼图完成
            urlMap.put(42,"https://static.media.example/lequ/20211102/puzzle_right.mp3");     //拼图正确
            urlMap.put(44,"https://static.media.example/lequ/20211102/puzzle_click.mp3");     //拼图点击
            urlMap.put(46,"https://static.media.example/lequ/20211102/puzzle_seal.mp3");      //拼图印章
            urlMap.put(47,"https://static.media.example/lequ/20211102/puzzle_switch.mp3");    //拼图切换
            urlMap.put(45,"https://static.media.example/lequ/20211102/puzzle_reward.mp3");    //拼图奖励

            //娃娃机游戏音效
            urlMap.put(49,"https://static.media.example/lequ/20211102/doll_game_caught_normal.mp3");    //普通抓中
            urlMap.put(48,"https://static.media.example/lequ/20211102/doll_game_switch.mp3");     //切换
            urlMap.put(50,"https://static.media.example/lequ/20211102/doll_game_caught_rare.mp3");    //稀有抓中
            urlMap.put(51,"https://static.media.example/lequ/20211102/doll_game_caught_empty.mp3");    //未抓中


            //翻牌子游戏音效
            urlMap.put(54,"https://static.media.example/lequ/20211102/flop_success.mp3");    //成功
            urlMap.put(55,"https://static.media.example/lequ/20211102/flop_fail.mp3");    //失败

            //语音搜索
            urlMap.put(56,"https://static.media.example/lequ/20211102/open_voice_search.mp3");    //开启语音搜索
            urlMap.put(57,"https://static.media.example/lequ/20211102/close_voice_search.mp3");    //关闭语音搜索

            urlMap.put(58,"https://static.media.example/lequ/20211102/im_audio_msg_sound.mp3");    //语音消息

            // isBgm and stopAll treat this id as the one sound that stopAll leaves playing.
            urlMap.put(59, "https://static.media.example/lequ/20220310/83e89bebfcdb4d1b8d12638222cc45e2.mp3");

            // Needs soundDir already set by getInstance and the executors created above, since
            // each url is queued on downloadExecutor.
            preloadUrls();
        }



    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void initSoundPools() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        resourcePool = new SoundPool.Builder().setAudioAttributes(audioAttributes).build();
        filePool = new SoundPool.Builder().setAudioAttributes(audioAttributes).build();
    }

    /**
     * Writes to a ".temp" name and renames it to ".mp3" only on success. A half-written file
     * therefore never carries the name that playOrDownload and getFileDuration look for.
     */
    private void downloadSound(String url){

        Boolean downing = downloadingState.get(url);
        // Skips a url already being fetched. Two threads passing this check together are settled
        // by the atomic put below.
        if(downing != null && downing) return;

        File location = new File(soundDir);
        if(!location.exists()){
            try {
                location.mkdirs();
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        }
        Boolean previous = downloadingState.put(url, true);
        if(previous != null && previous) return;
        // A negative result leaves only the .temp file, so the url still counts as missing and is
        // downloaded again on the next request.
        int res = FileDownloader2.download(url, soundDir,
                StorageUtils2.buildFileName(url, ".temp"), 1);

        if(res >= 0){  //重命名成可用文件
            FileUtils.renameFile(soundDir+"/" +
                            StorageUtils2.buildFileName(url, ".temp"),
                    soundDir+"/" +
                            StorageUtils2.buildFileName(url, ".mp3"),
                    true);
        }
        // Reset to false rather than removed; either way, a later call for this url may download
        // it again.
        downloadingState.put(url, false);
    }

    /**
     * Returns 0 when the source can't be read or has no duration entry; a stored value of "3500"
     * gives 3500. The finally block releases the retriever even after a failure.
     */
    public static int readDurationMs(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = null;
        try{
            mmr.setDataSource(filePath);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                mmr.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return duration == null ? 0 : Integer.parseInt(duration);
    }

    /**
     * Every call takes the class lock and retries initSoundDir before construction, because the
     * constructor's preloads build paths from soundDir.
     */
    public static AccountGuard getInstance()
    {
        synchronized (AccountGuard.class)
        {
            initSoundDir();
            if(instance == null)
            {
                instance = new AccountGuard();
            }
        }

        return instance;
    }

    private  void initExecutors()
    {
        downloadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
        playExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

        // This listener plays each file sound the first time: playFromFile only loads a new file,
        // and playback starts here once loading succeeds (status 0). autoPause first keeps one
        // file sound playing at a time.
        filePool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if(status == 0)
                {
                    soundPool.autoPause();
                    // Arguments: left and right volume 1, priority 1, loop 0 (play once), rate 1.
                    soundPool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });

    }

    private static void initSoundDir()
    {
        if(!soundDirReady)
        {
            // getExternalFilesDir can return null when external storage is unavailable; internal
            // storage is then used without marking the folder ready.
            File dir = AppContext.getContext().getExternalFilesDir(null);
            if(dir != null){
                soundDir = dir.getAbsolutePath() + "/sound_res/";
                soundDirReady =true;
            }else
            {
                dir = AppContext.getContext().getFilesDir();
                if(dir != null){
                    soundDir = dir.getAbsolutePath() + "/sound_res/";
                }
            }
        }

    }


    private static HashMap< Integer, Integer> resourceIdMap;
    private static HashMap<Integer,String> urlMap;



    /**
     * Loads lazily and caches the sample id. preloadResources calls this ahead of time so that
     * later play calls find the samples already loaded.
     */
    private int loadResource(int resId)
    {
        Integer soundId = loadedResourceIds.get(resId);
        if(soundId == null)
        {
            soundId = resourcePool.load(AppContext.getContext(),resId ,1);
            loadedResourceIds.put(resId,soundId);
        }
        return soundId;
    }

    /**
     * Synchronized because play-executor threads call it concurrently and share loadedFileIds.
     */
    private synchronized void playFromFile(String path)
    {
        Integer soundId =  loadedFileIds.get(path);
        if(soundId == null)
        {
            soundId = filePool.load(path,1);
            loadedFileIds.put(path,soundId);
        }else
        {

            filePool.autoPause();
            filePool.play(soundId,1,1,1,0,1);
        }
    }

    /**
     * A missing file is only downloaded here, not played; the sound plays on a later request once
     * the .mp3 exists.
     */
    private void playOrDownload(String url)
    {
        if(url == null || TextUtils.isEmpty(url)) return;

        File file =  new File(soundDir+"/" +
                StorageUtils2.buildFileName(url, ".mp3"));
        if(file.exists()){   //本地已存在
            playFile(file.getAbsolutePath());
        }else{
            downloadSound(url);
        }
    }

    private void downloadIfMissing(String url)
    {
        if(url == null || TextUtils.isEmpty(url)) return;

        File file =  new File(soundDir+"/" +
                StorageUtils2.buildFileName(url, ".mp3"));

        if(!file.exists()){
            downloadSound(url);
        }
    }


    /**
     * Gives 0 until the url's .mp3 has been downloaded.
     */
    public int getFileDuration(String url)
    {
        File file = new File(soundDir+"/" +
                StorageUtils2.buildFileName(url, ".mp3"));
        if(file.exists()) {  //本地已存在
            return readDurationMs(soundDir + "/" +
                    StorageUtils2.buildFileName(url, ".mp3"));
        }else{
            return 0;
        }
    }

    private void preloadUrls()
    {
        Iterator<Integer> keys = urlMap.keySet().iterator();
        while (keys.hasNext())
        {
            int i = keys.next();
            preloadUrl(urlMap.get(i));
        }
    }

    /**
     * Loads every resourceIdMap entry into resourcePool ahead of its first play.
     */
    public void preloadResources()
    {
        Iterator<Integer> keys = resourceIdMap.keySet().iterator();
        while (keys.hasNext())
        {
            int i = keys.next();
            loadResource(resourceIdMap.get(i));
        }
    }

    /**
     * Below API 23 this returns without playing.
     */
    public  void playFile(String path)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        playFromFile(path);
    }

    /**
     * On this path the download, if needed, runs on a play-executor thread, not on
     * downloadExecutor.
     */
    public void playUrlAsync(String url)
    {
        if(TextUtils.isEmpty(url)) return;

        playExecutor.execute(new Runnable() {
            @Override
            public void run() {
                playOrDownload(url);
            }
        });
    }

    /**
     * The id is recorded before lookup, so even an unknown id changes currentSoundId. For example,
     * play(0) plays a resource at once, play(13) goes to the url path, and play(99) finds no url,
     * so playUrlAsync returns with no sound.
     */
    public void play(int id)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mode != MODE_NORMAL) {
            return ;
        }
        currentSoundId = id;

        if(resourceIdMap.containsKey(id))
        {
            int soundId = loadResource(resourceIdMap.get(id));
            resourcePool.autoPause();
            resourcePool.play(soundId,1,1,1,0,1);
        }
        else
        {
            String url = urlMap.get(id);
            playUrlAsync(url);
        }
    }

    /**
     * Queues a download on downloadExecutor only when the url's .mp3 is not cached yet.
     */
    public void preloadUrl(String url)
    {
        if(TextUtils.isEmpty(url)) return;

        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadIfMissing(url);
            }
        });
    }

    public boolean isBgm()
    {
        return currentSoundId == 59;
    }

    /**
     * Does nothing while id 59 was the last one requested. For example, after play(59), a
     * playSingle(13) leaves 59 sounding.
     */
    public void stopAll()
    {
        if(!isBgm())
        {
            resourcePool.autoPause();
            filePool.autoPause();
            if(bgmPlayer != null)
            {
                bgmPlayer.stop();
            }
        }
    }

    /** Plays the sound with nothing else sounding: other sounds are stopped first. */
    public void playSingle(int id)
    {
        stopAll();
        play(id);
    }

    /**
     * Same as play(int): the mode and API checks apply.
     */
    public void playSound(int id)
    {
        play(id);
    }

    /** Plays a remote sound by its url; it is downloaded first when not cached yet. */
    public void play(String url)
    {
        playUrlAsync(url);
    }

    /** Duration in ms of a remote sound, 0 until it has been downloaded. */
    public int getDuration(String url)
    {
        return getFileDuration(url);
    }

    /** Stops the sounds when the given id was the last one requested. */
    public void stop(int id)
    {
        // Unlike stopAll, this makes no exception for id 59.
        if (currentSoundId != id) return;
        resourcePool.autoPause();
        filePool.autoPause();
        if (bgmPlayer != null)
        {
            bgmPlayer.stop();
        }
    }

    /**
     * Sets the sound mode: {@link #MODE_NORMAL} plays sounds, any other mode keeps them silent
     * until the mode is set back.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }
}
