package agcc.customer.mhi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: answers the modal dialogs the programs open, as their user would. */
public class Dialogs {

	/**
	 * Waits for a shown dialog, answers it (a JOptionPane with its first option, another dialog with its "OK"
	 * or "Close" button) and returns the message of the JOptionPane (else the dialog's class name).
	 */
	public static String answer(long timeoutMsec) throws Exception {
		long end = System.currentTimeMillis() + timeoutMsec;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) continue;
				// Both searches go through the whole component tree of the dialog.
				final JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, null);
				// The regex must match the whole button text.
				final AbstractButton ok = (AbstractButton) find(w, AbstractButton.class, "OK|Close");
				// A dialog with neither, such as a progress dialog, is left open and the search
				// goes on.
				if (pane == null && ok == null) continue;
				// a modal dialog hidden before its show() has settled may keep show() from returning: let it settle,
				// and answer again while it still shows
				for (int tries = 0; w.isShowing(); tries++) {
					Thread.sleep(tries == 0 ? 300 : 20);
					// Answers after the first 300 ms, then again every 100 tries (about 2 s) while
					// the dialog still shows.
					if (tries % 100 != 0) continue;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							if (pane != null) {
								// setValue notifies only on a change. Resetting first makes a
								// repeated answer take effect again.
								pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
								pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
							} else ok.doClick();
						}
					});
				}
				// A dialog without a JOptionPane is identified by its simple class name.
				return pane != null ? String.valueOf(pane.getMessage()) : w.getClass().getSimpleName();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog within " + timeoutMsec + " msec");
	}

	private static Component find(Component c, Class<?> type, String text) {
		// A text is only passed together with AbstractButton, so the cast holds.
		if (type.isInstance(c) && (text == null || ((AbstractButton) c).getText().matches(text))) return c;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
