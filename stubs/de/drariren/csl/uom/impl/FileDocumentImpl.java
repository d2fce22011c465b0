// Stand-in for the validation library: a document read from a file.
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileDocumentImpl implements Document {

    private final File file;

    public FileDocumentImpl(File file, String name) {
	this.file = file;
    }

    public byte[] getBytes() throws IOException {
	return Files.readAllBytes(file.toPath());
    }
}
