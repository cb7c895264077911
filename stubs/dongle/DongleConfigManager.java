// Stand-in for the casting engine's dongle configuration (the casting engine is not served here):
// it keeps its listener; with no engine no dongle ever reports being configured.
package dongle;

public class DongleConfigManager {
    private static final DongleConfigManager INSTANCE = new DongleConfigManager();

    private DongleApConfigCallback listener;
    private boolean configuring;

    public static DongleConfigManager getInstance() {
        return INSTANCE;
    }

    public void setListener(DongleApConfigCallback listener) {
        this.listener = listener;
    }

    public void begin() {
        configuring = true;
    }

    public void end() {
        configuring = false;
    }
}
