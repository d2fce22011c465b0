/*
 * Settings of a certificate validation server: a URL and a list of X509 certificates, which
 * callers fill through the returned live list. isConfigComplete needs a non-blank URL and at least
 * one certificate, and the tests expect the processor to ignore the server until then.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.Utils;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class CertificateValidationServer {

    private String url = null;

    private List<X509Certificate> certificates = new ArrayList<X509Certificate>();

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

    public List<X509Certificate> getCertificates() {
	return certificates;
    }

    public boolean isConfigComplete() {
	return Utils.notEmpty(url) && !certificates.isEmpty();
    }
}
