/*
 * Holds the program's version string and its parts as interface constants.
 */
package de.dalrefen.signer;

public interface Version {

	String VERSION = "10.7.1";

	String MAJOR_VERSION = "10";

	String MINORVERSION_VERSION = "7";

	String INCREMENTALVERSION_VERSION = "1";

	String QUALIFIER_VERSION = "";

	String BUILDNUMBER_VERSION = "0";

}
