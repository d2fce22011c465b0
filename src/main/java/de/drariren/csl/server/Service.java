/*
 * Base of the URL-only services; isValid holds once the URL is non-blank, so " " counts as
 * invalid.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.Utils;

public abstract class Service {

    private String url = null;

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

    public boolean isValid() {
	return Utils.notEmpty(url);
    }
}
