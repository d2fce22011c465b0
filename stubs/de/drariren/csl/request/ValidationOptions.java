// Stand-in for the validation library: the options of a request; no date means the current time.
package de.drariren.csl.request;

import java.util.Date;

public class ValidationOptions {

    private Date validationDate;

    public Date getValidationDate() {
	return validationDate;
    }

    public void setValidationDate(Date validationDate) {
	this.validationDate = validationDate;
    }
}
