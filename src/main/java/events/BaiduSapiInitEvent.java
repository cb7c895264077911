package events;

/**
 * Posted on the event bus when the passport's third-party sign-in SDK may be set up; the passport
 * extra module subscribes to it (see app.eventbus2.BaiduSapiSubscriberIndex).
 */
public class BaiduSapiInitEvent {
}
