/*
 * Asks, in a modal Swing dialog, whether validation uses the local time or a date and time picked
 * in a spinner that steps by minute. The choice is remembered in a static flag.
 */
package de.dalrefen.ecard.client.gui.dialog;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class VerifyTimeDialog {

    /**
     * Shared by every caller and changed only by a confirmed dialog; it starts true, and a
     * cancelled dialog leaves it as it was.
     */
    private static boolean localTime = true;

    // OK_OPTION when confirmed, and then a chosen date is written into the given one
    public static int showDialog(Frame owner, Date date) {
	JRadioButton local = new JRadioButton("Local time", true);
	JRadioButton chosen = new JRadioButton("Date and time:");
	ButtonGroup group = new ButtonGroup();
	group.add(local);
	group.add(chosen);
	// The caller's date seeds the spinner, so date must not be null, since SpinnerDateModel
	// rejects a null value with IllegalArgumentException.
	JSpinner spinner = new JSpinner(new SpinnerDateModel(date, null, null, Calendar.MINUTE));
	JPanel panel = new JPanel(new GridLayout(3, 1));
	panel.add(local);
	panel.add(chosen);
	panel.add(spinner);
	// Blocks until answered; closing the window returns CLOSED_OPTION, which, like cancel, changes
	// nothing.
	int result = JOptionPane.showConfirmDialog(owner, panel, "Verification time", JOptionPane.OK_CANCEL_OPTION);
	if (result == JOptionPane.OK_OPTION) {
	    // When local time is kept, the given date is left untouched, so isLocalTime, not the date,
	    // tells which option was confirmed.
	    localTime = local.isSelected();
	    if (!localTime)
		date.setTime(((Date) spinner.getValue()).getTime());
	}
	return result;
    }

    public static boolean isLocalTime() {
	return localTime;
    }
}
