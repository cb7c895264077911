package pingback;

import java.util.ArrayList;

import app.qos.QosMonitor;

/**
 * Builds the pingback listener list; at present it always holds only the QoS monitor.
 */
public class ListFactory {

    /**
     * 生产监听器列表
     *
     * @param type 类型
     * @return 监听器列表
     */
    public static ArrayList<PingbackListener> createListeners(int type) {
        // type only sets the initial capacity; a negative type below -2 throws.
        ArrayList<PingbackListener> result = new ArrayList<>(type + 2);
        //QOS 监听器
        result.add(QosMonitor.getInstance());
        return result;
    }

}
