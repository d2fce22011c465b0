// Stand-in for the validation library: the transport settings, with or without a proxy.
package de.drariren.csl.transport;

import de.drariren.csl.server.ProxyServer;

public class TransportFactoryConfiguration {

    private final ProxyServer proxyServer;

    public TransportFactoryConfiguration() {
	this(null);
    }

    public TransportFactoryConfiguration(ProxyServer proxyServer) {
	this.proxyServer = proxyServer;
    }

    public ProxyServer getProxyServer() {
	return proxyServer;
    }
}
