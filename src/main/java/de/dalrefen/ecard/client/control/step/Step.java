/*
 * getTempFolder wraps the JVM's java.io.tmpdir in a File and creates nothing.
 */
package de.dalrefen.ecard.client.control.step;

import java.io.File;

public class Step {

    public static File getTempFolder() {
	return new File(System.getProperty("java.io.tmpdir"));
    }
}
