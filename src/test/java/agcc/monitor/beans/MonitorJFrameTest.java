/*
 * Drives the monitor screen through its menus and dialogs on the Swing event thread. openMonitor
 * starts the monitor program through MonitorApplicationMainTest with one Dummy device and calls
 * monitorOpen. It then keeps the showing MonitorJFrame in the shared frame field. Each test clicks
 * items with doClick, then either polls with waitFor or reads state back on the event thread.
 * stop() tears down the frame and the program after every test.
 */
package agcc.monitor.beans;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.monitor.MonitorApplicationMain;
import agcc.monitor.MonitorApplicationMainTest;

/** The monitor screen JDBBuilder's Monitor button opens. */
public class MonitorJFrameTest {

	/**
	 * Each test gets a fresh directory; it is the setting folder, and monitorSetting.obj is read
	 * back from it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MonitorApplicationMain app;
	MonitorJFrame frame;

	@After
	public void stop() {
		// Both fields may still be null when openMonitor failed part way, so each is checked on
		// its own.
		if (frame != null) frame.dispose();
		if (app != null) {
			// The timer is stopped before dispose so it does not keep running against a closed
			// application.
			app.stopTimer();
			app.dispose();
		}
	}

	/** Starts the monitor program on a Dummy device of one channel and opens its monitor screen. */
	private void openMonitor(File dir) throws Exception {
		// The device text declares one Dummy block covering channel 1 to 1; the other strings go
		// to MonitorApplicationMainTest.setting in the order it takes them.
		app = MonitorApplicationMainTest.start(dir, MonitorApplicationMainTest.setting(dir,
				"<DeviceItem>,Dummy\nType,2\nChannel,1\n1,1\n</DeviceItem>\n", "D1\n", "false\n", "false\n", "false,false\n"));
		// invokeAndWait ensures the screen has been built before the frame list is scanned below.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.monitorOpen();
			}
		});
		// Frame.getFrames also returns frames disposed by earlier tests in the same JVM, so only a
		// showing MonitorJFrame is kept; if several show, the last one wins.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MonitorJFrame && f.isShowing()) frame = (MonitorJFrame) f;
		}
	}

	/** Opens the display-setting dialog from the monitor screen's menu. */
	private void openDisplaySettingDialog() throws Exception {
		// invokeLater is used because the click may not return while the dialog is open; the test
		// thread polls with waitFor instead.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.dispSettigJMenuItem.doClick();
			}
		});
		MonitorApplicationMainTest.waitFor("the display-setting dialog", new Callable<Boolean>() {
			public Boolean call() {
				return frame.dspdlg.isShowing();
			}
		});
	}

	/** The display-setting dialog's Save resizes the meters; the layout saved goes to the setting folder. */
	@Test
	public void displaySettingDialogSavesTheMeterSize() throws Exception {
		File dir = tmp.getRoot();
		openMonitor(dir);
		openDisplaySettingDialog();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Only the width is typed; the check below expects the height to stay 35.
				frame.dspdlg.widthTextField.setText("120");
				frame.dspdlg.saveButton.doClick();
			}
		});
		// The first panel in the vector holds the meter whose size is checked.
		final MonitorJPanelBeans panel = (MonitorJPanelBeans) frame.monitorJPanelVector.elementAt(0);
		// The resize is polled rather than read at once, since it may land after Save's click
		// returns.
		MonitorApplicationMainTest.waitFor("the meters resized", new Callable<Boolean>() {
			public Boolean call() {
				return new Dimension(120, 35).equals(panel.getItemDimensions()[0]);
			}
		});

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Both clicks run in one event-thread task, so the settings file is written before
				// invokeAndWait returns and can be read straight after.
				frame.editMenuItem.doClick();
				frame.locSaveJMenuItem.doClick();
			}
		});
		// The file holds a serialized MonitorDisplayInformationHolder; element 0 of
		// monitorItemSizeVect is a Dimension array whose first entry is the resized meter.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "monitorSetting.obj")));
		MonitorDisplayInformationHolder holder = (MonitorDisplayInformationHolder) in.readObject();
		in.close();
		assertEquals(120, ((Dimension[]) holder.monitorItemSizeVect.elementAt(0))[0].width);
	}

	/** Tag names chosen as the meters' comments stay chosen when the display-setting dialog is saved again. */
	@Test
	public void displaySettingDialogKeepsTheTagNameMode() throws Exception {
		openMonitor(tmp.getRoot());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Set on the event thread before the dialog opens, so the dialog starts from
				// tag-name mode.
				frame.holder.allCommentIsChannelMode = false;
			}
		});
		openDisplaySettingDialog();
		// A one-element array lets the anonymous Runnable hand a value back, because a captured
		// local must be final.
		final boolean[] channelMode = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dspdlg.saveButton.doClick();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				channelMode[0] = frame.holder.allCommentIsChannelMode;
			}
		});
		assertEquals(false, channelMode[0]);
	}

	/** A meter's size dialog closed by the window's close control changes nothing, as its Close button. */
	@Test
	public void sizeDialogClosedByTheWindowKeepsTheMeter() throws Exception {
		openMonitor(tmp.getRoot());
		// Takes the first AbstractMonitorItem found in the frame; the null text means no text
		// filter.
		final AbstractMonitorItem item = MonitorApplicationMainTest.find(frame, AbstractMonitorItem.class, null);
		// Copies are taken so the later comparison does not run against the same object changed in
		// place.
		Dimension size = new Dimension(item.getSizeDimension());
		Point location = new Point(item.getLocationForBasicPosition());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.sizeSetPopMenuItem.doClick();
			}
		});
		final Window[] dialog = new Window[1];
		MonitorApplicationMainTest.waitFor("the size dialog", new Callable<Boolean>() {
			public Boolean call() {
				// The last showing size dialog in the window list is kept.
				for (Window w : Window.getWindows()) if (w instanceof MonitorItemSizeSetDialog && w.isShowing()) dialog[0] = w;
				return dialog[0] != null;
			}
		});
		Thread.sleep(300); // let the modal dialog settle
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// WINDOW_CLOSING is the event the close control sends; the dialog's own handler
				// decides what it does.
				dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
			}
		});
		// An empty task flushes whatever the close queued on the event thread before the item is
		// checked.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(size, item.getSizeDimension());
		assertEquals(location, item.getLocationForBasicPosition());
	}
}
