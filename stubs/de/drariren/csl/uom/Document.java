// Stand-in for the validation library: a document whose bytes are validated.
package de.drariren.csl.uom;

import java.io.IOException;

public interface Document {

    byte[] getBytes() throws IOException;
}
