/*
 * Holds the four service URLs needed for BNotK remote signing and turns them into a
 * BNotKClientConfiguration. SignerValidationProcessor exposes an instance only while isValid
 * holds. The client configuration is built from the URLs on first request and kept, so later URL
 * setters do not change it. Its HTTP facade, however, is replaced on every request with a new
 * client from the processor singleton.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.Utils;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;

public class BNotK {

    private String idProviderInitialUrl = null;

    private String idProviderAugmentedUrl = null;

    private String keyManagerUrl = null;

    private String signServerUrl = null;

    private BNotKClientConfiguration bNotKClientConfiguration;

    public String getIdProviderInitialUrl() {
	return idProviderInitialUrl;
    }

    public void setIdProviderInitialUrl(String idProviderInitialUrl) {
	this.idProviderInitialUrl = idProviderInitialUrl;
    }

    public String getIdProviderAugmentedUrl() {
	return idProviderAugmentedUrl;
    }

    public void setIdProviderAugmentedUrl(String idProviderAugmentedUrl) {
	this.idProviderAugmentedUrl = idProviderAugmentedUrl;
    }

    public String getKeyManagerUrl() {
	return keyManagerUrl;
    }

    public void setKeyManagerUrl(String keyManagerUrl) {
	this.keyManagerUrl = keyManagerUrl;
    }

    public String getSignServerUrl() {
	return signServerUrl;
    }

    public void setSignServerUrl(String signServerUrl) {
	this.signServerUrl = signServerUrl;
    }

    /**
     * All four URLs must pass Utils.notEmpty; missing any one makes the whole service unusable.
     */
    public boolean isValid() {
	return Utils.notEmpty(idProviderInitialUrl) && Utils.notEmpty(idProviderAugmentedUrl)
		&& Utils.notEmpty(keyManagerUrl) && Utils.notEmpty(signServerUrl);
    }

    public BNotKClientConfiguration getBNotKClientConfiguration() {
	if (bNotKClientConfiguration == null) {
	    bNotKClientConfiguration = new BNotKClientConfiguration(
		    idProviderInitialUrl,
		    idProviderAugmentedUrl,
		    keyManagerUrl,
		    signServerUrl);
	}
	// Reset on each call so the facade follows the proxy currently set on the processor.
	bNotKClientConfiguration.setHttpFacade(SignerValidationProcessor.getInstance().getNewHttpClient());
	return bNotKClientConfiguration;
    }
}
