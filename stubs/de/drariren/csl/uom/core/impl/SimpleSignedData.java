// Stand-in for the validation library: signed data made of one document.
package de.drariren.csl.uom.core.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;

public class SimpleSignedData implements SignedData {

    private final Document document;

    public SimpleSignedData(Document document) {
	this.document = document;
    }

    public Document getDocument() {
	return document;
    }
}
