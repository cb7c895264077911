/*
 * Shared base that keeps the MonitorConfig and gives subclasses an onBlock hook that does nothing
 * unless overridden.
 */
package block.monitor;

abstract class MonitorBase {
    private MonitorConfig config;

    MonitorBase(MonitorConfig config){
        this.config = config;
    }

    MonitorConfig getConfig() {
        return config;
    }

    public void onBlock(long timeCost, long threadTimeCost) {
    }
}
