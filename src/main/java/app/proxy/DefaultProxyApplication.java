/*
 * A process setup that keeps every base startup step unchanged and adds none of its own.
 */
package app.proxy;

public class DefaultProxyApplication extends ProxyBaseApplication {
    public DefaultProxyApplication(String processName) {
        super(processName);
    }
}
