// Stand-in for the validation library: the settings of the BNotK remote signing client.
package de.drariren.csl.remote.sign.bnotk;

import de.drariren.csl.transport.HttpClient;

public class BNotKClientConfiguration {

    private final String idProviderInitialUrl;

    private final String idProviderAugmentedUrl;

    private final String keyManagerUrl;

    private final String signServerUrl;

    private HttpClient httpFacade;

    public BNotKClientConfiguration(String idProviderInitialUrl, String idProviderAugmentedUrl, String keyManagerUrl,
	    String signServerUrl) {
	this.idProviderInitialUrl = idProviderInitialUrl;
	this.idProviderAugmentedUrl = idProviderAugmentedUrl;
	this.keyManagerUrl = keyManagerUrl;
	this.signServerUrl = signServerUrl;
    }

    public String getIdProviderInitialUrl() {
	return idProviderInitialUrl;
    }

    public String getIdProviderAugmentedUrl() {
	return idProviderAugmentedUrl;
    }

    public String getKeyManagerUrl() {
	return keyManagerUrl;
    }

    public String getSignServerUrl() {
	return signServerUrl;
    }

    public HttpClient getHttpFacade() {
	return httpFacade;
    }

    public void setHttpFacade(HttpClient httpFacade) {
	this.httpFacade = httpFacade;
    }
}
