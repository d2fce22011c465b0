// Stand-in for the validation library: the signed data of a request.
package de.drariren.csl.uom;

public interface SignedData {

    Document getDocument();
}
