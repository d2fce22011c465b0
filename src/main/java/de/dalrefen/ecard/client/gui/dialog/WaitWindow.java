/*
 * An undecorated window with one message padded by 20 pixels, centred over the frame held by the
 * Document singleton. showWindow and closeWindow only toggle visibility, so the same window can be
 * shown again.
 */
package de.dalrefen.ecard.client.gui.dialog;

import de.dalrefen.ecard.client.model.Document;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class WaitWindow extends JWindow {

    public WaitWindow(String message) {
	// Before Document.setFrame is called, the owner is null, and JWindow then falls back to
	// Swing's shared hidden owner frame.
	super(Document.getInstance().getFrame());
	JLabel label = new JLabel(message);
	label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	add(label);
	pack();
	setLocationRelativeTo(getOwner());
    }

    public void showWindow() {
	setVisible(true);
    }

    public void closeWindow() {
	setVisible(false);
    }
}
