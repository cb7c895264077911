/*
 * Lazily created singleton that maps each send-policy class to its single FailRateTracker, so all
 * instances of one policy class share one fail-rate history. The map is filled once in the
 * constructor; lookups for unregistered classes return null, and recordResult skips them.
 */
package send.policy;

import java.util.HashMap;

/**
 * <pre>
 *       作用：记录不同发送策略的故障率
 * </pre>
 */

public class SendPolicyRegistry {
    private HashMap<Class, FailRateTracker> policyMap = new HashMap<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built registry.
     */
    private static volatile SendPolicyRegistry instance;

    private SendPolicyRegistry() {
        policyMap.put(DefaultSendPolicy.class, new FailRateTracker(0, "DefaultSendPolicy"));
        // Priorities break ties in compareTo, lower first; only the gateway gets the floor
        // tracker, starting at rate 0 while the others start at 1, so a fresh gateway tracker
        // compares below the default one.
        policyMap.put(GatewaySendPolicy.class, new FloorFailRateTracker(1, "GatewaySendPolicy"));
        policyMap.put(MultiLinkTurboSendPolicy.class, new FailRateTracker(2, "MultiLinkTurboSendPolicy"));
        policyMap.put(GatewayFallbackSendPolicy.class, new FailRateTracker(3, "GatewayFallbackSendPolicy"));
        policyMap.put(LocalCertificateSendPolicy.class, new FailRateTracker(4, "LocalCertificateSendPolicy"));
        policyMap.put(FallbackToHttpSendPolicy.class, new FailRateTracker(5, "FallbackToHttpSendPolicy"));
        policyMap.put(Http11SendPolicy.class, new FailRateTracker(6, "Http11SendPolicy"));
        policyMap.put(ChangeTimeoutSendPolicy.class, new FailRateTracker(7, "ChangeTimeoutSendPolicy"));
        policyMap.put(SuperPipeSendPolicy.class, new FailRateTracker(8, "SuperPipeSendPolicy"));
    }

    public static SendPolicyRegistry getInstance() {
        if (instance == null) {
            synchronized (SendPolicyRegistry.class) {
                if (instance == null) {
                    instance = new SendPolicyRegistry();
                }
            }
        }

        return instance;
    }

    public FailRateTracker getTracker(Class policyClass) {
        return policyMap.get(policyClass);
    }

    public void recordResult(Class policyClass, byte result) {
        FailRateTracker tracker = policyMap.get(policyClass);
        if (null != tracker) {
            tracker.addData(result);
        }
    }
}
