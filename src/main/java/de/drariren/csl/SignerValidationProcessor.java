/*
 * Keeps one shared validation setup and the service configurations the signer uses, and turns
 * certificates or signature files into validation requests. The first getInstance call builds the
 * setup: temp folder, format plugins, trusted catalog signing certificates and two algorithm
 * catalogs. The ValidateProcessor is built from that setup only when it is first needed.
 * setHttpClient, setProxyServer and setServer each pass the HTTP client into the setup and drop
 * the cached processor, so the next validation rebuilds it. The auth, sign, BNotK, timestamp and
 * server getters return their object only while it reports itself valid or complete, and null
 * otherwise.
 */
package de.drariren.csl;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ecard.client.BoreumHttpClient;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.ecard.client.gui.dialog.VerifyTimeDialog;
import de.dalrefen.ecard.client.gui.dialog.WaitWindow;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.request.ValidationRequest;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.BNotK;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.csl.server.ProxyServer;
import de.drariren.csl.server.SignService;
import de.drariren.csl.server.TimestampService;
import de.drariren.csl.setup.validation.SetupException;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.TransportFactoryConfiguration;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.validate.AlgorithmCatalog;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SignerValidationProcessor {

    private static final Logger LOG = LogManager.getLogger(SignerValidationProcessor.class);

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static SignerValidationProcessor instance;

    private ValidationProcessorSetup setup;

    private ValidateProcessor validationProcessor;

    private HttpClient httpClient;

    private ProxyServer proxyServer;

    /**
     * Starts as a fresh, unconfigured server; getServer returns null until isConfigComplete
     * reports true.
     */
    private CertificateValidationServer server = new CertificateValidationServer();

    private AuthService authService = null;

    private SignService signService = null;

    /**
     * Starts non-null, unlike the auth, sign and BNotK services, so getTimestampService checks
     * only isValid and not null.
     */
    private TimestampService timestampService = new TimestampService();

    private BNotK bNotK = null;

    /**
     * Hidden singleton constructor
     */
    private SignerValidationProcessor() {
	// The setup must exist before init fills it with plugins and catalogs.
	setup = new ValidationProcessorSetup();
	init();
    }

    public static SignerValidationProcessor getInstance() {
	// Locking on the class means concurrent first calls construct only one instance.
	synchronized (SignerValidationProcessor.class) {
	    if (instance == null)
		instance = new SignerValidationProcessor();
	}
	return instance;
    }

    public ValidationProcessorSetup getValidationProcessorSetup() {
	return setup;
    }

    /**
     * The processor is built on first use and cached until the setup changes. If the build fails,
     * the error is logged, null is returned and the build is tried again on the next call.
     */
    public ValidateProcessor getValidateProcessor() {
	if (validationProcessor == null)
	    try {
		validationProcessor = setup.buildValidationProcessor();
	    } catch (SetupException e) {
		LOG.error("", e);
	    }
	return validationProcessor;
    }

    public TimestampService getTimestampService() {
	// A timestamp service that is not yet valid reads as absent, so callers must handle null.
	if (timestampService.isValid()) {
	    return timestampService;
	}
	return null;
    }

    public void setTimestampService(TimestampService timestampService) {
	this.timestampService = timestampService;
    }

    /**
     * Writes the certificate's encoded bytes to a temp file, wraps that file as signed data and
     * validates it at validationDate. When validationDate is null, the user is asked for a time,
     * and cancelling that dialog returns null without validating.
     */
    public ValidateResponse verifyCertificate(final FlatCertificate cert, Date validationDate, final ConnectServerWaitWindow waitWindow)
	    throws Exception {
	File certFile = saveIntoTempFile(cert);
	if (certFile == null) {
	    return null;
	}
	ValidationRequest request = new ValidationRequest();
	ValidationOptions options = new ValidationOptions();
	FileDocumentImpl signature = new FileDocumentImpl(certFile, certFile.getName());
	SignedData data = new SimpleSignedData(signature);
	request.setSignedData(data);
	if (validationDate == null) {
	    validationDate = getVerificationTime(waitWindow);
	    if (validationDate == null) {
		return null;
	    }
	}
	options.setValidationDate(validationDate);
	request.setOptions(options);
	return getValidateProcessor().validate(request);
    }

    /**
     * Validates with default options, so unlike verifyCertificate no validation date is set and no
     * dialog is shown.
     */
    public ValidateResponse verifyEnvelopedCMS(File signatureFile) throws Exception {
	ValidationRequest request = new ValidationRequest();
	Document signedDocument = new FileDocumentImpl(signatureFile, signatureFile.getName());
	SignedData data = new SimpleSignedData(signedDocument);
	request.setSignedData(data);
	ValidationOptions options = new ValidationOptions();
	request.setOptions(options);
	return getValidateProcessor().validate(request);
    }

    public HttpClient getHttpClient() {
	return httpClient;
    }

    /**
     * The client goes into the current setup, and clearing the cached processor makes the next
     * getValidateProcessor build one that uses it.
     */
    public void setHttpClient(HttpClient httpClient) {
	this.httpClient = httpClient;
	setup.setHttpClient(httpClient, true, null);
	validationProcessor = null;
    }

    public ProxyServer getProxyConfiguration() {
	return this.proxyServer;
    }

    /**
     * An unset service and one that is not yet valid both read as null to callers; the sign and
     * BNotK getters follow the same rule.
     */
    public AuthService getAuthService() {
	if (this.authService == null) {
	    return null;
	}
	if (this.authService.isValid()) {
	    return this.authService;
	}
	return null;
    }

    public void setAuthService(AuthService authService) {
	this.authService = authService;
    }

    public void setSignService(SignService signService) {
	this.signService = signService;
    }

    public SignService getSignService() {
	if (this.signService == null) {
	    return null;
	}
	if (this.signService.isValid()) {
	    return signService;
	}
	return null;
    }

    public void setBNotK(BNotK bNotK) {
	this.bNotK = bNotK;
    }

    public BNotK getBNotK() {
	if (this.bNotK == null) {
	    return null;
	}
	if (this.bNotK.isValid()) {
	    return bNotK;
	}
	return null;
    }

    public CertificateValidationServer getServer() {
	if (server != null && server.isConfigComplete()) {
	    return server;
	}
	return null;
    }

    /**
     * Replaces the whole setup instead of editing it. The new setup takes the relay URL and
     * signing certificates from cvs, then the same plugins and catalogs as init, then the current
     * httpClient, which is still null if no client or proxy has been set. Changes made earlier
     * through getValidationProcessorSetup are lost.
     */
    public void setServer(CertificateValidationServer cvs) {
	server = cvs;
	setup = new ValidationProcessorSetup();
	setup.setRelayURL(server.getUrl());
	setup.setRelaySigningCertificates(server.getCertificates());
	// Repeats init's configuration because the setup was just recreated.
	setup.setTempDataFolder(Step.getTempFolder())
		.addASiCPlugin()
		.addCAdESPlugin()
		.addPAdESPlugin()
		.addZipPlugin()
		.addX509Plugin()
		.addXAdESPlugin()
		.addDeMailPlugin()
		.addOSCIPlugin()
		.addSMIMEPlugin()
		.addTSPPlugin();
	setup.setTrustedAlgoCatalogSigningCertificates(getTrustedAlgoCatalogSigningCertificates());
	setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_PLUS.name(), "algo_cat_sogis_plus.xml-signed.xml");
	setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_ETSI.name(), "algo_cat_sogis_etsi.xml-signed.xml");
	// Reapplied because the recreated setup does not yet have the client; clearing the processor
	// then forces a rebuild against the new setup.
	setup.setHttpClient(httpClient, true, null);
	validationProcessor = null;
    }

    /**
     * Builds a new BoreumHttpClient around the proxy. It replaces any client set through
     * setHttpClient, is kept for getHttpClient and is fed to the setup.
     */
    public void setProxyServer(ProxyServer proxyServer) {
	this.proxyServer = proxyServer;
	TransportFactoryConfiguration transportFactoryConfiguration = new TransportFactoryConfiguration(proxyServer);
	httpClient = new BoreumHttpClient(transportFactoryConfiguration);
	setup.setHttpClient(httpClient, true, null);
	validationProcessor = null;
    }

    /**
     * Returns a fresh client on each call instead of the shared httpClient, using the proxy when
     * one is set and the default transport configuration otherwise.
     */
    public BoreumHttpClient getNewHttpClient() {
	TransportFactoryConfiguration transportFactoryConfiguration = null;
	if (this.proxyServer != null) {
	    transportFactoryConfiguration = new TransportFactoryConfiguration(proxyServer);
	} else {
	    transportFactoryConfiguration = new TransportFactoryConfiguration();
	}
	return new BoreumHttpClient(transportFactoryConfiguration);
    }

    private void init() {
	setup.setTempDataFolder(Step.getTempFolder())
		.addASiCPlugin()
		.addCAdESPlugin()
		.addPAdESPlugin()
		.addZipPlugin()
		.addX509Plugin()
		.addXAdESPlugin()
		.addDeMailPlugin()
		.addOSCIPlugin()
		.addSMIMEPlugin()
		.addTSPPlugin();
	setup.setTrustedAlgoCatalogSigningCertificates(getTrustedAlgoCatalogSigningCertificates());
	setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_PLUS.name(), "algo_cat_sogis_plus.xml-signed.xml");
	setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_ETSI.name(), "algo_cat_sogis_etsi.xml-signed.xml");
    }

    /**
     * The wait window, if one is given, is closed while VerifyTimeDialog is shown on the
     * application frame and reopened afterwards.
     */
    private Date getVerificationTime(WaitWindow waitWindow) {
	de.dalrefen.ecard.client.model.Document document = de.dalrefen.ecard.client.model.Document.getInstance();
	Date certificateVerifyTime = new Date();
	if (waitWindow != null) {
	    waitWindow.closeWindow();
	}
	int dialogResult = VerifyTimeDialog.showDialog(document.getFrame(), certificateVerifyTime);
	if (waitWindow != null) {
	    waitWindow.showWindow();
	}
	// any other result means the dialog was not confirmed
	if (dialogResult != JOptionPane.OK_OPTION) {
	    return null;
	}
	// When the user chose local time, a new Date taken after the dialog closes is returned.
	// Otherwise the Date object that was handed to the dialog is returned.
	if (VerifyTimeDialog.isLocalTime()) {
	    return new Date();
	} else {
	    return certificateVerifyTime;
	}
    }

    /**
     * Reads two certificates from the classpath root. A missing resource is skipped and one that
     * fails to parse is logged and skipped, so the list holds zero, one or two entries.
     */
    private List<? extends X509Certificate> getTrustedAlgoCatalogSigningCertificates() {
	List<X509Certificate> result = new ArrayList<X509Certificate>();
	InputStream is = CertificateValidationServer.class.getResourceAsStream("/algo_cat_signing_certificate02.cer");
	if (is != null) {
	    try {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
		result.add(cert);
	    } catch (CertificateException ex) {
		LOG.error("", ex);
	    }
	}
	is = CertificateValidationServer.class.getResourceAsStream("/algo_cat_signing_certificate03.cer");
	if (is != null) {
	    try {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
		result.add(cert);
	    } catch (CertificateException ex) {
		LOG.error("", ex);
	    }
	}
	return result;
    }

    /**
     * Creates a uniquely named .cer file in the step temp folder holding cert.getEncoded(); an I/O
     * failure propagates to the caller.
     */
    private File saveIntoTempFile(FlatCertificate cert) throws IOException {
	File file = File.createTempFile("tmpSignerCert", ".cer", Step.getTempFolder());
	try (FileOutputStream fos = new FileOutputStream(file)) {
	    fos.write(cert.getEncoded());
	    fos.flush();
	    return file;
	}
    }
}
