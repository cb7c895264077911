/*
 * Loads the native player libraries through the DownloadController singleton, either on its own
 * thread via start() or inline through doInitAndLoadLib. run() takes the controller's init lock,
 * loads, and waits for BigCoreLibLoader.waitCupidInit. Its finally block then wakes waiters, marks
 * loading finished and unlocks, so threads blocked on init are released even when loading throws.
 * The three flags choose simple-core mode, whether the controller's init loads libraries, and
 * whether a core event is posted and the download path set after the play core is applied.
 */
package player.init;

import android.content.Context;

import app.codec.CodecInfoController;
import app.events.BigCoreEventBase;
import app.player.setup.BigCoreLibLoader;
import app.player.setup.DownloadController;
import app.player.setup.LoadCallback;
import app.player.setup.TraceLog;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.PumaPlayerSynchronizedPool;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import config.PlayerConfigProvider;

import org.velreren.context.QyContext;

/**
 * lib loader
 */
class LibLoader extends Thread {

    private final transient Context context;
    private final boolean diyMode;
    private final boolean loadLibs;
    private final boolean initPool;

    /**
     * Each init variant passes its config's fullInit value as diyMode.
     */
    LibLoader(Context context, boolean diyMode, boolean loadLibs, boolean initPool) {
        super("PlayerLoadLib");
        this.context = context;
        this.diyMode = diyMode;
        this.loadLibs = loadLibs;
        this.initPool = initPool;
    }

    void doInitAndLoadLib() {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " doInitAndLoadLib Thread is "
                , Thread.currentThread().getName()
                , " PLAYER_FULL_VERSION = "
                , "16.5.5.5");
        DownloadController.getInstance().setOnlyUseSimpleCore(diyMode);
        boolean trace = QyContext.isTraceEnabled(context) ;
        // The same trace mark is set once before and once after init, bracketing it.
        if(trace){
            TraceLog.mark("diy_dl_ctr_init") ;
        }
        DownloadController.getInstance().init(context, loadLibs, true);
        if(trace){
            TraceLog.mark("diy_dl_ctr_init") ;
        }
        DownloadController.getInstance().loadLib(new LoadCallback() {
            @Override
            public void onLoadFinished() {
                super.onLoadFinished();
                // The async path builds the pool on a separate thread once loading finishes, while
                // the synchronous path at the end of doInitAndLoadLib checks the opposite flag.
                if(PlayerConfigProvider.getInstance().isAsyncLoad()){
                    new Thread("PumaPlayerSynchronizedPool"){
                        @Override
                        public void run() {
                            super.run();
                            if (PlayerSwitchHelper.usePumaPlayerPool()) {
                                new CodecInfoController();
                                // Same arguments as the synchronous path below; the codec
                                // controller is created first on this thread.
                                PumaPlayerSynchronizedPool.initPool(2, 1);
                            }
                        }
                    }.start();
                }
            }
        });
        DownloadController.getInstance().applyPlayCore();
        // LocalPlayerInit is the only variant that passes true here.
        if(initPool){
            new BigCoreEventBase(DownloadController.getInstance().getKernelState().eventParams).post() ;
            DownloadController.getInstance().setDownloadSoPath2();
        }
        if(DownloadController.getInstance().isPlayCoreActive()
                && !PlayerConfigProvider.getInstance().isAsyncLoad()){
            if(trace){
                TraceLog.mark("diy_init_pool") ;
            }
            if (PlayerSwitchHelper.usePumaPlayerPool()) {
                PumaPlayerSynchronizedPool.initPool(2, 1);
            }
            if(trace){
                TraceLog.mark("diy_init_pool") ;
            }

        }
    }

    @Override
    public void run() {
        boolean trace = QyContext.isTraceEnabled(context) ;
        try{
            if(trace){
                TraceLog.mark("diy_load_lib_pre") ;
                TraceLog.mark("diy_load_lib") ;
            }

            // Locking before loading and unlocking last in finally keeps other threads blocked on
            // init until both loading and the cupid wait are over.
            DownloadController.getInstance().lockInit() ;

            doInitAndLoadLib() ;

            BigCoreLibLoader.waitCupidInit() ;

            if(trace){
                TraceLog.mark("diy_load_lib") ;
            }
        }finally {
            // Runs even after a failure, so no waiter is left blocked.
            DownloadController.getInstance().wakeInitWaiters();
            DownloadController.getInstance().markLoadFinished() ;
            DownloadController.getInstance().unlockInit() ;
            if(trace){
                TraceLog.flush() ;
            }
        }
    }
}
