// Stand-in for the validation library: the result of a validation and its reason in words.
package de.drariren.csl.uom.validate;

public class ValidateResponse {

    public enum Result {
	VALID, INVALID, UNDETERMINED
    }

    private final Result result;

    private final String reason;

    public ValidateResponse(Result result, String reason) {
	this.result = result;
	this.reason = reason;
    }

    public Result getResult() {
	return result;
    }

    public String getReason() {
	return reason;
    }
}
