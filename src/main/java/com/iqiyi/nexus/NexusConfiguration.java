/*
 * Holds the settings NexusConnection connects with: candidate nodes, the proxy and its socket
 * factory, TLS store locations, and feature flags. The constructor seeds one node from
 * DomainManager's connector on port 5333 and applies a default proxy. Once a node connects,
 * NexusConnection writes its host and port back through setServer, and startTls later reads them
 * from there.
 */
package com.iqiyi.nexus;

import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.nexus.proxy.ProxyInfo;

import net.HostAddress;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

public class NexusConfiguration implements Cloneable {
    protected ProxyInfo proxyInfo;
    protected List<HostAddress> nodes;
    private String domain;
    private String host;
    private int port;
    private SocketFactory socketFactory;
    private boolean sendPresence = false;
    private boolean reconnection = false;
    private boolean debugEnabled = false;
    private boolean resumeEnabled = false;
    private boolean expired = false;
    private boolean rosterLoad = false;
    private boolean legacyMode = false;
    private boolean sslEnabled = true;
    /**
     * Starts from the static BaseNexusConnection.debugEnabled value at construction time, not from
     * a fixed false.
     */
    private boolean compressionEnabled = BaseNexusConnection.debugEnabled;
    private boolean checkAllowed = true;
    private boolean autoReconnect = true;
    private boolean reconnectAllowed = true;
    private SecurityMode securityMode = SecurityMode.enabled;
    private String trustStorePath;
    private String trustStoreType;
    private String trustStorePassword;
    private String keyStorePath;
    private String keyStoreType;
    private String pkcs11Config;

    public NexusConfiguration(String domain) {
        L.d("NexusConfiguration init, domain: " + domain);
        this.nodes = new ArrayList<>();
        // This is the only node present after construction; connectToServer tries nodes in list
        // order.
        nodes.add(new HostAddress(DomainManager.getInstance().connector(), 5333));
        configure(domain, ProxyInfo.createDefault());
    }

    public String getHost() {
        return host;
    }

    /**
     * Read-only view: callers cannot add or remove nodes, though the HostAddress objects
     * themselves stay mutable.
     */
    public List<HostAddress> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    public int getPort() {
        return port;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    protected void configure(String domain, ProxyInfo proxyInfo) {
        this.domain = domain;
        this.proxyInfo = proxyInfo;
        // Builds java.home/lib/security/cacerts with the platform separator, which is the JRE's
        // default CA store location.
        this.trustStorePath = System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts";
        this.trustStoreType = "jks";
        this.trustStorePassword = "changeit";
        // Null when the javax.net.ssl.keyStore system property is unset.
        this.keyStorePath = System.getProperty("javax.net.ssl.keyStore");
        this.keyStoreType = "jks";
        this.pkcs11Config = "pkcs11.config";
        // NexusConnection opens a plain Socket when this factory is null.
        this.socketFactory = proxyInfo.getSocketFactory();
    }

    public void setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
    }

    public void setReconnectAllowed(boolean reconnectAllowed) {
        this.reconnectAllowed = reconnectAllowed;
    }

    public void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public void setSecurityMode(SecurityMode securityMode) {
        this.securityMode = securityMode;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Copies fqdn and port from the node that connected; until this is called, host is null and
     * port is 0.
     */
    public void setServer(HostAddress server) {
        this.host = server.getFqdn();
        this.port = server.getPort();
    }

    public enum SecurityMode {
        required,
        enabled,
        disabled
    }
}
