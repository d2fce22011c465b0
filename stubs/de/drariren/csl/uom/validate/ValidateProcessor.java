// Stand-in for the validation library: checks a DER certificate or enveloped CMS with Bouncy Castle.
package de.drariren.csl.uom.validate;

import de.drariren.csl.request.ValidationRequest;
import de.drariren.csl.uom.validate.ValidateResponse.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

public class ValidateProcessor {

    private final Set<String> plugins;

    public ValidateProcessor(Set<String> plugins) {
	this.plugins = plugins;
    }

    public ValidateResponse validate(ValidationRequest request) throws IOException {
	byte[] bytes = request.getSignedData().getDocument().getBytes();
	Date date = request.getOptions().getValidationDate();
	if (date == null)
	    date = new Date();
	try {
	    if (plugins.contains("X509"))
		return checkValidity(new X509CertificateHolder(bytes), date, "certificate");
	} catch (IOException notACertificate) {
	}
	try {
	    CMSSignedData cms = new CMSSignedData(bytes);
	    if (plugins.contains("CAdES") && cms.getSignedContent() != null)
		return verify(cms, date);
	} catch (CMSException notACms) {
	}
	return new ValidateResponse(Result.UNDETERMINED, "no plugin handles the document");
    }

    private ValidateResponse verify(CMSSignedData cms, Date date) {
	ValidateResponse response = new ValidateResponse(Result.INVALID, "no signer");
	for (SignerInformation signer : cms.getSignerInfos().getSigners()) {
	    Collection<X509CertificateHolder> certs = cms.getCertificates().getMatches(signer.getSID());
	    if (certs.isEmpty())
		return new ValidateResponse(Result.INVALID, "signer certificate not found");
	    X509CertificateHolder cert = certs.iterator().next();
	    try {
		if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)))
		    throw new CMSException("signature does not verify");
	    } catch (Exception e) {
		return new ValidateResponse(Result.INVALID, e.getMessage());
	    }
	    response = checkValidity(cert, date, "signer certificate");
	    if (response.getResult() != Result.VALID)
		return response;
	}
	return response;
    }

    private static ValidateResponse checkValidity(X509CertificateHolder cert, Date date, String what) {
	if (date.after(cert.getNotAfter()))
	    return new ValidateResponse(Result.INVALID, what + " expired");
	if (date.before(cert.getNotBefore()))
	    return new ValidateResponse(Result.INVALID, what + " not yet valid");
	return new ValidateResponse(Result.VALID, what + " valid");
    }
}
