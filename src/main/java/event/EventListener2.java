package event;

// 监听器
public interface EventListener2 {
    // eventType：事件类型
    // eventData：事件数据
    // extra0：其它信息
    void onEvent(int eventType, Object eventData, int extra0);
}
