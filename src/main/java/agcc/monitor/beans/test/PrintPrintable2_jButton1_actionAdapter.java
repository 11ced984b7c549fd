/*
 * Forwards each button action event to the jButton1 handler of the PrintPrintable2 given at
 * construction.
 */
package agcc.monitor.beans.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPrintable2_jButton1_actionAdapter implements ActionListener {
	private PrintPrintable2 adaptee;
	PrintPrintable2_jButton1_actionAdapter(PrintPrintable2 adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
