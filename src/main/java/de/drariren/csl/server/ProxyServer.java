/*
 * Holds a host and a port; host starts null and port starts at 0, and neither value is checked.
 */
package de.drariren.csl.server;

public class ProxyServer {

    private String host = null;

    private int port;

    public String getHost() {
	return host;
    }

    public void setHost(String host) {
	this.host = host;
    }

    public int getPort() {
	return port;
    }

    public void setPort(int port) {
	this.port = port;
    }
}
