package bundledata;

/** One delivered bundle: the local path of its unpacked file. */
public class ConfigEntry {
    private final String path;

    public ConfigEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
