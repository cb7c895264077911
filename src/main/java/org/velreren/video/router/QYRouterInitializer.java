/*
 * Applies router settings collected in a Builder to process-wide singletons: logging, the thread
 * pool, ActivityRouter and RouteCenter. Callers fill the builder, pass it to the constructor and
 * then call init, which reads the builder in a fixed order. Builder fields that were never set
 * keep their Java defaults, null or false, and init skips the matching optional step. Route tables
 * are loaded either at once or handed to RouterGlobals as a deferred task, depending on
 * RouterGlobals.enabled.
 */
package org.velreren.video.router;

import android.content.Context;

import java.util.List;

import keep.KeepAnnotation;
import app.base3.AbstractBase;

import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.router.ExtendInit;
import org.velreren.video.router.router.RouteCenter;
import org.velreren.video.router.router.RouteTask;
import org.velreren.video.router.router.RouterGlobals;
import org.velreren.video.router.utils.ErrorReporter;
import org.velreren.video.router.utils.Logger2;
import org.velreren.video.router.utils.ThreadUtils;

@KeepAnnotation
public class QYRouterInitializer {
    private Builder mBuilder;

    /**
     * Each setter stores its value and returns the same builder, so calls can be chained.
     */
    public static class Builder {
        private boolean logEnabled;
        private Logger2.LogPrinter logPrinter;
        private boolean componentEnabled;
        private boolean routerTableEnabled;
        private ErrorReporter.ReportListener reportListener;
        private ThreadUtils.IThreadPool threadPool;
        private String routerFilter;
        private Context context;
        private List extendBizRouters;
        private boolean dynamicRouterEnabled;
        private AbstractBase dynamicRouter;
        private boolean multipleTaskFlag;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder logEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder routerTableEnabled(boolean routerTableEnabled) {
            this.routerTableEnabled = routerTableEnabled;
            return this;
        }
    }

    /**
     * Keeps the builder whose settings init() applies.
     */
    public QYRouterInitializer(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Passes RouteCenter's route-target and local-route collections to GlobalRouterAutoRegister
     * for the router and mapping tables.
     */
    private void initRouterTable() {
        GlobalRouterAutoRegister.initRouterTable(RouteCenter.getInstance().getRouteTargets());
        GlobalRouterAutoRegister.initMappingTable(RouteCenter.getInstance().getLocalRoutes());
    }

    public void init() {
        Logger2.setEnabled(mBuilder.logEnabled);
        if (mBuilder.logPrinter != null) {
            Logger2.setPrinter(mBuilder.logPrinter);
        }
        ErrorReporter.ReportListener reportListener = mBuilder.reportListener;

        // The thread pool is installed before the ThreadUtils.execute call further down, so that
        // background task uses it when one was given.
        if (mBuilder.threadPool != null) {
            ThreadUtils.setThreadPool(mBuilder.threadPool);
        }
        // A non-empty filter selects the two-argument init; a null or empty filter uses the
        // context-only one.
        if (mBuilder.routerFilter != null && !mBuilder.routerFilter.isEmpty()) {
            ActivityRouter.getInstance().init(mBuilder.context, mBuilder.routerFilter);
        } else {
            ActivityRouter.getInstance().init(mBuilder.context);
        }
        if (mBuilder.extendBizRouters != null) {
            ActivityRouter.getInstance().initExtendBizRouters(mBuilder.extendBizRouters);
        }
        if (mBuilder.dynamicRouterEnabled) {
            ActivityRouter instance = ActivityRouter.getInstance();
            AbstractBase dynamicRouter = mBuilder.dynamicRouter;
            instance.setDynamicRouter(null);
        }
        ActivityRouter.getInstance().setMultipleTaskFlag(mBuilder.multipleTaskFlag);
        RouteCenter.getInstance().setComponentEnabled(mBuilder.componentEnabled);
        if (mBuilder.routerTableEnabled) {
            // When RouterGlobals.enabled is set, table loading is stored as primaryTask for later
            // execution, and ExtendInit.init runs on a ThreadUtils thread tagged initRouter.
            // Otherwise the tables load synchronously on the calling thread.
            if(RouterGlobals.enabled){
                RouterGlobals.primaryTask = new RouteTask() {
                    @Override
                    public void onExecute() {
                        initRouterTable();
                    }
                };
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        ExtendInit.init();
                    }
                }, "initRouter");
            }
            else {
                initRouterTable();
            }
        }
    }
}
