/*
 * An HttpClient that only carries the TransportFactoryConfiguration it was built with. The tests
 * read the proxy back through getTransportFactoryConfiguration to check which proxy a client was
 * given.
 */
package de.dalrefen.ecard.client;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.TransportFactoryConfiguration;

public class BoreumHttpClient implements HttpClient {

    private final TransportFactoryConfiguration transportFactoryConfiguration;

    public BoreumHttpClient(TransportFactoryConfiguration transportFactoryConfiguration) {
	this.transportFactoryConfiguration = transportFactoryConfiguration;
    }

    public TransportFactoryConfiguration getTransportFactoryConfiguration() {
	return transportFactoryConfiguration;
    }
}
