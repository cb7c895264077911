/*
 * Looks up a version string for a native library provider: HCDN is read from HcdnVersion, four
 * other providers get one fixed string, and any provider matching no branch gets an empty string.
 */
package player.nativeso;

import com.norvabex.NativeSoProvider;

import hcdn.HcdnVersion;

/**
 * acquire NativeSo version information， include HCDN、FFMPEG、DOLBYAUDIO(ATMOS)、DOLBYVISION、AV1SWDAV1D
 */
public class NativeSoVersions
{
    public static String getVersion(NativeSoProvider provider)
    {
        String vsn = "";

        // Providers are compared by reference with ==.
        if (NativeSoProvider.NativeSoProvider_HCDN == provider) {
            vsn = HcdnVersion.getVersion();
        } else if (NativeSoProvider.NativeSoProvider_FFMPEG == provider) {
            vsn = "1.1.1.1";
        } else if (NativeSoProvider.NativeSoProvider_DOLBYAUDIO == provider) {
            vsn = "1.1.1.1";
        } else if (NativeSoProvider.NativeSoProvider_DOLBYVISION == provider) {
            vsn = "1.1.1.1";
        } else if (NativeSoProvider.NativeSoProvider_AV1SWDAV1D == provider) {
            vsn = "1.1.1.1";
        }

        return vsn;
    }
}
