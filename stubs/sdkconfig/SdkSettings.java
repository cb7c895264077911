package sdkconfig;

/**
 * Stand-in for the speech SDK's engine settings: the idle timeout (ms) after which a recognition
 * session ends and the voice activity detection start/end windows (ms). The SDK's base request
 * params (baseParams, read by VoiceEngine) wait for the SDK's vasdk.RequestParams.
 */
public class SdkSettings {
    public long idleTimeout;
    public int vadStart;
    public int vadEnd;
}
