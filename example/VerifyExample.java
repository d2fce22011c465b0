/*
 * Validates, from the command line, either an enveloped CMS file or a certificate file through the
 * SignerValidationProcessor singleton, then prints the result and its reason. For "cert", an
 * optional third argument in yyyy-MM-dd form fixes the validation date. Without that argument, a
 * ConnectServerWaitWindow is shown and passed on together with a null date.
 */
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.signer.Version;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.io.File;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VerifyExample {

    public static void main(String[] args) throws Exception {
	System.out.println("Security " + Version.VERSION);
	// With a ParsePosition, parse returns null instead of throwing when the text does not start
	// with a date. A malformed third argument therefore leaves date null, and the run ends at the
	// usage message.
	Date date = args.length == 3 ? new SimpleDateFormat("yyyy-MM-dd").parse(args[2], new ParsePosition(0)) : null;
	ValidateResponse response;
	// "cms" takes exactly two arguments, so a third argument, even a valid date, leads to the
	// usage message.
	if (args.length == 2 && args[0].equals("cms")) {
	    response = SignerValidationProcessor.getInstance().verifyEnvelopedCMS(new File(args[1]));
	} else if ((args.length == 2 || date != null) && args[0].equals("cert")) {
	    FlatCertificate cert = new FlatCertificate(Files.readAllBytes(new File(args[1]).toPath()));
	    // The wait window exists only when no date was given; with a date, null is passed and
	    // nothing is shown.
	    ConnectServerWaitWindow waitWindow = date == null ? new ConnectServerWaitWindow() : null;
	    if (waitWindow != null)
		waitWindow.showWindow();
	    response = SignerValidationProcessor.getInstance().verifyCertificate(cert, date, waitWindow);
	} else {
	    System.out.println("usage: VerifyExample cert FILE [yyyy-MM-dd] | VerifyExample cms FILE");
	    return;
	}
	System.out.println(response == null ? "cancelled" : response.getResult() + ": " + response.getReason());
	// The wait window shown for a certificate is only hidden, never disposed, so without this exit
	// the AWT event thread would keep the JVM running.
	System.exit(0);
    }
}
