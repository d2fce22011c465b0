/*
 * Wraps a byte array that is neither parsed nor copied; getEncoded returns the same array.
 */
package de.dalrefen.ci.asn1.x509;

public class FlatCertificate {

    private final byte[] encoded;

    public FlatCertificate(byte[] encoded) {
	this.encoded = encoded;
    }

    public byte[] getEncoded() {
	return encoded;
    }
}
