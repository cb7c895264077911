// Stand-in for the casting engine's dongle configuration callback (the casting engine is not
// served here).
package dongle;

public interface DongleApConfigCallback {
    void onDongleApConfig(String uuid, String name);
}
