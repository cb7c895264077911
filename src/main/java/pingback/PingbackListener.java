/*
 * Receives notifications as single pingbacks and batches move through adding, sending, saving and
 * removal, and exposes a name and a start hook.
 */
package pingback;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * 埋点监听器
 */
public interface PingbackListener {

    void onPingbackAdded(Pingback pingback, int size);

    /**
     * The same int code parameter accompanies both the sent and the failed outcome.
     */
    void onPingbackSent(Pingback pingback, int code);

    void onPingbackFailed(Pingback pingback, int code);

    void onBatchSaved(List<Pingback> batch);

    void onBatchAdded(List<Pingback> batch);

    void onBatchRemoved(List<Pingback> batch);

    void onPingbackDropped(Pingback pingback);

    /**
     * 获取监听器名称
     *
     * @return 监听器的名称
     */

    String getName();

    /**
     * 启动监听器
     */
    void start();
}
