/*
 * JUnit 4 tests of the SignerValidationProcessor singleton. They cover certificate and
 * enveloped-CMS verification against self-signed EC certificates built with Bouncy Castle, the
 * time dialog shown over a wait window, and when the configured services, validation server, proxy
 * and BNotK settings are exposed. Every test uses the same processor instance and key pair, so
 * settings made in one test remain for the others. makeKeys creates the keys before any test runs,
 * and every date is an offset from NOW.
 */
package de.drariren.csl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ecard.client.BoreumHttpClient;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.request.ValidationRequest;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.BNotK;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.csl.server.ProxyServer;
import de.drariren.csl.server.SignService;
import de.drariren.csl.server.TimestampService;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.validate.ValidateResponse.Result;

import java.awt.Window;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.Timer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class SignerValidationProcessorTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Read once at class load, so every validity window and every date in the tests is measured
     * from the same instant.
     */
    private static final long NOW = System.currentTimeMillis();

    private static final SignerValidationProcessor processor = SignerValidationProcessor.getInstance();

    private static KeyPair keys;

    /**
     * Written by the timer on the Swing event thread and read by the test thread, hence volatile;
     * true when the wait window was hidden while the dialog was up.
     */
    private volatile boolean waitWindowHidden;

    /**
     * The dialog found on the previous timer tick; only the event thread touches it.
     */
    private Window seenDialog;

    @BeforeClass
    public static void makeKeys() throws Exception {
	// The same pair is both subject and issuer key of every test certificate, and it also signs
	// the CMS.
	keys = KeyPairGenerator.getInstance("EC").generateKeyPair();
    }

    @Test
    public void verifyCertificateAtDate() throws Exception {
	FlatCertificate cert = new FlatCertificate(certificate(NOW - DAY, NOW + DAY).getEncoded());
	// The certificate runs from yesterday to tomorrow: NOW lies inside that window, while NOW + 2
	// days is past notAfter. A null wait window is passed because an explicit date is given.
	assertEquals(Result.VALID, processor.verifyCertificate(cert, new Date(NOW), null).getResult());
	assertEquals(Result.INVALID, processor.verifyCertificate(cert, new Date(NOW + 2 * DAY), null).getResult());
    }

    @Test
    public void verifyEnvelopedCMS() throws Exception {
	X509CertificateHolder cert = certificate(NOW - DAY, NOW + DAY);
	CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
	generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
		.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate()), cert));
	generator.addCertificate(cert);
	// Passing true encapsulates the content, which gives the enveloped form that
	// verifyEnvelopedCMS reads.
	byte[] cms = generator.generate(new CMSProcessableByteArray("signed text".getBytes()), true).getEncoded();
	assertEquals(Result.VALID, processor.verifyEnvelopedCMS(file(cms)).getResult());
	// Decoding as ISO-8859-1 maps each byte to one char, so indexOf yields the byte offset of the
	// content. Flipping bit 0 there turns 's' (0x73) into 'r' (0x72), and the signature no longer
	// matches.
	cms[new String(cms, StandardCharsets.ISO_8859_1).indexOf("signed text")] ^= 1;
	assertEquals(Result.INVALID, processor.verifyEnvelopedCMS(file(cms)).getResult());
	// Bytes that are neither a certificate nor a CMS are expected to give UNDETERMINED rather than
	// an exception.
	assertEquals(Result.UNDETERMINED, processor.verifyEnvelopedCMS(file("plain text".getBytes())).getResult());
    }

    /**
     * The timeout ends the test if the timer never answers the dialog.
     */
    @Test(timeout = 30000)
    public void verifyCertificateAsksForTheDate() throws Exception {
	// valid only tomorrow, so the local time would make it invalid
	FlatCertificate cert = new FlatCertificate(certificate(NOW + DAY, NOW + 3 * DAY).getEncoded());
	// Shown first, so the timer can check that it is hidden while the dialog is open.
	ConnectServerWaitWindow waitWindow = new ConnectServerWaitWindow();
	waitWindow.showWindow();
	// Armed before the call, because the call does not return until the dialog is answered. The
	// chosen date, NOW + 2 days, lies inside the window from NOW + 1 to NOW + 3 days, whereas the
	// local time NOW would give INVALID.
	answerDialog(waitWindow, new Date(NOW + 2 * DAY), JOptionPane.OK_OPTION);
	assertEquals(Result.VALID, processor.verifyCertificate(cert, null, waitWindow).getResult());
	assertTrue(waitWindowHidden);
	// The wait window is expected to be hidden during the dialog and shown again afterwards.
	assertTrue(waitWindow.isShowing());
	answerDialog(waitWindow, null, JOptionPane.CANCEL_OPTION);
	// Cancelling the dialog is expected to make verifyCertificate return null.
	assertNull(processor.verifyCertificate(cert, null, waitWindow));
    }

    @Test
    public void servicesNeedAnUrl() {
	TimestampService timestamp = new TimestampService();
	AuthService auth = new AuthService();
	SignService sign = new SignService();
	// A blank URL counts as missing, just as a null service does.
	auth.setUrl(" ");
	processor.setTimestampService(timestamp);
	processor.setAuthService(auth);
	processor.setSignService(null);
	// Services handed over while invalid are expected to read back as null, not to be rejected for
	// good.
	assertNull(processor.getTimestampService());
	assertNull(processor.getAuthService());
	assertNull(processor.getSignService());
	processor.setSignService(sign);
	timestamp.setUrl("tsa");
	auth.setUrl("auth");
	sign.setUrl("sign");
	// The URLs are set after the services were handed over, yet the getters must now return them.
	// List.equals relies on Service's inherited identity equals, so the very same instances must
	// come back.
	assertEquals(List.of(timestamp, auth, sign),
		List.of(processor.getTimestampService(), processor.getAuthService(), processor.getSignService()));
    }

    @Test
    public void validationServer() throws Exception {
	X509CertificateHolder cert = certificate(NOW - DAY, NOW + DAY);
	CertificateValidationServer server = new CertificateValidationServer();
	processor.setServer(server);
	server.setUrl("validation");
	// A URL alone does not complete the configuration, so getServer still returns null.
	assertNull(processor.getServer());
	// Adding through the live list completes the server without calling setServer again.
	server.getCertificates().add(new JcaX509CertificateConverter().getCertificate(cert));
	assertSame(server, processor.getServer());
	Object old = processor.getValidateProcessor();
	processor.setServer(server);
	// Setting the server again is expected to build a new validate processor.
	assertNotSame(old, processor.getValidateProcessor());
	ValidationRequest request = new ValidationRequest();
	// The certificate's own encoded bytes serve as the document; default options are used, and the
	// certificate covers NOW.
	request.setSignedData(new SimpleSignedData(new FileDocumentImpl(file(cert.getEncoded()), "server.cer")));
	request.setOptions(new ValidationOptions());
	assertEquals(Result.VALID, processor.getValidateProcessor().validate(request).getResult());
    }

    @Test
    public void proxyServer() {
	ProxyServer proxy = new ProxyServer();
	processor.setProxyServer(proxy);
	assertSame(proxy, processor.getProxyConfiguration());
	// Both getProxyConfiguration and the shared client are expected to carry the very proxy that
	// was set.
	assertSame(proxy, proxyOf(processor.getHttpClient()));
	BoreumHttpClient client = processor.getNewHttpClient();
	assertSame(proxy, proxyOf(client));
	// Each call to getNewHttpClient is expected to build a fresh client with that proxy.
	assertNotSame(client, processor.getNewHttpClient());
    }

    @Test
    public void bNotK() {
	BNotK bNotK = new BNotK();
	bNotK.setIdProviderInitialUrl("initial");
	bNotK.setIdProviderAugmentedUrl("augmented");
	bNotK.setKeyManagerUrl("keys");
	processor.setBNotK(bNotK);
	// Three of the four URLs are not enough: getBNotK stays null until the sign server URL is set
	// too.
	assertNull(processor.getBNotK());
	bNotK.setSignServerUrl("sign");
	assertSame(bNotK, processor.getBNotK());
	BNotKClientConfiguration configuration = bNotK.getBNotKClientConfiguration();
	// The client configuration is expected to carry the four URLs in this order.
	assertEquals(List.of("initial", "augmented", "keys", "sign"),
		List.of(configuration.getIdProviderInitialUrl(), configuration.getIdProviderAugmentedUrl(),
			configuration.getKeyManagerUrl(), configuration.getSignServerUrl()));
	ProxyServer proxy = new ProxyServer();
	processor.setProxyServer(proxy);
	// A new proxy is expected to keep the same configuration object but give it an HTTP client
	// that uses the new proxy.
	assertSame(configuration, bNotK.getBNotKClientConfiguration());
	assertSame(proxy, proxyOf(configuration.getHttpFacade()));
    }

    /**
     * Self-signed, with CN=Test as both subject and issuer, serial 1, and the shared private key.
     * from and to become notBefore and notAfter, in milliseconds.
     */
    private static X509CertificateHolder certificate(long from, long to) throws Exception {
	X500Name name = new X500Name("CN=Test");
	return new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(from), new Date(to), name, keys.getPublic())
		.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate()));
    }

    /**
     * Writes the bytes to a new temporary .der file that is deleted when the JVM exits.
     */
    private static File file(byte[] content) throws Exception {
	File file = File.createTempFile("test", ".der");
	file.deleteOnExit();
	Files.write(file.toPath(), content);
	return file;
    }

    /**
     * Throws ClassCastException unless the client is a BoreumHttpClient, which makes the client's
     * type part of every check that uses it.
     */
    private static ProxyServer proxyOf(Object client) {
	return ((BoreumHttpClient) client).getTransportFactoryConfiguration().getProxyServer();
    }

    /**
     * Answers a modal dialog from outside the blocked test thread. Every 50 ms on the Swing event
     * thread, it takes the last showing JDialog from Window.getWindows. When a date is given, it
     * clicks panel component 1 and sets component 2, which relies on VerifyTimeDialog adding its
     * local button, chosen button and spinner in that order. Setting the JOptionPane's value then
     * closes the dialog with that option.
     */
    private void answerDialog(ConnectServerWaitWindow waitWindow, Date date, int option) {
	// Created without a listener, because a lambda passed to the constructor could not refer to
	// timer to stop it.
	Timer timer = new Timer(50, null);
	timer.addActionListener(event -> {
	    Window dialog = null;
	    for (Window window : Window.getWindows())
		if (window instanceof JDialog && window.isShowing())
		    dialog = window;
	    // answered when seen a second time: the dialog clears its value once it handles being shown
	    if (dialog != null && dialog == seenDialog) {
		timer.stop();
		// Read when the dialog is seen for the second time, so it records whether the wait window
		// was hidden while the dialog was showing.
		waitWindowHidden = !waitWindow.isShowing();
		// JOptionPane.createDialog puts the option pane at index 0 of the dialog's content pane.
		JOptionPane pane = (JOptionPane) ((JDialog) dialog).getContentPane().getComponent(0);
		JPanel panel = (JPanel) pane.getMessage();
		if (date != null) {
		    ((JRadioButton) panel.getComponent(1)).doClick();
		    ((JSpinner) panel.getComponent(2)).setValue(date);
		}
		pane.setValue(option);
	    }
	    // Stored even when null, so a dialog is answered only after it is seen on two ticks in a
	    // row.
	    seenDialog = dialog;
	});
	timer.start();
    }
}
