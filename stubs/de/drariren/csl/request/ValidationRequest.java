// Stand-in for the validation library: a request naming the signed data and the options.
package de.drariren.csl.request;

import de.drariren.csl.uom.SignedData;

public class ValidationRequest {

    private SignedData signedData;

    private ValidationOptions options;

    public SignedData getSignedData() {
	return signedData;
    }

    public void setSignedData(SignedData signedData) {
	this.signedData = signedData;
    }

    public ValidationOptions getOptions() {
	return options;
    }

    public void setOptions(ValidationOptions options) {
	this.options = options;
    }
}
