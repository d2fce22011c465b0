// Stand-in for the validation library: a setup that cannot build a processor.
package de.drariren.csl.setup.validation;

public class SetupException extends Exception {

    public SetupException(String message) {
	super(message);
    }
}
