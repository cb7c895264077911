/*
 * Registers two pingback tasks with the shared PingbackDispatcher whenever restart is called. One
 * pairs C1ParamValidator with a logged DefaultC1Action, and the other pairs IllegalParamValidator
 * with a logged NoOpPingbackAction. Both tasks receive a Handler bound to the main looper.
 */
package app.pingback3;

import android.os.Handler;
import android.os.Looper;

import app.util2.DefaultImpl;
import lazy.LazyValue;
import melretec.C1ParamValidator;
import melretec.DefaultC1Action;
import melretec.IllegalParamValidator;
import melretec.NoOpPingbackAction;
import melretec.MelreTecLogger;
import pingback.dispatch.PingbackDispatcher;
import pingback.dispatch.PingbackTask;

public final class PingbackRegistrar {

    public static final PingbackRegistrar INSTANCE = new PingbackRegistrar();

    private PingbackRegistrar() {
    }

    private final void registerProcessors() {
        PingbackDispatcher.getInstance().register(new PingbackTask(
                new C1ParamValidator(),
                new MelreTecLogger(new DefaultC1Action()),
                getMainHandler()));
        PingbackDispatcher.getInstance().register(new PingbackTask(
                new IllegalParamValidator(),
                new MelreTecLogger(new NoOpPingbackAction()),
                getMainHandler()));
    }


    /**
     * A static LazyValue wraps createMainHandler, and getMainHandler reads it through getValue.
     */
    private static final LazyValue mainHandler$delegate = DefaultImpl.create(() -> createMainHandler());

    private final Handler getMainHandler() {
        return (Handler) mainHandler$delegate.getValue();
    }

    private static final Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * init runs before registration, so the tasks are registered on the dispatcher in the state
     * init leaves it.
     */
    public final void restart() {
        PingbackDispatcher.getInstance().init();
        registerProcessors();
    }
}
