/*
 * A WaitWindow that always shows the same message about contacting the server.
 */
package de.dalrefen.ecard.client.gui.dialog;

public class ConnectServerWaitWindow extends WaitWindow {

    public ConnectServerWaitWindow() {
	super("Contacting the server, please wait...");
    }
}
