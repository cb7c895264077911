package net;

import android.text.TextUtils;

import com.iqiyi.hcim.utils.L;

/**
 * Represents one possible host for a domain. The host contains an fqdn and a port.
 */
public class HostAddress {

    /**
     * Stays null when the constructor is given a null or empty name; toString then prints "null".
     */
    private String fqdn;
    private int port;

    private Exception exception;

    /**
     * Creates a new host using a fully qualified domain name and the specified port.
     *
     * @param fqdn the fully qualified domain name for the host.
     * @param port the port.
     */
    public HostAddress(String fqdn, int port) {
        // Runs the single-argument constructor first, so name trimming and the empty-name early
        // return happen before the port check; an empty name with a bad port still throws.
        this(fqdn);
        // Accepts 0 through 65535 inclusive; the message text speaks of SRV weight but the checked
        // value is the port.
        if (port < 0 || port > 65535) {


            throw new IllegalArgumentException(
                    "DNS SRV records weight must be a 16-bit unsigned integer (i.e. between 0-65535. Port was: " +
                            port);
        }
        this.port = port;
    }

    /**
     * Creates a new host using a fully qualified domain name. The port will be set to the default
     * <tt>5222</tt>.
     *
     * @param fqdn the fully qualified domain name for the host.
     */
    public HostAddress(String fqdn) {
        // An empty name is only logged: the object is still built, with fqdn null and the
        // default port 5222.
        if (TextUtils.isEmpty(fqdn)) {
            L.e("[HostAddress] FQDN is null");

            port = 5222;
            return;
        }
        // Remove unnecessary '.' at the end of the fully qualified domain name
        if (fqdn.charAt(fqdn.length() -1) == '.') {
            // Drops one trailing dot only, so "example.org." becomes "example.org" and "a.."
            // becomes "a.".
            fqdn = fqdn.substring(0, fqdn.length() -1);
        }
        this.fqdn = fqdn;
        // Set default port
        port = 5222;
    }

    /**
     * Returns the fully qualified domain name.
     *
     * @return the fully qualified domain name.
     */
    public String getFqdn() {
        return fqdn;
    }

    /**
     * Returns the port.
     *
     * @return the port.
     */
    public int getPort() {
        return port;
    }

    /**
     * Stored but never read by any code in this class, and it takes no part in equals or hashCode.
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HostAddress)) {
            return false;
        }
        HostAddress other = (HostAddress)object;
        // Two instances built with an empty name have equal (null) names.
        if (!TextUtils.equals(fqdn, other.fqdn)) {
            return false;
        }
        if (port != other.port) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: fqdn hash h and port 5222 give 37 * (37 + h) + 5222.
        result = 37 * result + (fqdn == null ? 0 : fqdn.hashCode());
        result = 37 * result + port;
        return result;
    }

    @Override
    public String toString() {
        return fqdn + ":" + port;
    }

}
