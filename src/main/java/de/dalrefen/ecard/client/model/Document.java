/*
 * A process-wide singleton holding the application's main Frame. The frame stays null until
 * setFrame is called, and WaitWindow uses it as its owner.
 */
package de.dalrefen.ecard.client.model;

import java.awt.Frame;

public class Document {

    private static final Document instance = new Document();

    private Frame frame;

    public static Document getInstance() {
	return instance;
    }

    public Frame getFrame() {
	return frame;
    }

    public void setFrame(Frame frame) {
	this.frame = frame;
    }
}
